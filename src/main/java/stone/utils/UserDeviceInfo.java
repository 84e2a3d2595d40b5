package stone.utils;

import android.os.Build;

/**
 * Facts about the device the SDK runs on.
 */
public class UserDeviceInfo {

    /**
     * True below API 21 (Lollipop), where the newer framework calls are missing.
     */
    public boolean isNeededSupport() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
