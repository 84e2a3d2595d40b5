/*
 * Cardholder part of the environment, wrapping the authentication data written as Authntcn, with a
 * getter and setter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CardholderIdentificationData {

	@XStreamAlias("Authntcn")
	public AuthenticationData Authentication;

	public AuthenticationData getAuthentication() {
		return Authentication;
	}

	public void setAuthentication(AuthenticationData authentication) {
		this.Authentication = authentication;
	}
}
