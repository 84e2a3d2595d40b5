/*
 * The two transaction kinds; DEBIT is declared first, so its ordinal is zero.
 */
package stone.application.enums;

public enum TypeOfTransactionEnum {
    DEBIT, CREDIT
}
