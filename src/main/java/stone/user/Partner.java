/*
 * Builds a partner user: the copying constructor takes the merchant fields of another model by
 * reference and marks it with userCode 1, which the no-arg constructor leaves at 0.
 */
package stone.user;

public class Partner extends UserModel {

    public Partner(){
    }

    public Partner(UserModel userModel){
        this.userCode = 1;
        this.setMerchantAddress(userModel.getMerchantAddress());
        this.setMerchantDocumentNumber(userModel.getMerchantDocumentNumber());
        this.setMerchantName(userModel.getMerchantName());
        this.setMerchantPassword(userModel.getMerchantPassword());
        this.setMerchantUserPhone(userModel.getUserPhone());
        this.setMerchantSak(userModel.getMerchantSak());

    }
}
