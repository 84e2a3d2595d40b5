/*
 * One track entry: TrckNb is an int, so it is always written and is 0 until set; TrckVal is a
 * string, left out when null.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class TrackData {

	@XStreamAlias("TrckNb")
	public int TrackNumber;

	@XStreamAlias("TrckVal")
	public String TrackValue;

	public void setTrackNumber(int trackNumber) {
		this.TrackNumber = trackNumber;
	}

	public String getTrackValue() {
		return TrackValue;
	}

	public void setTrackValue(String trackValue) {
		this.TrackValue = trackValue;
	}
}
