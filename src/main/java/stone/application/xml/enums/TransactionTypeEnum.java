package stone.application.xml.enums;

public enum TransactionTypeEnum {
    CREDIT_ONLY, CREDIT, DEBIT_ONLY, DEBIT;

    /**
     * Maps the application type that GCR returns: 1 is credit and 2 is debit, as in the acquirer's
     * AID table. Any other code gives null.
     */
    public static TransactionTypeEnum getByValue(int value) {
        switch (value) {
            case 1:
                return CREDIT;
            case 2:
                return DEBIT;
            default:
                return null;
        }
    }
}
