/*
 * Card reading modes; PaymentContextData writes the chosen constant's name as CardDataNtryMd.
 */
package stone.application.xml.enums;

public enum PoiCardDataReadingCodeEnum {
    MagneticStripe, ICC, ProximityReader, EMVProximityReader
}
