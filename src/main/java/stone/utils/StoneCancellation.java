package stone.utils;

/**
 * Inputs of a cancellation advice: the amount in cents, the id of the original transaction, the
 * merchant's sale affiliation key and the original date-time ("yyyy-MM-ddTHH:mm:ss").
 */
public class StoneCancellation {

    private String amount;
    private String recipientTransactionIdentification;
    private String saleAffiliationKey;
    private String transactionDateTime;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRecipientTransactionIdentification() {
        return recipientTransactionIdentification;
    }

    public void setRecipientTransactionIdentification(String recipientTransactionIdentification) {
        this.recipientTransactionIdentification = recipientTransactionIdentification;
    }

    public String getSaleAffiliationKey() {
        return saleAffiliationKey;
    }

    public void setSaleAffiliationKey(String saleAffiliationKey) {
        this.saleAffiliationKey = saleAffiliationKey;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }
}
