/*
 * Holds the encrypted data as NcrptdData text; it has a setter and no getter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class EncryptedContentData {

	@XStreamAlias("NcrptdData")
	public String EncryptedData;

	public void setEncryptedData(String encryptedData) {
		this.EncryptedData = encryptedData;
	}
}
