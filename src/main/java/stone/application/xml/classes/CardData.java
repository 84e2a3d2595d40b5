/*
 * Card part of the environment, holding the card's plain data under PlainCardData, with a getter
 * and setter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CardData {

	@XStreamAlias("PlainCardData")
	public PlainCardData PlainCardData;

	public PlainCardData getPlainCardData() {
		return PlainCardData;
	}

	public void setPlainCardData(PlainCardData plainCardData) {
		this.PlainCardData = plainCardData;
	}
}
