/*
 * Transaction block of the XML messages: flat identifiers plus the nested TxId, OrgnlTx and TxDtls
 * objects, each set or read through plain accessors. Nothing is validated or defaulted here, so a
 * message contains only the parts the caller filled in. Every field is a reference type, so none
 * of them is written unless it was set.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ResponseCodeEnum;

/**
 * Shared by requests and responses; fields left null are not written. Rspn comes only in
 * responses.
 */
public class TransactionData {

	/**
	 * A boxed Boolean rather than boolean, so an unset capture flag stays null and TxCaptr is left
	 * out instead of being written as false.
	 */
	@XStreamAlias("TxCaptr")
	public Boolean TransactionCapture;

	@XStreamAlias("InitrTxId")
	public String InitiatorTransactionIdentification;

	/**
	 * OriginalTransactionData uses the same element name; the two sit at different levels, one
	 * directly here and one inside OrgnlTx.
	 */
	@XStreamAlias("RcptTxId")
	public String RecipientTransactionIdentification;

	@XStreamAlias("TxId")
	public TransactionIdentificationData TransactionIdentification;

	@XStreamAlias("OrgnlTx")
	public OriginalTransactionData OriginalTransaction;

	@XStreamAlias("TxDtls")
	public TransactionDetailsData TransactionDetails;

	/**
	 * XStream writes the enum constant's name, so an approved response carries the text Approved.
	 */
	@XStreamAlias("Rspn")
	public ResponseCodeEnum ResponseCode;

	public void setTransactionCapture(Boolean transactionCapture) {
		this.TransactionCapture = transactionCapture;
	}

	public void setInitiatorTransactionIdentification(String initiatorTransactionIdentification) {
		this.InitiatorTransactionIdentification = initiatorTransactionIdentification;
	}

	public String getRecipientTransactionIdentification() {
		return RecipientTransactionIdentification;
	}

	public void setRecipientTransactionIdentification(String recipientTransactionIdentification) {
		this.RecipientTransactionIdentification = recipientTransactionIdentification;
	}

	public TransactionIdentificationData getTransactionIdentification() {
		return TransactionIdentification;
	}

	public void setTransactionIdentification(TransactionIdentificationData transactionIdentification) {
		this.TransactionIdentification = transactionIdentification;
	}

	public OriginalTransactionData getOriginalTransaction() {
		return OriginalTransaction;
	}

	public void setOriginalTransaction(OriginalTransactionData originalTransaction) {
		this.OriginalTransaction = originalTransaction;
	}

	public TransactionDetailsData getTransactionDetails() {
		return TransactionDetails;
	}

	public void setTransactionDetails(TransactionDetailsData transactionDetails) {
		this.TransactionDetails = transactionDetails;
	}

	public ResponseCodeEnum getResponseCode() {
		return ResponseCode;
	}

	public void setResponseCode(ResponseCodeEnum responseCode) {
		this.ResponseCode = responseCode;
	}
}
