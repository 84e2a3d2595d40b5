/*
 * Wraps one GenericIdentification, written as the Id element; XStream leaves the element out while
 * the field is null.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class MerchantData {

	@XStreamAlias("Id")
	public GenericIdentification Identification;

	public GenericIdentification getIdentification() {
		return Identification;
	}

	public void setIdentification(GenericIdentification identification) {
		this.Identification = identification;
	}
}
