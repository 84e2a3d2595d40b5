/*
 * Message function, with two constants: AuthorisationRequest or CancellationAdvice.
 */
package stone.application.xml.enums;

public enum MessageFunctionCodeEnum {
    AuthorisationRequest, CancellationAdvice
}
