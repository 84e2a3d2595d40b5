/*
 * Body of the cancellation advice, pairing the Hdr header with the CxlAdvc element, which is read
 * into CancellationAdviceData. The field names differ from the element names, so the aliases fix
 * the XML shape.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrCxlAdvc")
public class AcceptorCancellationAdviceData {

	@XStreamAlias("Hdr")
	public Header Header;
	
	@XStreamAlias("CxlAdvc")
	public CancellationAdviceData AcceptorCancellationAdvice;

	public Header getHeader() {
		return Header;
	}

	public void setHeader(Header header) {
		this.Header = header;
	}

	public CancellationAdviceData getAcceptorCancellationAdvice() {
		return AcceptorCancellationAdvice;
	}

	public void setAcceptorCancellationAdvice(CancellationAdviceData acceptorCancellationAdvice) {
		this.AcceptorCancellationAdvice = acceptorCancellationAdvice;
	}
	
}
