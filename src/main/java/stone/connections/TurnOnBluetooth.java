package stone.connections;

import android.content.Context;

import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.RequestAsyncTaskAbstract;

/**
 * Switches the Bluetooth adapter on and waits, up to MAX_WAIT seconds, until it reports enabled.
 * Success means the adapter is on.
 */
public class TurnOnBluetooth extends RequestAsyncTaskAbstract {

    private static final int MAX_WAIT = 10;
    private static final int POLL_INTERVAL = 200;

    public TurnOnBluetooth(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            GlobalInformations.bluetoothAdapter.enable();
            long deadline = System.currentTimeMillis() + MAX_WAIT * SECOND;
            while (!GlobalInformations.bluetoothAdapter.isEnabled() && System.currentTimeMillis() < deadline) {
                Thread.sleep(POLL_INTERVAL);
            }
            success = GlobalInformations.bluetoothAdapter.isEnabled();
        } catch (Exception e) {
            // A device without Bluetooth has a null adapter and ends here, with success false.
            e.printStackTrace();
            Logger.saveStackTrace(getContext(), e);
        }
        return success;
    }
}
