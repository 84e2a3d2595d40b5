/*
 * Carries the data for one payment: transaction type, amount, request id, customer email,
 * instalment choice, pinpad, user and optional keys. Both the full constructor and setAmount
 * reduce the amount to digits only. The one-argument constructor sets only the pinpad and leaves
 * the rest null until setters run. The pinpad cannot be replaced after construction.
 */
package stone.utils;

import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.user.UserModel;

public class StoneTransaction {

	private TypeOfTransactionEnum typeOfTransactionEnum;
	/**
	 * Package-private with no setter, so it is set only through the constructors.
	 */
	PinpadObject pinpadObject;
	private String amount;
	private EmailClient emailClient;
	private String requestId;
	private String initiatorTransactionKey;
	private String shortName;

	private InstalmentTransactionEnum instalmentTransactionEnum;
	private UserModel userModel;

	public StoneTransaction(PinpadObject pinpadObject){
		this.pinpadObject = pinpadObject;
	}
	
	public StoneTransaction(TypeOfTransactionEnum typeOfTransactionEnum, String amount, String requestId, EmailClient emailClient, InstalmentTransactionEnum instalmentTransactionEnum, PinpadObject pinpadObject){
		this.typeOfTransactionEnum = typeOfTransactionEnum;
		// Keeps digits and dots, then drops the dots, leaving a string of digits only. Example:
		// "R$ 12.50" becomes "12.50" and then "1250". A null amount throws NullPointerException.
		this.amount = amount.replaceAll("[^0-9.]", "").replace(".", "");
		this.requestId = requestId;
		this.emailClient = emailClient;
		this.instalmentTransactionEnum = instalmentTransactionEnum;
		this.pinpadObject = pinpadObject;
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;
	}

	public InstalmentTransactionEnum getInstalmentTransactionEnum() {
		return instalmentTransactionEnum;
	}

	public void setInstalmentTransactionEnum(InstalmentTransactionEnum instalmentTransactionEnum) {
		this.instalmentTransactionEnum = instalmentTransactionEnum;
	}

	public TypeOfTransactionEnum getTypeOfTransaction() {
		return typeOfTransactionEnum;
	}
	
	public void setTypeOfTransaction(TypeOfTransactionEnum typeOfTransactionEnum) {
		this.typeOfTransactionEnum = typeOfTransactionEnum;
	}

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		// Applies the same digits-only rule as the constructor; a comma is dropped in the first
		// step, so "1.234,56" becomes "1.23456" and then "123456".
		this.amount = amount.replaceAll("[^0-9.]", "").replace(".", "");
	}
	public EmailClient getEmailClient() {
		return emailClient;
	}
	public void setEmailClient(EmailClient emailClient) {
		this.emailClient = emailClient;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public PinpadObject getPinpadObject() {
		return pinpadObject;
	}

	public String getInitiatorTransactionKey() {
		return initiatorTransactionKey;
	}

	public void setInitiatorTransactionKey(String initiatorTransactionKey) {
		this.initiatorTransactionKey = initiatorTransactionKey;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName){
		this.shortName = shortName;
	}
}
