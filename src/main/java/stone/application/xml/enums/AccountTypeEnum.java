/*
 * Account type, written by constant name: CreditCard or Checking.
 */
package stone.application.xml.enums;

public enum AccountTypeEnum {
    CreditCard, Checking
}
