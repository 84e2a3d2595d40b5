/*
 * Date-time and reference of a transaction, kept as two strings under TxDtTm and TxRef; no date
 * format is parsed or checked, so the caller supplies the final text.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class TransactionIdentificationData {

	@XStreamAlias("TxDtTm")
	public String TransactionDateTime;

	@XStreamAlias("TxRef")
	public String TransactionReference;

	public String getTransactionDateTime() {
		return TransactionDateTime;
	}

	public void setTransactionDateTime(String transactionDateTime) {
		this.TransactionDateTime = transactionDateTime;
	}

	public String getTransactionReference() {
		return TransactionReference;
	}

	public void setTransactionReference(String transactionReference) {
		this.TransactionReference = transactionReference;
	}
}
