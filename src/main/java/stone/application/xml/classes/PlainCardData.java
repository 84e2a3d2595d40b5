/*
 * Card data in plain form for the XML messages: the PAN, CardSeqNb and XpryDt strings plus any
 * number of tracks. The strings are stored exactly as given, with no format checks. getTrackData
 * returns the list held in the field itself, so callers add tracks to it rather than replacing it.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * Each track is its own TrckData element; the list starts empty so tracks can be added directly.
 */
public class PlainCardData {

	@XStreamAlias("PAN")
	public String Pan;

	@XStreamAlias("CardSeqNb")
	public String CardSequenceNumber;

	@XStreamAlias("XpryDt")
	public String ExpiryDate;

	@XStreamImplicit(itemFieldName = "TrckData")
	public List<TrackData> TrackData = new ArrayList<TrackData>();

	public String getPan() {
		return Pan;
	}

	public void setPan(String pan) {
		this.Pan = pan;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.CardSequenceNumber = cardSequenceNumber;
	}

	public String getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.ExpiryDate = expiryDate;
	}

	public List<TrackData> getTrackData() {
		return TrackData;
	}
}
