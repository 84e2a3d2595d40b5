/*
 * Maps one AID row through XStream: each field's alias names its element, and each getter returns
 * its field unchanged. AidTable holds a list of these, one per Aid element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One row of the AID table. Hexadecimal EMV values are kept as text, plain numbers as int.
 */
@XStreamAlias("Aid")
public class Aid {

	@XStreamAlias("AcquirerNumber")
	public String acquirerNumber;

	/**
	 * int fields are parsed from the element text; a missing element leaves 0, which looks the
	 * same as a sent 0.
	 */
	@XStreamAlias("RecIdx")
	public int recidx;

	@XStreamAlias("ApplicationId")
	public String applicationId;

	/**
	 * The application type and the country, currency, exponent and terminal type fields below are
	 * whole numbers, held as int.
	 */
	@XStreamAlias("ApplicationType")
	public int applicationType;

	@XStreamAlias("ApplicationName")
	public String applicationName;

	@XStreamAlias("TerminalCountry")
	public int terminalCountry;

	@XStreamAlias("TerminalCurrencyCode")
	public int terminalCurrencyCode;

	@XStreamAlias("TerminalCurrencyExponent")
	public int terminalCurrencyExponent;

	/**
	 * Text keeps the digits exactly as sent, leading zeros included: a value 0010 stays four
	 * characters instead of becoming 10.
	 */
	@XStreamAlias("TerminalCapabilities")
	public String terminalCapabilities;

	@XStreamAlias("AdditionalTerminalCapabilities")
	public String additionalTerminalCapabilities;

	@XStreamAlias("TerminalType")
	public int terminalType;

	@XStreamAlias("TerminalActionCodeDefault")
	public String terminalActionCodeDefault;

	@XStreamAlias("TerminalActionCodeDenial")
	public String terminalActionCodeDenial;

	@XStreamAlias("TerminalActionCodeOnline")
	public String terminalActionCodeOnline;

	/**
	 * Limits, the CTLS ones below included, are text, and this class never parses them into
	 * numbers.
	 */
	@XStreamAlias("FloorLimit")
	public String floorLimit;

	@XStreamAlias("TCC")
	public String TCC;

	/**
	 * These fields take the element's spelling as their name.
	 */
	@XStreamAlias("CTLSZEROAM")
	public int CTLSZEROAM;

	@XStreamAlias("CTLSMODE")
	public int CTLSMODE;

	@XStreamAlias("CTLSTRNLIM")
	public String CTLSTRNLIM;

	@XStreamAlias("CTLSFLRLIM")
	public String CTLSFLRLIM;

	@XStreamAlias("CTLSCVMLIM")
	public String CTLSCVMLIM;

	@XStreamAlias("CTLSAPPVER")
	public String CTLSAPPVER;

	@XStreamAlias("TDOL")
	public String tDol;

	@XStreamAlias("DDOL")
	public String dDol;

	public String getAcquirerNumber() {
		return acquirerNumber;
	}

	public int getRecidx() {
		return recidx;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public int getApplicationType() {
		return applicationType;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public int getTerminalCountry() {
		return terminalCountry;
	}

	public int getTerminalCurrencyCode() {
		return terminalCurrencyCode;
	}

	public int getTerminalCurrencyExponent() {
		return terminalCurrencyExponent;
	}

	public String getTerminalCapabilities() {
		return terminalCapabilities;
	}

	public String getAdditionalTerminalCapabilities() {
		return additionalTerminalCapabilities;
	}

	public int getTerminalType() {
		return terminalType;
	}

	public String getTerminalActionCodeDefault() {
		return terminalActionCodeDefault;
	}

	public String getTerminalActionCodeDenial() {
		return terminalActionCodeDenial;
	}

	public String getTerminalActionCodeOnline() {
		return terminalActionCodeOnline;
	}

	public String getFloorLimit() {
		return floorLimit;
	}

	public String getTCC() {
		return TCC;
	}

	public int getCTLSZEROAM() {
		return CTLSZEROAM;
	}

	public int getCTLSMODE() {
		return CTLSMODE;
	}

	public String getCTLSTRNLIM() {
		return CTLSTRNLIM;
	}

	public String getCTLSFLRLIM() {
		return CTLSFLRLIM;
	}

	public String getCTLSCVMLIM() {
		return CTLSCVMLIM;
	}

	public String getCTLSAPPVER() {
		return CTLSAPPVER;
	}

	/**
	 * Getter names follow the field names, hence gettDol and getdDol.
	 */
	public String gettDol() {
		return tDol;
	}

	public String getdDol() {
		return dDol;
	}
}
