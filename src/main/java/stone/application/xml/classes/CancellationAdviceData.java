/*
 * Cancellation advice body: Envt environment and Tx transaction, the same types an authorisation
 * request uses, with no context part.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CancellationAdviceData {

	@XStreamAlias("Envt")
	public Enviroment Environment;

	@XStreamAlias("Tx")
	public TransactionData Transaction;

	public Enviroment getEnvironment() {
		return Environment;
	}

	public void setEnvironment(Enviroment environment) {
		this.Environment = environment;
	}

	public TransactionData getTransaction() {
		return Transaction;
	}

	public void setTransaction(TransactionData transaction) {
		this.Transaction = transaction;
	}
}
