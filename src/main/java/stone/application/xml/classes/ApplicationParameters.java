/*
 * Has no fields or methods and so holds no parameters.
 */
package stone.application.xml.classes;

public class ApplicationParameters {

}
