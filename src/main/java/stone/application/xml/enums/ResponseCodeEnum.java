/*
 * Response codes Approved, Declined or PartialApproved, carried in TransactionData's Rspn element.
 */
package stone.application.xml.enums;

public enum ResponseCodeEnum {
    Approved, Declined, PartialApproved
}
