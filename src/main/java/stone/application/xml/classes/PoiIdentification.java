/*
 * Public fields only: an Id string and two PartyTypeCodeEnum values, written by constant name as
 * Tp and Issr.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.PartyTypeCodeEnum;

public class PoiIdentification {

	@XStreamAlias("Id")
	public String Identification;

	@XStreamAlias("Tp")
	public PartyTypeCodeEnum Type;

	@XStreamAlias("Issr")
	public PartyTypeCodeEnum Issuer;
}
