/*
 * Card brand constants; UNKNOWN is declared first, so its ordinal is zero.
 */
package stone.application.enums;

public enum CardBrandEnum {
    UNKNOWN, VISA, MASTERCARD, AMERICAN_EXPRESS, EN_ROUTE, DINERS_CLUB
}
