/*
 * Identification inside KekData: only the DerivtnId text, set through its setter, with no getter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class KekIdentificationData {

	@XStreamAlias("DerivtnId")
	public String DerivationIdentification;

	public void setDerivationIdentification(String derivationIdentification) {
		this.DerivationIdentification = derivationIdentification;
	}
}
