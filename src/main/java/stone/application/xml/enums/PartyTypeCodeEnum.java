/*
 * Party types OriginatingPOI and TerminalManager, used for PoiIdentification's Tp and Issr.
 */
package stone.application.xml.enums;

public enum PartyTypeCodeEnum {
    OriginatingPOI, TerminalManager
}
