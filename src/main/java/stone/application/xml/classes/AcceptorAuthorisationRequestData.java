/*
 * Authorisation request body: an Hdr header followed by the AuthstnReq data, each with a getter
 * and setter. The class alias matches the field alias in AcceptorAuthorisationRequest, so both
 * name the element alike.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrAuthstnReq")
public class AcceptorAuthorisationRequestData {

	@XStreamAlias("Hdr")
	public Header Header;

	@XStreamAlias("AuthstnReq")
	public AuthorisationRequestData AuthorisationRequest;

	public Header getHeader() {
		return Header;
	}

	public void setHeader(Header header) {
		this.Header = header;
	}

	public AuthorisationRequestData getAuthorisationRequest() {
		return AuthorisationRequest;
	}

	public void setAuthorisationRequest(AuthorisationRequestData authorisationRequest) {
		this.AuthorisationRequest = authorisationRequest;
	}
}
