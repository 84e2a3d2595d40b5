package stone.application.enums;

/**
 * Error codes returned to callers. Reordering changes ordinal() values, so append new codes at the
 * end. The blank lines group setup, card-reading and response errors.
 */
public enum ErrorsEnum {

    CONNECTION_NOT_FOUND, //Conexão não encontrada
    DEVICE_NOT_COMPATIBLE, //Dispositivo não compatível
    UNEXPECTED_STATUS_COMMAND, //Status com erro, inesperado
    GENERIC_ERROR, //Erro generico
    IO_ERROR_WITH_PINPAD, //Houve um problema na comunição com a maquina de cartão
    PINPAD_CONNECTION_NOT_FOUND, //Maquina não encontrada
    NO_ACTIVE_APPLICATION, //Aplicação não está ativa
    TABLES_NOT_FOUND, //Tabelas não encontradas no aparelho
    UNKNOWN_TYPE_OF_USER, //Tipo de usuário inválido
    INVALID_AMOUNT, //Valor inválido
    NEED_LOAD_TABLES, //Necessário carregar tabelas

    TIME_OUT, //Tempo execedido para realizar a transação.
    OPERATION_CANCELLED_BY_USER, //Transação cancelada pelo usuário.
    CARD_REMOVED_BY_USER, //Não foi possivel realizar a transação com o cartão removido pelo usuário.
    CANT_READ_CARD_HOLDER_INFORMATION, //Não foi possivel ler as informaçÕes do cartão.
    INVALID_TRANSACTION, //Transação inválida
    PASS_TARGE_WITH_CHIP, //Para realizar uma venda com cartão chipado, utilize a leitura de cartão.

    NULL_RESPONSE,
    ERROR_RESPONSE_COMMAND, //Erro com o comando, necessário reiniciar a aplicação.
    ACCEPTOR_REJECTION,
    EMAIL_MESSAGE_ERROR,
    INVALID_EMAIL_CLIENT,
    INVALID_STONE_CODE_OR_UNKNOWN,
    TRANSACTION_NOT_FOUND,
    TRANSACTION_NOT_APPROVED,
    INVALID_STONECODE,
    USERMODEL_NOT_FOUND;

}
