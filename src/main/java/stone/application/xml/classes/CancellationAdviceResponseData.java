/*
 * Response part of a cancellation advice, with the Tx transaction data and the Envt environment,
 * which holds only the merchant identification.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CancellationAdviceResponseData {

	@XStreamAlias("Tx")
	public TransactionData Transaction;

	/**
	 * The field and type names are spelled Enviroment, and the element name comes from the alias,
	 * not from that spelling.
	 */
	@XStreamAlias("Envt")
	public AcceptorCancellationAdviceResponseEnviroment Enviroment;

	public TransactionData getTransaction() {
		return Transaction;
	}

	public void setTransaction(TransactionData transaction) {
		this.Transaction = transaction;
	}

	public AcceptorCancellationAdviceResponseEnviroment getEnviroment() {
		return Enviroment;
	}

	public void setEnviroment(AcceptorCancellationAdviceResponseEnviroment enviroment) {
		this.Enviroment = enviroment;
	}

}
