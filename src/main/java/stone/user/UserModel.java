/*
 * Holds a merchant's profile as plain fields with getters and setters, plus a userCode that only
 * subclasses can change. Partner's copying constructor sets it to 1, and otherwise it stays 0.
 * Setters store the objects passed in and getters return the stored ones, so copies made through
 * them share Address and UserPhone instances.
 */
package stone.user;

import stone.user.device.UserPhone;

public class UserModel {

    private String merchantName;
    private String merchantSak;
    private String merchantPassword;
    private String merchantDocumentNumber;
    private Address merchantAddress;
    private UserPhone merchantUserPhone;

    /**
     * 0 by default, and with no setter, only subclass code changes it.
     */
    protected int userCode = 0;

    /**
     * Starts with an empty Address and UserPhone so their getters return an object until a setter
     * replaces it. Passing null to those setters makes the getters return null.
     */
    public UserModel() {
        merchantAddress = new Address();
        merchantUserPhone = new UserPhone();
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantSak() {
        return merchantSak;
    }

    public void setMerchantSak(String merchantSak) {
        this.merchantSak = merchantSak;
    }

    public String getMerchantPassword() {

        return merchantPassword;
    }

    public void setMerchantPassword(String merchantPassword) {
        this.merchantPassword = merchantPassword;
    }

    public String getMerchantDocumentNumber() {
        return merchantDocumentNumber;
    }

    public void setMerchantDocumentNumber(String merchantDocumentNumber) {
        this.merchantDocumentNumber = merchantDocumentNumber;
    }

    /**
     * Pairs with setMerchantUserPhone despite the differing name.
     */
    public UserPhone getUserPhone() {
        return merchantUserPhone;
    }

    public void setMerchantUserPhone(UserPhone merchantUserPhone) {
        this.merchantUserPhone = merchantUserPhone;
    }

    public Address getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(Address merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "merchantName='" + merchantName + '\'' +
                ", merchantSak='" + merchantSak + '\'' +
                ", merchantPassword='" + merchantPassword + '\'' +
                ", merchantDocumentNumber='" + merchantDocumentNumber + '\'' +
                ", merchantAddress=" + merchantAddress +
                ", merchantUserPhone=" + merchantUserPhone +
                ", userCode=" + userCode +
                '}';
    }

    public int getUserCode() {
        return userCode;
    }
}
