/*
 * Holds the environment, context and transaction parts of an authorisation request, each a public
 * field with a getter and setter. The element order follows the field declaration order, so moving
 * a field moves its element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Body of the request: Envt, Cntxt and Tx in that order.
 */
public class AuthorisationRequestData {

	@XStreamAlias("Envt")
	public Enviroment Environment;

	@XStreamAlias("Cntxt")
	public ContextData Context;

	@XStreamAlias("Tx")
	public TransactionData Transaction;

	public Enviroment getEnvironment() {
		return Environment;
	}

	public void setEnvironment(Enviroment environment) {
		this.Environment = environment;
	}

	public ContextData getContext() {
		return Context;
	}

	public void setContext(ContextData context) {
		this.Context = context;
	}

	public TransactionData getTransaction() {
		return Transaction;
	}

	public void setTransaction(TransactionData transaction) {
		this.Transaction = transaction;
	}
}
