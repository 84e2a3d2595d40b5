/*
 * Appends stack traces to an error log kept through ApplicationCache, writing on background
 * threads. saveStackTrace formats the trace and hands it to addLog. addLog starts a thread that
 * first makes sure a header file describing the session's merchants exists, then reads the current
 * log, appends the new entry and saves it back. The header is built from
 * GlobalInformations.sessionApplication, so it is written only once a session with users is
 * present.
 */
package stone.utils;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import stone.cache.ApplicationCache;
import stone.user.UserModel;

public class Logger {

    private static final String TAG = "Logger";
    /**
     * HTML line breaks are used throughout, so log and header text carry markup rather than plain
     * text.
     */
    private static final String divider = "====================================================================<br>";

    public static void saveStackTrace(Context context, Exception e) {
        StringWriter errors = new StringWriter();
        // The full trace, including causes, is captured into a string instead of being printed.
        e.printStackTrace(new PrintWriter(errors));
        addLog(context,"<b>LOGGER:</b><br>" + errors.toString() + "<br><br><br>");
    }

    /**
     * Does nothing without a context. Each call writes on its own new thread, with no ordering
     * between calls; one append at a time reads and rewrites the log.
     */
    private static void addLog(final Context context, final String toSave){
        if(context != null){
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {

                        checkHeader(context);

                        // A new ApplicationCache is created for each write from the given context;
                        // the shared lock below is the Logger class object, not this instance.
                        ApplicationCache applicationCache = new ApplicationCache(context);

                        synchronized (Logger.class) {
                            // The whole log is decrypted, the new entry is joined after a newline,
                            // and the result is saved back. Each append therefore rewrites the
                            // full file, and its cost grows with the log size.
                            if (applicationCache.checkIfCacheExists(GlobalInformations.FILE_ERROR_LOG)) {
                                String log = applicationCache.decryptFile(GlobalInformations.FILE_ERROR_LOG);
                                applicationCache.saveObjectEncrypted(GlobalInformations.FILE_ERROR_LOG, log + "\n" + toSave);
                            } else {
                                applicationCache.saveObjectEncrypted(GlobalInformations.FILE_ERROR_LOG , toSave);
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is only printed: saving it through the same log would
                        // fail the same way.
                        e.printStackTrace();
                        Log.e(TAG, "run has error");
                    }
                }
            };

            thread.start();
        }
    }

    private static void checkHeader(Context context){
        ApplicationCache applicationCache = new ApplicationCache(context);

        StringBuilder header = new StringBuilder();

        // The header is written only while its file is missing. Once saved it is never rebuilt,
        // even if the session's users change.
        if(!applicationCache.checkIfCacheExists(GlobalInformations.FILE_HEADER)) {
            try {
                // A null sessionApplication, phone or address throws here. The catch prints it and
                // no header file is written, so the next addLog tries again.
                if((GlobalInformations.sessionApplication.getUserModelList() != null
                        && GlobalInformations.sessionApplication.getUserModelList().size() > 0)){

                    // Layout: a divider, then for each user the name, SAK, phone model, Android
                    // version and address as "street, neighborhood - district", then a closing
                    // divider and two breaks. An empty or null user list writes nothing and leaves
                    // the file missing.
                    header.append(divider);
                    for(int i = 0; i < GlobalInformations.sessionApplication.getUserModelList().size(); i++){
                        UserModel userModel = GlobalInformations.sessionApplication.getUserModelList().get(i);
                        header.append("<br>Nome: " + userModel.getMerchantName());
                        header.append("<br>SAK: " + userModel.getMerchantSak());
                        header.append("<br>Modelo: " +  userModel.getUserPhone().getMerchantPhoneModel());
                        header.append("<br>Versao do android: " + userModel.getUserPhone().getMerchantAndroidVersion());
                        String address = String.format("<br>Endereco: %s, %s - %s",
                                userModel.getMerchantAddress().getStreet(),
                                userModel.getMerchantAddress().getNeighborhood(),
                                userModel.getMerchantAddress().getDistric());
                        header.append(address);
                        header.append("<br>");
                    }

                    header.append(divider + "<br><br>");
                    applicationCache.saveObjectEncrypted(GlobalInformations.FILE_HEADER, header.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "checkHeader has error");
            }
        }
    }
}
