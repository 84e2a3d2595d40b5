/*
 * Maps a transaction response to its AuthstnRslt authorisation result and a list of Actn actions.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class TransactionResponseData {

	@XStreamAlias("AuthstnRslt")
	public AuthorisationResultData AuthorisationResult;
	
	/**
	 * Implicit, so each Actn element sits directly beside AuthstnRslt with no wrapper. The list is
	 * null until set or parsed, and callers must check for that before they iterate.
	 */
	@XStreamImplicit(itemFieldName = "Actn")
	public List<Action> Action;
	

	public AuthorisationResultData getAuthorisationResult() {
		return AuthorisationResult;
	}

	public void setAuthorisationResult(AuthorisationResultData authorisationResult) {
		this.AuthorisationResult = authorisationResult;
	}

	public List<Action> getAction() {
		return Action;
	}

	public void setAction(List<Action> action) {
		this.Action = action;
	}
}
