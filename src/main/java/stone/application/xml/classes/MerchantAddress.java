/*
 * Merchant address with street, neighborhood and district as text elements; the fields are public
 * and have no accessors.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class MerchantAddress {

	@XStreamAlias("Street")
	public String Street;

	@XStreamAlias("Neighborhood")
	public String Neighborhood;

	@XStreamAlias("District")
	public String District;
}
