/*
 * Holds process-wide static state for the SDK: the current SessionApplication, the list of known
 * pinpads, the Bluetooth adapter, socket and stream handles, endpoint strings, cache file names
 * and shared date formats. The pinpad list is private and changes only through the static add,
 * remove and clear methods. getPinpadListSize also checks Bluetooth, and it empties the list and
 * closes the socket when the adapter is off. User lookups read from sessionApplication, so they
 * return null or false until it is set and holds at least one user.
 */
package stone.utils;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stone.application.SessionApplication;
import stone.user.UserModel;

public class GlobalInformations extends Application {

    public static SessionApplication sessionApplication;
    /**
     * Shared by every caller in the process. It is a plain ArrayList, so pinpads stay in insertion
     * order and a pinpad added twice is kept twice.
     */
    private static List<PinpadObject> pinpadObjectList = new ArrayList<>();
    /**
     * Read once when the class is initialized; the later Bluetooth check in getPinpadListSize uses
     * this same adapter.
     */
    public static BluetoothAdapter bluetoothAdapter  = BluetoothAdapter.getDefaultAdapter();
    public static BluetoothSocket bluetoothSocket;
    public static InputStream inputStream = null;
    public static OutputStream outPutStream = null;
    public static InputStreamReader aReader = null;
    public static BufferedReader mBufferedReader = null;
    /**
     * Written by RequestAsyncTaskAbstract.discoverError on status 70 with a random number of up to
     * ten digits; null until then.
     */
    public static String alternativeTabVer = null;
    public static final String INGENICO = "INGENICO";
    public static final String SDK_VERSION ="4";

    // Formatos das datas utilizadas;
    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMAT_HOUR = new SimpleDateFormat("HH:mm:ss");

    /**
     * URL do TMS
     * */

    private static final String URL_TMS                         = "tmsproxy.vendor.example";
    private static final String TEST_URL_TMS                    = "dev-tms.vendor.example";
    /**
     * Endpoints are built by joining scheme, host constant and path, so changing a host constant
     * changes every URL built from it.
     */
    public static final String URL_HTTPS_TMS                    = "https://" + URL_TMS + "/Report";
    public static final String TEST_URL_HTTPS_TMS               = "https://" + TEST_URL_TMS + "/Report";

    /**
     * URL do Servidor Autorizador
     * */

    private static final String URL_AUTHORIZE                   = "micropos.vendor.example";
    private static final String TEST_URL_AUTHORIZE              = "pos.cardvendor.example";

    public static final String URL_HTTPS_AUTHORIZER             = "https://"+URL_AUTHORIZE+"/Authorize";

    public static final String URL_HTTPS_CANCELLATION             = "https://" + URL_AUTHORIZE + "/CancellationAdvice";

    public static final String TEST_URL_HTTPS_AUTHORIZER        = "http://" + TEST_URL_AUTHORIZE + "/Authorize";

    public  static String URL_STONE_LOGO                        = "http://www.vendor.example/docs/img/logo-recibo.png";

    /**
     * Names of files kept through ApplicationCache; Logger writes FILE_HEADER once and appends to
     * FILE_ERROR_LOG.
     */
    public static final String FILE_HEADER = "header.txt";
    public static final String FILE_ERROR_LOG = "error_log.txt";
    public static final String FILE_MERCHANT = "merchant_info.txt";
    public static final String FILE_TABLE_AID = "aid.txt";
    public static final String FILE_TABLE_CAPK = "capk.txt";
    public static final String FILE_TARGE_PASS = "targe.txt";
    public static final String FILE_LOGO_STONE_BMP = "STONE.BMP";
    public static final String FILE_REPRINT_STONE_BMP = "STNRP.BMP";


    //Esse método retorna as informações do usuário logado de acordo com a posição passada como parâmetro.
    public static UserModel getUserModel(int position){
        // Only emptiness is checked, so position must still be a valid index. Example: with two
        // users, position 1 returns the second one and position 2 makes List.get throw
        // IndexOutOfBoundsException.
        if(GlobalInformations.sessionApplication != null
                && GlobalInformations.sessionApplication.getUserModelList() != null
                && GlobalInformations.sessionApplication.getUserModelList().size() > 0){
            return GlobalInformations.sessionApplication.getUserModelList().get(position);
        }else{
            return null;
        }
    }


    public static void addPinpad(PinpadObject object){
        pinpadObjectList.add(object);
    }

    public static void removePinpad(PinpadObject object){
        // Removes only the first match, so a pinpad added twice stays listed once.
        pinpadObjectList.remove(object);
    }


    public static PinpadObject getPinpadFromListAt(int index) {
        return pinpadObjectList.get(index);
    }


    /**
     * Esse método verifica se o usuário informado é desenvolvedor ou não.
     */
    public static boolean isDeveloper(UserModel model) {
        // A non-null model with a positive user code counts as a developer, but only while the
        // session has at least one user. The model itself need not be in that list.
        if ((GlobalInformations.sessionApplication != null && GlobalInformations.sessionApplication.getUserModelList() != null) && !GlobalInformations.sessionApplication.getUserModelList().isEmpty()) {
            if(model != null){
                return model.getUserCode() > 0;
            }else{
                return false;
            }
        }
        return false;
    }

    public static void removeAllPinpadsFromList() {
        try {
            // Removing index 0 listSize times empties the list; the size is read first because the
            // list shrinks during the loop.
            int listSize = pinpadObjectList.size();
            for (int i = 0; i < listSize; i++) {
                pinpadObjectList.remove(0);
            }

            // The list is emptied before the socket is closed, so it ends empty even when closing
            // throws. Any exception is printed and swallowed.
            bluetoothSocket.close();
            bluetoothSocket = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Integer getPinpadListSize() {
        // Returns null, not 0, for an empty list, so callers must check for null before comparing,
        // as checkTheError does.
        if(pinpadObjectList == null){
            return null;
        }else if(pinpadObjectList.isEmpty()){
            return null;
        }else if(!GlobalInformations.bluetoothAdapter.isEnabled()){
            removeAllPinpadsFromList();
            return null;
        }else{
            return pinpadObjectList.size();
        }
    }


    public static void removePinpadAtIndex(int positionToRemove) {
        try {
            // An index out of range throws inside the try and is only printed; the list is left
            // unchanged.
            pinpadObjectList.remove(positionToRemove);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
