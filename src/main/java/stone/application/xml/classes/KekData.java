/*
 * Holds the KEKId identification and the NcrptdKey text. The identification has a getter and
 * setter, while the encrypted key has only a setter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class KekData {

	@XStreamAlias("KEKId")
	public KekIdentificationData KekIdentification;

	@XStreamAlias("NcrptdKey")
	public String EncryptedKey;

	public KekIdentificationData getKekIdentification() {
		return KekIdentification;
	}

	public void setKekIdentification(KekIdentificationData kekIdentification) {
		this.KekIdentification = kekIdentification;
	}

	public void setEncryptedKey(String encryptedKey) {
		this.EncryptedKey = encryptedKey;
	}
}
