/*
 * Kinds of point-of-interaction component, written by constant name in Tp.
 */
package stone.application.tms.enums;

public enum PoiComponentTypeCode {
    MerchantParameters, Terminal
}
