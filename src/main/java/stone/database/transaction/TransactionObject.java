/*
 * Plain bean for a stored transaction: private fields, each with a getter and a setter that only
 * assign, plus a toString for logging. The setters do no checks, so nulls and any string format
 * pass through unchanged, and the class itself never reads or writes the database. Amount, date,
 * time and the codes are kept as strings, while card brand, status and instalment data use enums.
 */
package stone.database.transaction;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.enums.InstalmentTypeEnum;

/**
 * One row of transaction_base. idFromBase is the row id; userModelSale is the merchant's sale
 * affiliation key (column sale_key). The amount is in cents.
 */
public class TransactionObject {

    /**
     * Stays 0 until set; nothing in this class fills it from the database.
     */
    private int idFromBase;
    /**
     * Whole cents as text, so 10.50 is held as 1050; nothing here parses or checks it.
     */
    private String amount;
    private String requestId;
    private String emailSent;
    private String timeToPassTransaction;
    private String initiatorTransactionKey;
    private String recipientTransactionIdentification;
    /**
     * Holds the full card number; toString leaves it out, so log the object and never this field.
     */
    private String cardHolderNumber;
    private String cardHolderName;
    private String actionCode;
    /**
     * Date and time are kept as separate strings with no format imposed here.
     */
    private String date;
    private String time;
    private String aid;
    private String arcq;
    private String pinpadUsed;
    private String authorizationCode;
    /**
     * Kept out of toString, like the card number.
     */
    private String iccRelatedData;
    private String transactionReference;
    private String userModelSale;
    private CardBrandEnum cardBrand;
    /**
     * instalmentTransaction and instalmentType use two different enums; instalmentType is the XML
     * InstalmentTypeEnum, whose order None, Merchant, Issuer gives the stored ordinals 0, 1 and 2.
     */
    private InstalmentTransactionEnum instalmentTransaction;
    private TransactionStatusEnum transactionStatus;
    private InstalmentTypeEnum instalmentType;
    private TypeOfTransactionEnum typeOfTransaction;

    public int getIdFromBase() {
        return idFromBase;
    }

    /**
     * Setting the row id does not touch the database; it only tags this object with the row it
     * came from.
     */
    public void setIdFromBase(int idFromBase) {
        this.idFromBase = idFromBase;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Takes the cents string as given; a value written with a separator, such as 10.50, is stored
     * unchanged rather than converted.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getEmailSent() {
        return emailSent;
    }

    public void setEmailSent(String emailSent) {
        this.emailSent = emailSent;
    }

    public String getTimeToPassTransaction() {
        return timeToPassTransaction;
    }

    public void setTimeToPassTransaction(String timeToPassTransaction) {
        this.timeToPassTransaction = timeToPassTransaction;
    }

    public String getInitiatorTransactionKey() {
        return initiatorTransactionKey;
    }

    public void setInitiatorTransactionKey(String initiatorTransactionKey) {
        this.initiatorTransactionKey = initiatorTransactionKey;
    }

    public String getRecipientTransactionIdentification() {
        return recipientTransactionIdentification;
    }

    public void setRecipientTransactionIdentification(String recipientTransactionIdentification) {
        this.recipientTransactionIdentification = recipientTransactionIdentification;
    }

    /**
     * Returns the unmasked number, so any caller that shows or logs it goes around the exclusion
     * that toString makes.
     */
    public String getCardHolderNumber() {
        return cardHolderNumber;
    }

    public void setCardHolderNumber(String cardHolderNumber) {
        this.cardHolderNumber = cardHolderNumber;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArcq() {
        return arcq;
    }

    public void setArcq(String arcq) {
        this.arcq = arcq;
    }

    public String getPinpadUsed() {
        return pinpadUsed;
    }

    public void setPinpadUsed(String pinpadUsed) {
        this.pinpadUsed = pinpadUsed;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getIccRelatedData() {
        return iccRelatedData;
    }

    public void setIccRelatedData(String iccRelatedData) {
        this.iccRelatedData = iccRelatedData;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }

    public String getUserModelSale() {
        return userModelSale;
    }

    public void setUserModelSale(String userModelSale) {
        this.userModelSale = userModelSale;
    }

    public CardBrandEnum getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(CardBrandEnum cardBrand) {
        this.cardBrand = cardBrand;
    }

    public InstalmentTransactionEnum getInstalmentTransaction() {
        return instalmentTransaction;
    }

    public void setInstalmentTransaction(InstalmentTransactionEnum instalmentTransaction) {
        this.instalmentTransaction = instalmentTransaction;
    }

    public TransactionStatusEnum getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(TransactionStatusEnum transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public InstalmentTypeEnum getInstalmentType() {
        return instalmentType;
    }

    public void setInstalmentType(InstalmentTypeEnum instalmentType) {
        this.instalmentType = instalmentType;
    }

    public TypeOfTransactionEnum getTypeOfTransaction() {
        return typeOfTransaction;
    }

    public void setTypeOfTransaction(TypeOfTransactionEnum typeOfTransaction) {
        this.typeOfTransaction = typeOfTransaction;
    }

    /**
     * Leaves out the card number and the ICC data, so logs carry no card data.
     */
    @Override
    public String toString() {
        // Prints 22 of the 24 fields in declaration order. String fields are quoted and a null one
        // prints as 'null', so an amount of 1050 appears as amount='1050', while the int and enum
        // fields appear unquoted. A new field appears here only if it is added by hand, so decide
        // for each one whether it is card data.
        return "TransactionObject{" +
                "idFromBase=" + idFromBase +
                ", amount='" + amount + '\'' +
                ", requestId='" + requestId + '\'' +
                ", emailSent='" + emailSent + '\'' +
                ", timeToPassTransaction='" + timeToPassTransaction + '\'' +
                ", initiatorTransactionKey='" + initiatorTransactionKey + '\'' +
                ", recipientTransactionIdentification='" + recipientTransactionIdentification + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", actionCode='" + actionCode + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", aid='" + aid + '\'' +
                ", arcq='" + arcq + '\'' +
                ", pinpadUsed='" + pinpadUsed + '\'' +
                ", authorizationCode='" + authorizationCode + '\'' +
                ", transactionReference='" + transactionReference + '\'' +
                ", userModelSale='" + userModelSale + '\'' +
                ", cardBrand=" + cardBrand +
                ", instalmentTransaction=" + instalmentTransaction +
                ", transactionStatus=" + transactionStatus +
                ", instalmentType=" + instalmentType +
                ", typeOfTransaction=" + typeOfTransaction +
                '}';
    }
}
