/*
 * Instalment block of the transaction details: the instalment type, written by constant name such
 * as Merchant, and the payment count, a primitive int that is always written and reads 0 until
 * set.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.InstalmentTypeEnum;

public class RecurringTransactionData {

	@XStreamAlias("InstlmtTp")
	public InstalmentTypeEnum InstalmentType;

	@XStreamAlias("TtlNbOfPmts")
	public int TotalNumberOfPayments;

	public InstalmentTypeEnum getInstalmentType() {
		return InstalmentType;
	}

	public void setInstalmentType(InstalmentTypeEnum instalmentType) {
		this.InstalmentType = instalmentType;
	}

	public int getTotalNumberOfPayments() {
		return TotalNumberOfPayments;
	}

	public void setTotalNumberOfPayments(int totalNumberOfPayments) {
		this.TotalNumberOfPayments = totalNumberOfPayments;
	}
}
