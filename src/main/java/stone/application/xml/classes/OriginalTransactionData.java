/*
 * Carries one string for the RcptTxId element inside OrgnlTx of TransactionData; the getter and
 * setter only read and write the public field.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class OriginalTransactionData {

	@XStreamAlias("RcptTxId")
	public String RecipientTransactionIdentification;

	public String getRecipientTransactionIdentification() {
		return RecipientTransactionIdentification;
	}

	public void setRecipientTransactionIdentification(String recipientTransactionIdentification) {
		this.RecipientTransactionIdentification = recipientTransactionIdentification;
	}
}
