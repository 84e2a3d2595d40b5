/*
 * Declares no fields or methods, so an instance carries no data.
 */
package stone.application.tms.subclass;

public class Event {

}
