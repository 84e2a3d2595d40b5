/*
 * Environment block of the cancellation advice response, holding only the merchant identification
 * under the Mrchnt element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class AcceptorCancellationAdviceResponseEnviroment {

	@XStreamAlias("Mrchnt")
	public GenericIdentification MerchantIdentification;

	public GenericIdentification getMerchantIdentification() {
		return MerchantIdentification;
	}

	public void setMerchantIdentification(GenericIdentification merchantIdentification) {
		this.MerchantIdentification = merchantIdentification;
	}
}
