/*
 * Empty class; an instance carries no result data.
 */
package stone.application.xml.classes;

public class AuthorisationResultData {

}
