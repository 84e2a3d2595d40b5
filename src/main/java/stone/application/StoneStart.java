package stone.application;

import android.content.Context;

import java.util.List;

import stone.cache.ApplicationCache;
import stone.user.UserModel;
import stone.utils.GlobalInformations;

/**
 * Starts the SDK session with the users saved by the last activation.
 */
public class StoneStart {

    /**
     * Replaces GlobalInformations.sessionApplication with a new session holding the saved users and
     * returns its user list. The list is empty when nothing was saved or the file cannot be read.
     */
    public static List<UserModel> init(Context context) {
        SessionApplication sessionApplication = new SessionApplication();
        ApplicationCache applicationCache = new ApplicationCache(context);

        if (applicationCache.checkIfCacheExists(GlobalInformations.FILE_MERCHANT)) {
            try {
                sessionApplication.getUserModelList().addAll(applicationCache.readObjectEncryptedJSON());
            } catch (Exception e) {
                // Not sent to Logger: its header needs the session, which is not set yet.
                e.printStackTrace();
            }
        }

        GlobalInformations.sessionApplication = sessionApplication;
        return sessionApplication.getUserModelList();
    }
}
