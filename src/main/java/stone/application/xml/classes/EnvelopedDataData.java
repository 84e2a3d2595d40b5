/*
 * Envelope of a PIN block: Rcpt recipient data and NcrptdCntt encrypted content, the latter
 * wrapping the NcrptdData text. Each field has a getter and setter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class EnvelopedDataData {

	@XStreamAlias("Rcpt")
	public RecipientData Recipient;

	@XStreamAlias("NcrptdCntt")
	public EncryptedContentData EncryptedContent;

	public RecipientData getRecipient() {
		return Recipient;
	}

	public void setRecipient(RecipientData recipient) {
		this.Recipient = recipient;
	}

	public EncryptedContentData getEncryptedContent() {
		return EncryptedContent;
	}

	public void setEncryptedContent(EncryptedContentData encryptedContent) {
		this.EncryptedContent = encryptedContent;
	}
}
