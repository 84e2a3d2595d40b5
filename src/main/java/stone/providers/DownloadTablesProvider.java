/*
 * Downloads the AID and CAPK tables from the terminal management service and caches them. An
 * AcceptorConfigurationUpdate request is built from the user model, serialized to XML and posted,
 * and the reply is parsed back into the same type. The tables found in the reply's data sets are
 * serialized again and saved in ApplicationCache under their GlobalInformations file names.
 * success is set only after both saves.
 */
package stone.providers;

import android.app.Activity;
import android.util.Log;

import stone.application.ConnectionPost;
import stone.application.enums.ErrorsEnum;
import stone.application.tms.AcceptorConfigurationUpdate;
import stone.application.tms.TablesDownloader;
import stone.application.tms.subclass.DataSet;
import stone.application.xml.classes.AidTable;
import stone.application.xml.classes.CapkTable;
import stone.cache.ApplicationCache;
import stone.user.UserModel;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.RequestAsyncTaskAbstract;

public class DownloadTablesProvider extends RequestAsyncTaskAbstract {
    UserModel userModel;

    public DownloadTablesProvider(Activity activity, UserModel userModel){
        super(activity);
        this.userModel = userModel;
        setActivity(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try{
            ApplicationCache cache = new ApplicationCache(getContext());

            TablesDownloader tablesDownloader = new TablesDownloader(this.getContext());
            AcceptorConfigurationUpdate acceptorConfigurationUpdate = tablesDownloader.createAAccConfUpdate(userModel);

            XmlBuilder builder = new XmlBuilder(getContext());
            Class[] classArray = {AcceptorConfigurationUpdate.class};
            String acceptorAsString = builder.serializeObject(classArray, acceptorConfigurationUpdate);

            ConnectionPost connectionPost = new ConnectionPost(getActivity());
            String returnOfTms = connectionPost.execute("https://tmsproxy.acquirer.example/Report", acceptorAsString);

            // The raw reply is logged only for one user code of the first session user; replies
            // over 1000 characters go to showLongMessagesInLogcat instead of a single Log.d.
            if(GlobalInformations.getUserModel(0).getUserCode() == 1908) {
                if(returnOfTms.length() > 1000){
                    showLongMessagesInLogcat(returnOfTms);
                }else {
                    Log.d("TMS", returnOfTms);
                }
            }

            // The request's class array is reused because the reply has the same root type.
            AcceptorConfigurationUpdate configurationUpdateResponse = (AcceptorConfigurationUpdate) builder.deserializeXml(classArray, returnOfTms);

            AidTable aidTable = null;
            CapkTable capkTable = null;
            // When several data sets carry a table, the last one read wins; a data set without a
            // table leaves the earlier value in place.
            for(DataSet dataSet : configurationUpdateResponse.getData().getAcceptorConfiguration().getDataSet()){

                if(dataSet.getContent().getTerminalParameters().getAidTable() != null){
                    aidTable = dataSet.getContent().getTerminalParameters().getAidTable();
                }

                if(dataSet.getContent().getTerminalParameters().getCapkTable() != null){
                    capkTable = dataSet.getContent().getTerminalParameters().getCapkTable();
                }

            }

            // A table that appears in no data set reaches this call as null.
            String aidTableToSave = builder.serializeObject(new Class[]{AidTable.class}, aidTable);
            String capkTableToSave = builder.serializeObject(new Class[]{CapkTable.class}, capkTable);
            // The AID table is saved first, so if the CAPK save fails the AID table is already
            // written.
            cache.saveObject(GlobalInformations.FILE_TABLE_AID, aidTableToSave);
            cache.saveObject(GlobalInformations.FILE_TABLE_CAPK, capkTableToSave);
            this.success = true;

        }catch (Exception e){
            errorsList.add(ErrorsEnum.GENERIC_ERROR);
            e.printStackTrace();
            Logger.saveStackTrace(getContext(), e);
        }



        return this.success;
    }
}
