/*
 * PIN check method, with two constants: OnLinePIN or OfflinePIN.
 */
package stone.application.xml.enums;

public enum AuthenticationMethodCodeEnum {
    OnLinePIN, OfflinePIN
}
