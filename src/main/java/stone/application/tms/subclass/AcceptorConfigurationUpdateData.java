/*
 * Configuration update message: Hdr header, AccptrCfgtn configuration and SctyTrlr trailer as
 * public fields. Only the configuration has a getter.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.Header;
import stone.application.xml.classes.SecurityTrailer;

public class AcceptorConfigurationUpdateData {

	@XStreamAlias("Hdr")
	public Header header;

	@XStreamAlias("AccptrCfgtn")
	public AcceptorConfiguration acceptorConfiguration;

	@XStreamAlias("SctyTrlr")
	public SecurityTrailer securityTrailer;

	public AcceptorConfiguration getAcceptorConfiguration() {
		return acceptorConfiguration;
	}
}
