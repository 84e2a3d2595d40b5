package stone.application.interfaces;

/**
 * Result of an SDK request, called on the main thread when the request ends.
 */
public interface StoneCallbackInterface {

    void onSuccess();

    void onError();
}
