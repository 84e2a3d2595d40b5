/*
 * Root Document for the cancellation advice response, which carries the AccptrCxlAdvcRspn body and
 * a fixed namespace attribute.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Document")
public class AcceptorCancellationAdviceResponse {

	/**
	 * Constant, so the namespace cannot be changed per message.
	 */
	@XStreamAsAttribute
	final String xmlns = "urn:AcceptorCancellationAdviceResponseV02.1";
	
	@XStreamAlias("AccptrCxlAdvcRspn")
	public AcceptorCancellationAdviceResponseData data;

	public AcceptorCancellationAdviceResponseData getData() {
		return data;
	}

	public void setData(AcceptorCancellationAdviceResponseData data) {
		this.data = data;
	}
}
