/*
 * Environment of an authorisation request or cancellation advice: merchant as Mrchnt, point of
 * interaction as POI, card as Card and cardholder identification as Crdhldr. The cardholder field
 * has only a setter, while the other three have getters too; a field left null is not written.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class Enviroment {

	@XStreamAlias("Mrchnt")
	public MerchantData Merchant;

	@XStreamAlias("POI")
	public PoiData Poi;

	@XStreamAlias("Card")
	public CardData Card;

	@XStreamAlias("Crdhldr")
	public CardholderIdentificationData CardholderIdentification;

	public MerchantData getMerchant() {
		return Merchant;
	}

	public void setMerchant(MerchantData merchant) {
		this.Merchant = merchant;
	}

	public PoiData getPoi() {
		return Poi;
	}

	public void setPoi(PoiData poi) {
		this.Poi = poi;
	}

	public CardData getCard() {
		return Card;
	}

	public void setCard(CardData card) {
		this.Card = card;
	}

	public void setCardholderIdentification(CardholderIdentificationData cardholderIdentification) {
		this.CardholderIdentification = cardholderIdentification;
	}
}
