package stone.exception;

/**
 * Thrown when the device has no active network connection.
 */
public class ConnectionNotFoundException extends Exception {

    public ConnectionNotFoundException() {
        super("No active network connection.");
    }
}
