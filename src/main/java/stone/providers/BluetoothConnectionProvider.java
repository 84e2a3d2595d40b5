/*
 * Connects the phone to a pinpad over a Bluetooth RFCOMM socket found by its MAC address and
 * checks that the device answers the pinpad protocol. The socket, its streams and the readers
 * built on them are stored in static GlobalInformations fields, which the OPN and GIN exchanges
 * then use. An OPN command confirms compatibility, and a GIN command names the pinpad and decides
 * print support from its model. On success the pinpad joins the global list and is saved through
 * PinpadDAO with its connect time; on failure the socket is closed and an error text is chosen.
 * onPostExecute shows that text in a dialog when running in the foreground and then calls the
 * callback.
 */
package stone.providers;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import stone.application.interfaces.StoneCallbackInterface;
import stone.connections.TurnOnBluetooth;
import stone.database.pinpad.PinpadDAO;
import stone.exception.IncompatibleDeviceException;
import stone.providers.commands.CommandWriter;
import stone.providers.commands.gin.GinRequestCommand;
import stone.providers.commands.gin.GinResponseCommand;
import stone.providers.commands.opn.OpnRequestCommand;
import stone.providers.commands.opn.OpnResponseCommand;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.PinpadObject;
import stone.utils.RequestAsyncTaskAbstract;
import stone.utils.StopWatch;

public final class BluetoothConnectionProvider extends RequestAsyncTaskAbstract {
    private final String TAG = "STONE_BLUETOOTH";
    /**
     * The well-known Serial Port Profile UUID used to open the RFCOMM channel.
     */
    private final String UUID_CONNECTION = "00001101-0000-1000-8000-00805f9b34fb"; //Código padrão.
    private PinpadObject pinpadObject;
    /**
     * Set only once connect() returns, so it tells the finally block whether the pinpad list may
     * be touched.
     */
    private boolean statusConnection = false;
    /**
     * Set by any catch block; it picks the failure branch in finally and triggers the error dialog
     * in onPostExecute.
     */
    private boolean exceptionThrown = false;
    StopWatch stopWatch = new StopWatch();
    String message;
    PinpadDAO pinpadDAO;
    private StoneCallbackInterface connectionCallback;

    public BluetoothConnectionProvider(Context context, PinpadObject pinpadObject) {
        super(context);
        this.pinpadObject = pinpadObject;
        this.pinpadDAO = new PinpadDAO(context);
    }

    /**
     * Lets the anonymous callback below reach this class's parent onPreExecute, since super inside
     * the anonymous class would refer to that class's own parent.
     */
    private void callOnPre(){
        super.onPreExecute();
    }

