/*
 * Activates each Stone code against the terminal management service and then caches the card
 * tables it returns. Codes are first checked for length, then the connection is tested, then each
 * code is sent as a serialized StatusReportRequest. Each reply is parsed to fill the session user
 * model at the same index with merchant data, device data and a random password. After the loop
 * all models are saved together, and one configuration request built from the first model fetches
 * the AID and CAPK tables. The outcome is reported through the inherited success flag and
 * errorsList rather than the return value.
 */
package stone.providers;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stone.application.ConnectionPost;
import stone.application.enums.ErrorsEnum;
import stone.application.tms.AcceptorConfigurationUpdate;
import stone.application.tms.StatusReportRequest;
import stone.application.tms.TablesDownloader;
import stone.application.tms.subclass.DataSet;
import stone.application.xml.classes.AidTable;
import stone.application.xml.classes.CapkTable;
import stone.cache.ApplicationCache;
import stone.exception.ConnectionNotFoundException;
import stone.user.User;
import stone.user.UserModel;
import stone.utils.ConnectionValidator;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.RequestAsyncTaskAbstract;

/**
 * Runs activation for every Stone code in stoneCodeList, fills the global user models, stores them
 * encrypted and then caches the AID and CAPK tables. success is set only when every step finishes;
 * failures leave it false and add their reason to errorsList.
 */
public final class ActiveApplicationProvider extends RequestAsyncTaskAbstract {

    /**
     * Holds the body of the latest activation reply; it is overwritten for each code in the loop.
     */
    String resultOfRequest = null;

    /**
     * Built from the activity in the constructor and used both for the encrypted user list and for
     * the two table files.
     */
    ApplicationCache applicationCache;

    List<String> stoneCodeList;

