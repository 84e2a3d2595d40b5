/*
 * Root Document for a cancellation advice, which wraps the AccptrCxlAdvc body and writes a fixed
 * namespace attribute.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Document")
public class AcceptorCancellationAdvice {

	/**
	 * Final, so every instance writes this same namespace value as an attribute of Document.
	 */
	@XStreamAsAttribute
	final String xmlns = "urn:AcceptorCancellationAdviceV02.1";
	
	@XStreamAlias("AccptrCxlAdvc")
	public AcceptorCancellationAdviceData data;

	public AcceptorCancellationAdviceData getData() {
		return data;
	}

	public void setData(AcceptorCancellationAdviceData data) {
		this.data = data;
	}
}
