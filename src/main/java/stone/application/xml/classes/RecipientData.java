/*
 * Wraps a single KekData under the KEK element, which is left out when null.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class RecipientData {

	@XStreamAlias("KEK")
	public KekData KEK;

	public KekData getKEK() {
		return KEK;
	}

	public void setKEK(KekData kek) {
		this.KEK = kek;
	}
}
