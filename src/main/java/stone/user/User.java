/*
 * Builds a user that keeps userCode 0; the copying constructor takes the merchant fields of
 * another model by reference, so the Address and UserPhone objects are shared.
 */
package stone.user;

public class User extends UserModel {

    public User() {
    }

    public User(UserModel userModel){
        this.setMerchantAddress(userModel.getMerchantAddress());
        this.setMerchantDocumentNumber(userModel.getMerchantDocumentNumber());
        this.setMerchantName(userModel.getMerchantName());
        this.setMerchantPassword(userModel.getMerchantPassword());
        this.setMerchantUserPhone(userModel.getUserPhone());
        this.setMerchantSak(userModel.getMerchantSak());
    }
}
