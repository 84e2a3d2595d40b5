package stone.exception;

/**
 * Thrown when the connected device does not answer the pinpad protocol.
 */
public class IncompatibleDeviceException extends Exception {

    public IncompatibleDeviceException() {
        super("The device is not a compatible pinpad.");
    }
}
