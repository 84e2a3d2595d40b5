package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Merchant data that the TMS returns when the application is activated.
 */
public class MerchantParameters {

	@XStreamAlias("Address")
	public MerchantAddress address;

	@XStreamAlias("SaleAffiliationKey")
	public String saleAffiliationKey;

	@XStreamAlias("IdentificationCode")
	public String identificationCode;

	@XStreamAlias("CompanyName")
	public String companyName;
}
