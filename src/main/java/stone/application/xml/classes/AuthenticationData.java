/*
 * Cardholder authentication: the AuthntcnMtd method code and, under CrdhldrOnLinePIN, the
 * encrypted online PIN. The method has only a setter, while the PIN data has a getter too.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.AuthenticationMethodCodeEnum;

public class AuthenticationData {

	@XStreamAlias("AuthntcnMtd")
	public AuthenticationMethodCodeEnum AuthenticationMethod;

	@XStreamAlias("CrdhldrOnLinePIN")
	public CardholderOnLinePINData CardholderOnLinePIN;

	public void setAuthenticationMethod(AuthenticationMethodCodeEnum authenticationMethod) {
		this.AuthenticationMethod = authenticationMethod;
	}

	public CardholderOnLinePINData getCardholderOnLinePIN() {
		return CardholderOnLinePIN;
	}

	public void setCardholderOnLinePIN(CardholderOnLinePINData cardholderOnLinePIN) {
		this.CardholderOnLinePIN = cardholderOnLinePIN;
	}
}
