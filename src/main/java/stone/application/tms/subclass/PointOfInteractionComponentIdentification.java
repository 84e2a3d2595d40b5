/*
 * Identifies a component by provider, identifier and serial number, written as PrvdrId, Id and
 * SrlNb, all as text.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class PointOfInteractionComponentIdentification {

	@XStreamAlias("PrvdrId")
	public String ProviderIdentification;

	@XStreamAlias("Id")
	public String Identification;

	@XStreamAlias("SrlNb")
	public String SerialNumber;
}
