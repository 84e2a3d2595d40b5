/*
 * Throws ConnectionNotFoundException when the device has no usable network. testConnection gets
 * the ConnectivityManager from the stored context and reads the active network. It throws when
 * that network is null or not connected.
 */
package stone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import stone.exception.ConnectionNotFoundException;

/**
 * Checks that the device has an active, connected network.
 */
public class ConnectionValidator {

    private Context context;

    public ConnectionValidator(Context context) {
        this.context = context;
    }

    public void testConnection() throws ConnectionNotFoundException {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            throw new ConnectionNotFoundException();
        }
    }
}
