/*
 * Encrypted PIN block: the CnttTp content type and the EnvlpdData envelope, which holds the
 * recipient and the encrypted content. Both fields have getters and setters.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ContentTypeEnum;

public class EncryptedPINBlockData {

	@XStreamAlias("CnttTp")
	public ContentTypeEnum ContentType;

	@XStreamAlias("EnvlpdData")
	public EnvelopedDataData EnvelopedData;

	public ContentTypeEnum getContentType() {
		return ContentType;
	}

	public void setContentType(ContentTypeEnum contentType) {
		this.ContentType = contentType;
	}

	public EnvelopedDataData getEnvelopedData() {
		return EnvelopedData;
	}

	public void setEnvelopedData(EnvelopedDataData envelopedData) {
		this.EnvelopedData = envelopedData;
	}
}
