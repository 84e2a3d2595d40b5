/*
 * Amount and payment details of a transaction: currency, total, account type, an optional
 * recurring block and the chip data string, all kept as given without checks.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.AccountTypeEnum;

public class TransactionDetailsData {

	/**
	 * A primitive int, so Ccy is always written and reads 0 when no currency was set.
	 */
	@XStreamAlias("Ccy")
	public int Currency;

	/**
	 * The total is a string, so its format is whatever the caller passes in.
	 */
	@XStreamAlias("TtlAmt")
	public String TotalAmount;

	@XStreamAlias("AcctTp")
	public AccountTypeEnum AccountType;

	@XStreamAlias("RcrngTx")
	public RecurringTransactionData RecurringTransaction;

	@XStreamAlias("ICCRltdData")
	public String IccRelatedData;

	public void setCurrency(int currency) {
		this.Currency = currency;
	}

	public void setTotalAmount(String totalAmount) {
		this.TotalAmount = totalAmount;
	}

	public AccountTypeEnum getAccountType() {
		return AccountType;
	}

	public void setAccountType(AccountTypeEnum accountType) {
		this.AccountType = accountType;
	}

	public RecurringTransactionData getRecurringTransaction() {
		return RecurringTransaction;
	}

	public void setRecurringTransaction(RecurringTransactionData recurringTransaction) {
		this.RecurringTransaction = recurringTransaction;
	}

	public String getIccRelatedData() {
		return IccRelatedData;
	}

	public void setIccRelatedData(String iccRelatedData) {
		this.IccRelatedData = iccRelatedData;
	}
}
