/*
 * Base AsyncTask for SDK requests that handles the shared work around the background step: an
 * optional blocking progress dialog, a list of ErrorsEnum values and a callback. onPreExecute
 * resets the error list and may show the dialog. doInBackground returns null at this level.
 * onPostExecute closes the dialog and calls onSuccess or onError depending on the success flag.
 * Helper methods turn pinpad state and numeric status codes into ErrorsEnum entries that callers
 * inspect after the task completes.
 */
package stone.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stone.application.enums.ErrorsEnum;
import stone.application.interfaces.StoneCallbackInterface;
import stone.user.UserModel;

public class RequestAsyncTaskAbstract extends AsyncTask<Object, Object, Object> {

    protected int SECOND = 1000;
    protected ProgressDialog dialog = null;
    private String dialogMessage;
    private String dialogTitle;
    private boolean workInBackground = true;
    private Context context = null;
    /**
     * Starts false and nothing here sets it, so unless the background work sets it the callback
     * receives onError.
     */
    protected boolean success = false;
    StoneCallbackInterface connectionCallback;
    protected List<ErrorsEnum> errorsList;
    Activity activity;

    public RequestAsyncTaskAbstract(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new list is made for each execution. theListHasError and the methods that add errors
        // dereference it, so onPreExecute must have run first.
        errorsList = new ArrayList<ErrorsEnum>();
        // The dialog is shown only when workInBackground was set to false and a context exists;
        // the user cannot cancel it.
        if ((!isWorkInBackground()) && (getContext() != null)) {
            this.dialog = ProgressDialog.show(getContext(), getDialogTitle(), getDialogMessage(), false, false);
        }
    }

    public void setActivity(Activity activityReceived){
        this.activity = activityReceived;
    }

    public Activity getActivity(){
        return activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Does no work and returns null; success keeps whatever value it had.
        return null;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public boolean isWorkInBackground() {
        return workInBackground;
    }

    public void setWorkInBackground(boolean workInBackground) {
        this.workInBackground = workInBackground;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The dialog is closed before the callback runs, so the callback runs with no progress
        // dialog on screen.
        tryCloseDialog();
        if (connectionCallback != null) {
            if (success) {
                connectionCallback.onSuccess();
            } else {
                connectionCallback.onError();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        if (dialog != null && dialog.isShowing()) {
            // Only values[0] is used, and it must be a String; any other type fails the cast.
            dialog.setMessage((String) values[0]);
        }
    }

    private void tryCloseDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StoneCallbackInterface getConnectionCallback() {
        return connectionCallback;
    }

    public void setConnectionCallback(StoneCallbackInterface connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public List<ErrorsEnum> getListOfErrors() {
        return errorsList;
    }

    public boolean theListHasError(ErrorsEnum erroToCheck) {
        for (int i = 0; i < errorsList.size(); i++) {
            // Enum constants are singletons, so comparing with == gives the same result as equals.
            if (errorsList.get(i) == erroToCheck) {
                return true;
            }
        }
        return false;
    }

    public void showLongMessagesInLogcat(String veryLongString) {
        UserModel userModel = GlobalInformations.getUserModel(0);
        // Logs only when the first session user's code is 1908; otherwise nothing is printed.
        if(userModel.getUserCode() == 1908){
            int maxLogSize = 1000;
            // Splits the string into chunks of 1000 characters. Example: length 2500 gives i = 0,
            // 1, 2 and chunks [0,1000), [1000,2000) and [2000,2500). For a length of exactly 2000,
            // the last pass logs an empty string.
            for (int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end   = (i + 1) * maxLogSize;
                end   = end > veryLongString.length() ? veryLongString.length() : end;
                Log.v("LongMessage", veryLongString.substring(start, end));
            }
        }
    }

    protected void checkTheError() {
        // A non-empty pinpad list means a pinpad was known, so the failure is recorded as an I/O
        // error; no list means no connection was found. getPinpadListSize is called twice and may
        // clear the list when Bluetooth is off.
        if ((GlobalInformations.getPinpadListSize() != null) && GlobalInformations.getPinpadListSize() > 0) {
            errorsList.add(ErrorsEnum.IO_ERROR_WITH_PINPAD);
        } else {
            errorsList.add(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND);
        }
    }

    public void discoverError(int status) {
        // Maps pinpad status codes to errors, adding one entry per call; any code not listed
        // becomes GENERIC_ERROR.
        switch(status){
            case 12:
                errorsList.add(ErrorsEnum.TIME_OUT);
                break;
            case 13:
                errorsList.add(ErrorsEnum.OPERATION_CANCELLED_BY_USER);
                break;
            case 20:
                errorsList.add(ErrorsEnum.NEED_LOAD_TABLES);
                break;
            case 60:
                errorsList.add(ErrorsEnum.CARD_REMOVED_BY_USER);
                break;
            case 61:
                errorsList.add(ErrorsEnum.CANT_READ_CARD_HOLDER_INFORMATION);
                break;
            case 70:
                // Status 70 also replaces alternativeTabVer with a random value below 10^10.
                // Example: nextDouble 0.25 gives 2500000000.
                Random rand = new Random();
                long randomNumberToTabver = (long) (rand.nextDouble()*10000000000L);
                GlobalInformations.alternativeTabVer = String.valueOf(randomNumberToTabver);

                errorsList.add(ErrorsEnum.INVALID_TRANSACTION);
                break;
            default:
                errorsList.add(ErrorsEnum.GENERIC_ERROR);
        }
    }
}