    @Override
    protected void onPreExecute() {

        // When Bluetooth is off, the parent onPreExecute is not run here but from the
        // TurnOnBluetooth success callback.
        if(BluetoothAdapter.getDefaultAdapter().isEnabled()){
            super.onPreExecute();
        } else {

            TurnOnBluetooth turnOnBluetooth = new TurnOnBluetooth(getContext());
            turnOnBluetooth.setWorkInBackground(false);
            turnOnBluetooth.setDialogTitle("Bluetooth");
            turnOnBluetooth.setDialogMessage("Liguando bluetooth..");

            turnOnBluetooth.setConnectionCallback(new StoneCallbackInterface() {
                @Override
                public void onSuccess() {
                    callOnPre();
                }

                @Override
                public void onError() {

                }
            });

            turnOnBluetooth.execute();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        stopWatch.startCount();
        Log.v(TAG, "> Start method doInBackground()");

        try {
            Log.v(TAG, "> Step 1. Creating connection ");
            // An invalid MAC address makes getRemoteDevice throw IllegalArgumentException, which
            // falls to the generic catch and its not-compatible message.
            BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pinpadObject.getMacAddress());
            GlobalInformations.bluetoothSocket = btDevice.createRfcommSocketToServiceRecord(UUID.fromString(UUID_CONNECTION));

            Log.v(TAG, "> Step 2. [REQUEST] Creating RFCOMM socket");
            // This call blocks until connected; an IOException here leaves statusConnection false
            // and gives the did-not-respond-in-time message.
            GlobalInformations.bluetoothSocket.connect();
            statusConnection = true;
            Log.v(TAG, "> Step 2. [RESULT] Devices connected");

            Log.v(TAG, "> Step 3. [REQUEST] Get input and output streams");
            getInputAndOutPutStreams();
            Log.v(TAG, "> Step 3. [RESULT] Get input and output streams");

            Log.v(TAG, "> Step 4. [REQUEST] Try send OPN command, it verifies that it is a compatible device");
            // Any failure during OPN, including a reply of another type, is rethrown as
            // IncompatibleDeviceException.
            writeAndReadOpnCommand();
            Log.v(TAG, "> Step 4. [RESULT] OPN command response OK, it's a compatible device");

            Log.v(TAG, "> Step 5. [REQUEST] check if device support print");
            // This step never throws: a failed GIN exchange only yields false, so connection still
            // succeeds without print support.
            pinpadObject.setPrintSupport(checkIfPinpadSupportPrint());
            Log.v(TAG, "> Step 5. [RESULT] Support print? " + pinpadObject.isPrintSupport());

            this.success = true;
            return null;
        } catch (IncompatibleDeviceException incompatible) {
            incompatible.printStackTrace();
            exceptionThrown = true;
            Log.e(TAG, "> EXCEPTION IncompatibleDeviceException");
            message = "O dispositivo selecionado não é compatível.\nPor favor, tente outro.\n";
            Logger.saveStackTrace(getContext(), incompatible);
        } catch (IOException e) {
            e.printStackTrace();
            exceptionThrown = true;
            Log.e(TAG, "> EXCEPTION IOException");
            message = "O pinpad não respondeu a tempo.\nTente novamente.\n";
            Logger.saveStackTrace(getContext(), e);
        } catch (Exception e) {
            e.printStackTrace();
            exceptionThrown = true;
            Log.e(TAG, "> EXCEPTION Exception");
            message = "O dispositivo selecionado não é compatível.\nPor favor, tente outro.\n";
            Logger.saveStackTrace(getContext(), e);
        } finally {
            Log.v(TAG, "> Time to create connection: " + stopWatch.stopCountAndGetTime());
            // The list is only touched if the socket had connected, and only this pinpad leaves
            // it. getPinpadListSize may return null, which skips the removal. The failed socket
            // and its streams are closed.
            if (exceptionThrown) {
                if (statusConnection && GlobalInformations.getPinpadListSize() != null)
                    GlobalInformations.removePinpad(pinpadObject);
                try {
                    GlobalInformations.bluetoothSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Success path: the pinpad joins the global list, gets its elapsed connect time
                // and is inserted into the database.
                if (statusConnection) {
                    GlobalInformations.addPinpad(pinpadObject);
                    pinpadObject.setTimeToConnect(stopWatch.stopCountAndGetTime());
                    pinpadDAO.insert(pinpadObject);
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        pinpadDAO.getAllPinpads();
        // The dialog shows the message chosen in the catch block, and only when the task is not
        // marked as working in the background.
        if (exceptionThrown) {
            if (!isWorkInBackground())
                createAlertDialog(getContext()).show();
        }

        // Closed here, after the insert in doInBackground has finished.
        pinpadDAO.close();

        if (getConnectionCallback() != null) {
            // onSuccess runs only when doInBackground reached the end of its try block; any caught
            // failure leads to onError.
            if(success) {
                connectionCallback.onSuccess();
            } else {
                connectionCallback.onError();
            }
        }
    }

    private void showToastForDebug() {
        // Shows the elapsed time as a toast only in the foreground when the first user model's
        // code is 1908; in every other case it goes to the log.
        if (!isWorkInBackground())
            if (GlobalInformations.getUserModel(0).getUserCode() == 1908) {
                Toast.makeText(getContext(), "Time: " + stopWatch.stopCountAndGetTime(), Toast.LENGTH_LONG).show();
            } else {
                Log.v(TAG, "Time: " + stopWatch.stopCountAndGetTime());
            }
        else
            Log.v(TAG, "Time: " + stopWatch.stopCountAndGetTime());
    }

    /**
     * Both the raw streams and the buffered reader are kept in shared static fields, so every
     * later command in this class reads and writes the same socket.
     */
    private void getInputAndOutPutStreams() throws IOException {
        GlobalInformations.inputStream = GlobalInformations.bluetoothSocket.getInputStream();
        GlobalInformations.outPutStream = GlobalInformations.bluetoothSocket.getOutputStream();
        GlobalInformations.aReader = new InputStreamReader(GlobalInformations.inputStream);
        GlobalInformations.mBufferedReader = new BufferedReader(GlobalInformations.aReader);
    }

    private void writeAndReadOpnCommand() throws IncompatibleDeviceException {
        try {
            CommandWriter writer = new CommandWriter(GlobalInformations.inputStream, GlobalInformations.outPutStream, null);
            CommandReader reader = new CommandReader(getContext(), GlobalInformations.inputStream, GlobalInformations.outPutStream);
            writer.writeRequest(new OpnRequestCommand());
            OpnResponseCommand opnResponse = (OpnResponseCommand) reader.getResponse();
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.saveStackTrace(getContext(), exception);
            throw new IncompatibleDeviceException();
        }
    }

    public boolean checkIfPinpadSupportPrint() {
        try {
            CommandWriter writer = new CommandWriter(GlobalInformations.inputStream, GlobalInformations.outPutStream, null);
            CommandReader reader = new CommandReader(getContext(), GlobalInformations.inputStream, GlobalInformations.outPutStream);
            GinRequestCommand ginRequestCommand = new GinRequestCommand();
            writer.writeRequest(ginRequestCommand);
            GinResponseCommand gin = (GinResponseCommand) reader.getResponse();
            // The name joins model and serial with a dash, so model D210 with serial ABC123
            // becomes D210-ABC123, and the manufacturer comes from the GIN name field.
            pinpadObject.setName(String.format("%s-%s", gin.getModel(), gin.getSerialNumber()));
            pinpadObject.setManufacter(gin.getName());

            Log.i("GIN", gin.toString());

            return checkIfModelPrint(gin.getModel());
        } catch (Exception exception) {
            // The stack trace is printed only for developer users, but it is saved through Logger
            // in every case.
            if(GlobalInformations.isDeveloper(GlobalInformations.getUserModel(0))) {
                exception.printStackTrace();
            }
            Logger.saveStackTrace(getContext(), exception);
            return false;
        }
    }

    /**
     * Matching is exact and case sensitive: D210 returns true, d210 returns false, and a null
     * model returns false.
     */
    private boolean checkIfModelPrint(String model) {
        String listModels[] = {"D210","iWL250"};
        for (String aModel : listModels) {
            if (aModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the given context is null; otherwise the dialog shows message with a
     * single close button that only dismisses it.
     */
    public AlertDialog createAlertDialog(Context context) {
        if (context != null) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
            dlg.setTitle("Erro");
            dlg.setMessage(message);

            dlg.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            return dlg.create();
        } else {
            return null;
        }
    }

    /**
     * Becomes true as soon as the socket connects, so it can be true even when the later OPN step
     * failed.
     */
    public boolean getConnectionStatus() {
        return statusConnection;
    }

    @Override
    public StoneCallbackInterface getConnectionCallback() {
        return connectionCallback;
    }

    @Override
    public void setConnectionCallback(StoneCallbackInterface connectionCallback) {
        this.connectionCallback = connectionCallback;
    }
}
