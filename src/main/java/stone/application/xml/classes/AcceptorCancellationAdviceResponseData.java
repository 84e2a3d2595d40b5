/*
 * Body of the cancellation advice response: a Hdr header plus the CxlAdvcRspn element, which is
 * read into CancellationAdviceResponseData.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The same element name is given on the wrapping field, and XStream uses that field alias when
 * this object is nested under Document.
 */
@XStreamAlias("AccptrCxlAdvcRspn")
public class AcceptorCancellationAdviceResponseData {

	@XStreamAlias("Hdr")
	public Header Header;
	
	@XStreamAlias("CxlAdvcRspn")
	public CancellationAdviceResponseData CancellationAdviceResponse;

	public Header getHeader() {
		return Header;
	}

	public void setHeader(Header header) {
		this.Header = header;
	}

	public CancellationAdviceResponseData getCancellationAdviceResponse() {
		return CancellationAdviceResponse;
	}

	public void setCancellationAdviceResponse(CancellationAdviceResponseData cancellationAdviceResponse) {
		this.CancellationAdviceResponse = cancellationAdviceResponse;
	}

	
}
