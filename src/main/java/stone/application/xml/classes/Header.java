package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.MessageFunctionCodeEnum;

/**
 * Message header. Acceptor messages use MsgFctn and PrtcolVrsn, terminal management messages
 * DwnldTrf and FrmtVrsn; fields left null are not written.
 */
public class Header {

	@XStreamAlias("MsgFctn")
	public MessageFunctionCodeEnum MessageFunction;

	@XStreamAlias("PrtcolVrsn")
	public String ProtocolVersion;

	@XStreamAlias("DwnldTrf")
	public Boolean DownloadTransfer;

	@XStreamAlias("FrmtVrsn")
	public String FormatVersion;

	@XStreamAlias("CreDtTm")
	public String CreationDateTime;

	public void setMessageFunction(MessageFunctionCodeEnum messageFunction) {
		this.MessageFunction = messageFunction;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.ProtocolVersion = protocolVersion;
	}
}