    public ActiveApplicationProvider(Activity activity, List<String> listStoneCode) {
        super(activity);
        setActivity(activity);
        this.stoneCodeList = listStoneCode;
        applicationCache = new ApplicationCache(activity);
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        try {

            List<UserModel> userModelListToSave = new ArrayList<UserModel>();

            // Every code is checked before any network work, so one code whose length is not
            // exactly nine stops the whole run with INVALID_STONECODE and sends nothing.
            for (String stoneCode : stoneCodeList) {
                if (stoneCode.length() != 9) {
                    errorsList.add(ErrorsEnum.INVALID_STONECODE);
                    throw new Exception("Your Stone Code exceeded 9 characters.");
                }
            }

            //Checking connection.
            ConnectionValidator connectionValidator = new ConnectionValidator(getContext());
            // Runs after the length checks; a ConnectionNotFoundException from here goes to the
            // first catch and records CONNECTION_NOT_FOUND.
            connectionValidator.testConnection();

            ConnectionPost connection = new ConnectionPost(getActivity());
            XmlBuilder xmlBuilder = new XmlBuilder(getContext());
            TablesDownloader tableDownloader = new TablesDownloader(getContext());

            String stringStatusRequest = "";

            for (int i = 0; i < stoneCodeList.size(); i++) {

                // Inserts a new User at index i of the session's user model list; every field
                // below is written through GlobalInformations.getUserModel(i) with the same index
                // i.
                GlobalInformations.sessionApplication.getUserModelList().add(i, new User());
                StatusReportRequest statusReportRequest = tableDownloader.activeApplication(stoneCodeList.get(i), "Mobile");
                Class<?>[] statusReportRequestClassArray = new Class<?>[]{StatusReportRequest.class};
                stringStatusRequest = xmlBuilder.serializeObject(statusReportRequestClassArray, statusReportRequest);

                resultOfRequest = connection.execute("https://tmsproxy.example/Report", stringStatusRequest);

                // A null or empty response ends the whole run, and nothing from earlier codes is saved
                // because saving happens after the loop.
                if (resultOfRequest == null || resultOfRequest.isEmpty()) {
                    errorsList.add(ErrorsEnum.INVALID_STONE_CODE_OR_UNKNOWN);
                    throw new Exception("Your StoneCode is incorrect or isn't in our base");
                }

                Class<?>[] classArray = new Class<?>[]{AcceptorConfigurationUpdate.class};
                AcceptorConfigurationUpdate dataSetResultConfig = (AcceptorConfigurationUpdate) xmlBuilder.deserializeXml(classArray, resultOfRequest);

                //Set informations to MerchantAddress class
                for (DataSet dataSet : dataSetResultConfig.getData().getAcceptorConfiguration().getDataSet()) {
                    GlobalInformations.getUserModel(i).getMerchantAddress().setDistric(dataSet.getContent().getMerchantParameters().address.District);
                    GlobalInformations.getUserModel(i).getMerchantAddress().setStreet(dataSet.getContent().getMerchantParameters().address.Street);
                    GlobalInformations.getUserModel(i).getMerchantAddress().setNeighborhood(dataSet.getContent().getMerchantParameters().address.Neighborhood);
                    GlobalInformations.getUserModel(i).setMerchantSak(dataSet.getContent().getMerchantParameters().saleAffiliationKey);
                    GlobalInformations.getUserModel(i).setMerchantDocumentNumber(dataSet.getContent().getMerchantParameters().identificationCode);
                    GlobalInformations.getUserModel(i).setMerchantName(dataSet.getContent().getMerchantParameters().companyName);
                }

                GlobalInformations.getUserModel(i).getUserPhone().setMerchantAndroidVersion(Build.VERSION.RELEASE);
                GlobalInformations.getUserModel(i).getUserPhone().setMerchantPhoneFactory(Build.MANUFACTURER);
                GlobalInformations.getUserModel(i).getUserPhone().setMerchantPhoneModel(Build.MODEL);
                // The device fields come from the phone itself, so every code activated in one run
                // gets the same Android version, maker, model and device id.
                GlobalInformations.getUserModel(i).getUserPhone().setMerchantPhoneIMEI(((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                // Each code gets its own random UUID string as its password, so running activation
                // again replaces it.
                GlobalInformations.getUserModel(i).setMerchantPassword(UUID.randomUUID().toString());

                userModelListToSave.add(GlobalInformations.getUserModel(i));
            }

            // Saving happens only after every code succeeded, so a failure on a later code leaves
            // nothing stored from earlier ones.
            applicationCache.saveObjectEncryptedJSON(userModelListToSave);

            // Only the first saved model is used to request the tables; an empty stoneCodeList
            // makes get(0) throw, and the generic catch then records GENERIC_ERROR.
            AcceptorConfigurationUpdate acceptorConfigurationUpdate = tableDownloader.createAAccConfUpdate(userModelListToSave.get(0));

            Class<?>[] classArrayTables = new Class<?>[]{AcceptorConfigurationUpdate.class};

            String acceptorAsString = xmlBuilder.serializeObject(classArrayTables, acceptorConfigurationUpdate);

            String returnOfTms = connection.execute("https://tmsproxy.example/Report", acceptorAsString);

            // When the first user model's code equals 1908 the raw reply is written to logcat,
            // with replies over 1000 characters passed to showLongMessagesInLogcat.
            if (1908==GlobalInformations.getUserModel(0).getUserCode()) {
                if (returnOfTms.length() > 1000) {
                    showLongMessagesInLogcat(returnOfTms);
                } else {
                    Log.d("TMS", returnOfTms);
                }
            }

            Class<?>[] classArray = new Class<?>[]{AcceptorConfigurationUpdate.class};
            AcceptorConfigurationUpdate dataSetReturn = (AcceptorConfigurationUpdate) xmlBuilder.deserializeXml(classArray, returnOfTms);

            AidTable aidTable = null;
            CapkTable capkTable = null;

            //Salvando AID's and CAPK's no cache
            for (DataSet dataSet : dataSetReturn.getData().getAcceptorConfiguration().getDataSet()) {
                if (dataSet.getContent().getTerminalParameters().getAidTable() != null) {
                    aidTable = dataSet.getContent().getTerminalParameters().getAidTable();
                }
                if (dataSet.getContent().getTerminalParameters().getCapkTable() != null) {
                    capkTable = dataSet.getContent().getTerminalParameters().getCapkTable();
                }
            }

            String aidTableToSave = xmlBuilder.serializeObject(new Class<?>[]{AidTable.class}, aidTable);
            String capkTableToSave = xmlBuilder.serializeObject(new Class<?>[]{CapkTable.class}, capkTable);

            applicationCache.saveObject(GlobalInformations.FILE_TABLE_AID, aidTableToSave);
            applicationCache.saveObject(GlobalInformations.FILE_TABLE_CAPK, capkTableToSave);

            // This is the only place success becomes true, reached only after both table files are
            // saved.
            this.success = true;

        } catch (ConnectionNotFoundException e) {
            errorsList.add(ErrorsEnum.CONNECTION_NOT_FOUND);
            e.printStackTrace();
            Logger.saveStackTrace(getContext(), e);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.saveStackTrace(getContext(), e);
            // A specific reason added before the throw, such as INVALID_STONECODE or
            // INVALID_STONE_CODE_OR_UNKNOWN, stays the only entry; GENERIC_ERROR is added only
            // when nothing was recorded.
            if (errorsList.isEmpty()) {
                errorsList.add(ErrorsEnum.GENERIC_ERROR);
            }
        }

        // The result is always null; callers read success and errorsList instead.
        return null;

    }
}
