/*
 * Holds the card data entry mode under CardDataNtryMd; XStream writes the chosen constant's name,
 * such as ICC or MagneticStripe, as the element text.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.PoiCardDataReadingCodeEnum;

public class PaymentContextData {

	@XStreamAlias("CardDataNtryMd")
	public PoiCardDataReadingCodeEnum CardDataEntryMode;

	public PoiCardDataReadingCodeEnum getCardDataEntryMode() {
		return CardDataEntryMode;
	}

	public void setCardDataEntryMode(PoiCardDataReadingCodeEnum cardDataEntryMode) {
		this.CardDataEntryMode = cardDataEntryMode;
	}
}
