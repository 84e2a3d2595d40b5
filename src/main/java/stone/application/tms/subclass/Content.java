/*
 * Holds the payload of one data set as XStream-mapped fields: terminal component entries, a
 * required-data-set request, events, error strings, and merchant, terminal, host-communication and
 * application parameter blocks. XStream fills or writes the public fields straight from the
 * element names given in the aliases. The getters and setters are plain pass-throughs with no
 * checks.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import stone.application.xml.classes.ApplicationParameters;
import stone.application.xml.classes.HostCommunicationParameters;
import stone.application.xml.classes.MerchantParameters;
import stone.application.xml.classes.TerminalParameters;

public class Content {

	/**
	 * Implicit, so each POICmpnt element sits directly under the content element with no wrapping
	 * list element. The empty list is only there when the object is built with new.
	 */
	@XStreamImplicit(itemFieldName = "POICmpnt")
	public List<PoiComponent> PoiComponent = new ArrayList<PoiComponent>();
	
	@XStreamAlias("DataSetReqrd")
	public DataSetRequired DataSetRequired; 
	
	/**
	 * Unlike the implicit lists, this list is written under one Evt wrapper element and stays null
	 * until it is set or read.
	 */
	@XStreamAlias("Evt")
	public List<Event> Event;
	
	/**
	 * Errs wraps the error strings as child elements, and the field is null when nothing has set
	 * it.
	 */
	@XStreamAlias("Errs")
	public List<String> Errors;
	
	@XStreamAlias("MrchntParams")
	public MerchantParameters merchantParameters;
	
	@XStreamAlias("TermnlParams")
	public TerminalParameters terminalParameters;
	
	@XStreamAlias("HstComParams")
	public HostCommunicationParameters hostCommunicationParameters;
	
	/**
	 * Repeated ApplParams elements go straight into this list, one entry per element, with no
	 * wrapper.
	 */
	@XStreamImplicit(itemFieldName = "ApplParams")
	public List<ApplicationParameters> applicationParameters = new ArrayList<ApplicationParameters>();

	public List<PoiComponent> getPoiComponent() {
		return PoiComponent;
	}

	public void setPoiComponent(List<PoiComponent> poiComponent) {
		PoiComponent = poiComponent;
	}

	public DataSetRequired getDataSetRequired() {
		return DataSetRequired;
	}

	public void setDataSetRequired(DataSetRequired dataSetRequired) {
		DataSetRequired = dataSetRequired;
	}

	public List<Event> getEvent() {
		return Event;
	}

	public void setEvent(List<Event> event) {
		Event = event;
	}

	public List<String> getErrors() {
		return Errors;
	}

	public void setErrors(List<String> errors) {
		Errors = errors;
	}

	public MerchantParameters getMerchantParameters() {
		return merchantParameters;
	}

	public void setMerchantParameters(MerchantParameters merchantParameters) {
		this.merchantParameters = merchantParameters;
	}

	public TerminalParameters getTerminalParameters() {
		return terminalParameters;
	}

	public void setTerminalParameters(TerminalParameters terminalParameters) {
		this.terminalParameters = terminalParameters;
	}

	public HostCommunicationParameters getHostCommunicationParameters() {
		return hostCommunicationParameters;
	}

	public void setHostCommunicationParameters(HostCommunicationParameters hostCommunicationParameters) {
		this.hostCommunicationParameters = hostCommunicationParameters;
	}

	public List<ApplicationParameters> getApplicationParameters() {
		return applicationParameters;
	}

	public void setApplicationParameters(List<ApplicationParameters> applicationParameters) {
		this.applicationParameters = applicationParameters;
	}

	
}
