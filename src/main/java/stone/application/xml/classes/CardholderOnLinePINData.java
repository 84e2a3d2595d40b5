/*
 * Carries the encrypted PIN block as NcrptdPINBlck; it has only a setter, no getter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CardholderOnLinePINData {

	@XStreamAlias("NcrptdPINBlck")
	public EncryptedPINBlockData EncryptedPINBlock;

	public void setEncryptedPINBlock(EncryptedPINBlockData encryptedPINBlock) {
		this.EncryptedPINBlock = encryptedPINBlock;
	}
}
