package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One row of the CA public key table. Keys and indexes are hexadecimal text; the two lengths are
 * in bytes and may be absent.
 */
@XStreamAlias("Capk")
public class Capks {

	@XStreamAlias("AcquirerNumber")
	public String acquirerNumber;

	@XStreamAlias("RecIdx")
	public int recIdx;

	@XStreamAlias("RID")
	public String RID;

	@XStreamAlias("CapkIdx")
	public String capkIdx;

	@XStreamAlias("ExponentLength")
	public Integer exponentLength;

	@XStreamAlias("Exponent")
	public String exponent;

	@XStreamAlias("ModulusLength")
	public Integer modulusLength;

	@XStreamAlias("Modulus")
	public String modulus;

	@XStreamAlias("CheckSum")
	public String checkSum;

	public String getAcquirerNumber() {
		return acquirerNumber;
	}

	public int getRecIdx() {
		return recIdx;
	}

	public String getRID() {
		return RID;
	}

	public String getCapkIdx() {
		return capkIdx;
	}

	public Integer getExponentLength() {
		return exponentLength;
	}

	public String getExponent() {
		return exponent;
	}

	public Integer getModulusLength() {
		return modulusLength;
	}

	public String getModulus() {
		return modulus;
	}

	public String getCheckSum() {
		return checkSum;
	}
}
