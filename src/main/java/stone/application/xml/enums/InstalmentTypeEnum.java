package stone.application.xml.enums;

/**
 * Stored by ordinal in transaction_base, so the order must not change.
 */
public enum InstalmentTypeEnum {
    None, Merchant, Issuer
}
