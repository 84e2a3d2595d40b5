/*
 * Holds the sale identifier string written as SaleId; the accessors only get and set the public
 * field.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class SaleContextData {

	@XStreamAlias("SaleId")
	public String SaleIdentification;

	public String getSaleIdentification() {
		return SaleIdentification;
	}

	public void setSaleIdentification(String saleIdentification) {
		this.SaleIdentification = saleIdentification;
	}
}
