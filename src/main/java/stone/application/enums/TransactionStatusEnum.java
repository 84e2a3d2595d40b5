package stone.application.enums;

/**
 * Stored by ordinal in transaction_base, so append new statuses at the end.
 */
public enum TransactionStatusEnum {
    APPROVED, CANCELLED, PARTIAL_APPROVED
}
