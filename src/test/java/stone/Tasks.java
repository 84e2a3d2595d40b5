package stone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import stone.application.interfaces.StoneCallbackInterface;
import stone.utils.RequestAsyncTaskAbstract;

/** Runs a provider as an app does: execute, wait for its background work, idle the main looper for the callback. */
public final class Tasks {

    /** true after onSuccess, false after onError, null when no callback came. */
    public static Boolean run(RequestAsyncTaskAbstract task) throws Exception {
        final Boolean[] outcome = new Boolean[1];
        task.setConnectionCallback(new StoneCallbackInterface() {
            public void onSuccess() {
                outcome[0] = true;
            }

            public void onError() {
                outcome[0] = false;
            }
        });
        task.execute();
        task.get(20, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }
}
