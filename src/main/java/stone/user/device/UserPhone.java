/*
 * Holds four texts about the merchant's phone, each with a plain getter and setter. Values are
 * stored exactly as given, without checks, and every field starts as null. toString lists all four
 * in the order they are declared.
 */
package stone.user.device;

/**
 * The merchant's phone, as recorded at activation.
 */
public class UserPhone {

    private String merchantPhoneModel;
    private String merchantPhoneFactory;
    /**
     * Stored as given: nothing checks its length or whether it contains only digits.
     */
    private String merchantPhoneIMEI;
    private String merchantAndroidVersion;

    public String getMerchantPhoneModel() {
        return merchantPhoneModel;
    }

    public void setMerchantPhoneModel(String merchantPhoneModel) {
        this.merchantPhoneModel = merchantPhoneModel;
    }

    public String getMerchantPhoneFactory() {
        return merchantPhoneFactory;
    }

    public void setMerchantPhoneFactory(String merchantPhoneFactory) {
        this.merchantPhoneFactory = merchantPhoneFactory;
    }

    public String getMerchantPhoneIMEI() {
        return merchantPhoneIMEI;
    }

    public void setMerchantPhoneIMEI(String merchantPhoneIMEI) {
        this.merchantPhoneIMEI = merchantPhoneIMEI;
    }

    public String getMerchantAndroidVersion() {
        return merchantAndroidVersion;
    }

    public void setMerchantAndroidVersion(String merchantAndroidVersion) {
        this.merchantAndroidVersion = merchantAndroidVersion;
    }

    @Override
    public String toString() {
        // Every field is printed, the IMEI included, and any field that was never set shows as
        // 'null' inside its quotes.
        return "UserPhone{" +
                "merchantPhoneModel='" + merchantPhoneModel + '\'' +
                ", merchantPhoneFactory='" + merchantPhoneFactory + '\'' +
                ", merchantPhoneIMEI='" + merchantPhoneIMEI + '\'' +
                ", merchantAndroidVersion='" + merchantAndroidVersion + '\'' +
                '}';
    }
}
