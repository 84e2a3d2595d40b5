/*
 * Builds the XML-mapped request objects for terminal management. One is a status report that
 * activates the application for a merchant code and a terminal key; the other is a configuration
 * update that asks for the AIDS and CAPKS terminal parameter tables. Each method fills a fresh
 * object graph of header, data sets and POI identification and returns it to the caller.
 * activeApplication stamps its header with the time the downloader was constructed, while
 * createAAccConfUpdate uses the time of each call.
 */
package stone.application.tms;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import stone.application.tms.enums.PoiComponentTypeCode;
import stone.application.tms.subclass.Content;
import stone.application.tms.subclass.DataSet;
import stone.application.tms.subclass.DataSetRequired;
import stone.application.tms.subclass.PoiComponent;
import stone.application.tms.subclass.PointOfInteractionComponentIdentification;
import stone.application.tms.subclass.StatusReportContent;
import stone.application.tms.subclass.StatusReportData;
import stone.application.xml.classes.DataSetIdentification;
import stone.application.xml.classes.Header;
import stone.application.xml.classes.PoiIdentification;
import stone.application.xml.classes.SecurityTrailer;
import stone.application.xml.enums.ContentTypeEnum;
import stone.application.xml.enums.DataSetCategoryCodeEnum;
import stone.application.xml.enums.PartyTypeCodeEnum;
import stone.user.UserModel;
import stone.utils.GlobalInformations;

public class TablesDownloader {

    private Context context;
    /**
     * Set once in the constructor, so every activeApplication call on the same instance carries
     * the same CreationDateTime.
     */
    Date transactionDateTime;

    public TablesDownloader(Context context){
        this.context = context;
        this.transactionDateTime = new Date();

    }

    /**
     * Returns a request holding exactly one data set built from stoneCode and sak; neither
     * argument is checked, so a null passes straight into the identifications.
     */
    public StatusReportRequest activeApplication(String stoneCode, String sak){

        StatusReportRequest statusReportRequest = new StatusReportRequest();

        statusReportRequest.data = new StatusReportData();

        statusReportRequest.data.header = new Header();
        // DownloadTransfer false and FormatVersion 2.0 are fixed for this message;
        // createAAccConfUpdate leaves DownloadTransfer unset.
        statusReportRequest.data.header.DownloadTransfer = false;
        statusReportRequest.data.header.FormatVersion = "2.0";
        // The timestamp is the date part, a literal T, then the time part, both from the
        // GlobalInformations formatters; with date D and time H the value is DTH.
        statusReportRequest.data.header.CreationDateTime = GlobalInformations.FORMAT_DATE.format(transactionDateTime) + "T" +
                GlobalInformations.FORMAT_HOUR.format(transactionDateTime);

        statusReportRequest.data.securityTrailer = new SecurityTrailer();
        // Marks the message content as plain data with no protection applied.
        statusReportRequest.data.securityTrailer.contentType = ContentTypeEnum.PlainData;

        statusReportRequest.data.statusReport = new StatusReportContent();
        statusReportRequest.data.statusReport.POIIdentification = new PoiIdentification();
        // Type is OriginatingPOI and Issuer is TerminalManager here, while createAAccConfUpdate
        // sets both to OriginatingPOI and also fills Identification.
        statusReportRequest.data.statusReport.POIIdentification.Type = PartyTypeCodeEnum.OriginatingPOI;
        statusReportRequest.data.statusReport.POIIdentification.Issuer = PartyTypeCodeEnum.TerminalManager;
        statusReportRequest.data.statusReport.dataSet = new ArrayList<>();
        DataSet dataSet = createDataSetStoneCode(stoneCode, sak);
        statusReportRequest.data.statusReport.dataSet.add(dataSet);

        return statusReportRequest;
    }

    /**
     * Builds a StatusReport data set that requires MerchantParameters and lists two components in
     * this order: the merchant parameters, identified by provider STONECODE and the stone code,
     * then the terminal, whose provider, identification and serial number all hold sak.
     */
    private DataSet createDataSetStoneCode(String stoneCode, String sak) {
        DataSet datasetRequest = new DataSet();
        datasetRequest.Identification = new DataSetIdentification();
        datasetRequest.Identification.Type = DataSetCategoryCodeEnum.StatusReport;
        datasetRequest.content = new Content();
        datasetRequest.content.DataSetRequired = new DataSetRequired();
        datasetRequest.content.DataSetRequired.Identification = new DataSetIdentification();
        datasetRequest.content.DataSetRequired.Identification.Type = DataSetCategoryCodeEnum.MerchantParameters;
        datasetRequest.content.PoiComponent = new ArrayList<>();

        PoiComponent poiComponentMer = new PoiComponent();
        poiComponentMer.Type = PoiComponentTypeCode.MerchantParameters;
        poiComponentMer.Identification = new PointOfInteractionComponentIdentification();
        poiComponentMer.Identification.ProviderIdentification = "STONECODE";
        poiComponentMer.Identification.Identification = stoneCode;
        PoiComponent poiComponentTerm = new PoiComponent();
        poiComponentTerm.Type = PoiComponentTypeCode.Terminal;
        poiComponentTerm.Identification = new PointOfInteractionComponentIdentification();
        poiComponentTerm.Identification.ProviderIdentification = sak;
        poiComponentTerm.Identification.Identification = sak;
        poiComponentTerm.Identification.SerialNumber = sak;
        datasetRequest.content.PoiComponent.add(poiComponentMer);
        datasetRequest.content.PoiComponent.add(poiComponentTerm);

        return datasetRequest;
    }


    /**
     * Builds a configuration update in the status report namespace that asks for two terminal
     * parameter tables, AIDS then CAPKS, each at version 1. userModel must not be null, because
     * its merchant SAK identifies the POI.
     */
    public AcceptorConfigurationUpdate createAAccConfUpdate(UserModel userModel){

        /*GET CURRENT TIME*/
        Date currentTime = Calendar.getInstance().getTime();

        // Uses the time of this call, not the construction time that activeApplication uses.
        String currentTimeAsString = GlobalInformations.FORMAT_DATE.format(currentTime)+"T"
                +GlobalInformations.FORMAT_HOUR.format(currentTime);

        AcceptorConfigurationUpdate acceptorConfigurationUpdate = new AcceptorConfigurationUpdate();

        // Replaces the AcceptorConfigurationUpdate default namespace, so the root Document carries
        // the status report namespace.
        acceptorConfigurationUpdate.xmlns = "urn:StatusReportV02.1";

        // Only the StsRpt branch is filled here; the AccptrCfgtnUpd data field keeps the empty
        // object the class creates.
        acceptorConfigurationUpdate.setStatusReportData(new StatusReportData());

        acceptorConfigurationUpdate.getStatusReportData().header = new Header();
        acceptorConfigurationUpdate.getStatusReportData().header.CreationDateTime = currentTimeAsString;
        acceptorConfigurationUpdate.getStatusReportData().header.FormatVersion = "2.0";

        DataSet aidTableDataSet = new DataSet();

        aidTableDataSet.content = new Content();
        aidTableDataSet.content.DataSetRequired = new DataSetRequired();
        aidTableDataSet.content.DataSetRequired.Identification = new DataSetIdentification();
        aidTableDataSet.content.DataSetRequired.Identification.name = "AIDS";
        aidTableDataSet.content.DataSetRequired.Identification.Type = DataSetCategoryCodeEnum.TerminalParameters;
        aidTableDataSet.content.DataSetRequired.Identification.Version = "1";

        aidTableDataSet.Identification = new DataSetIdentification();
        // The outer identification records when the data set was made and marks it as a status
        // report; the inner DataSetRequired names the table being asked for.
        aidTableDataSet.Identification.creationDateTime = currentTimeAsString;
        aidTableDataSet.Identification.Type = DataSetCategoryCodeEnum.StatusReport;


        acceptorConfigurationUpdate.getStatusReportData().statusReport = new StatusReportContent();
        // The list is created before the first add and the CAPKS set is appended later, so AIDS
        // always comes first.
        acceptorConfigurationUpdate.getStatusReportData().statusReport.dataSet = new ArrayList<>();
        acceptorConfigurationUpdate.getStatusReportData().statusReport.dataSet.add(aidTableDataSet);


        DataSet capkTableDataSet = new DataSet();

        capkTableDataSet.content = new Content();
        capkTableDataSet.content.DataSetRequired = new DataSetRequired();
        capkTableDataSet.content.DataSetRequired.Identification = new DataSetIdentification();
        capkTableDataSet.content.DataSetRequired.Identification.name = "CAPKS";
        capkTableDataSet.content.DataSetRequired.Identification.Type = DataSetCategoryCodeEnum.TerminalParameters;
        capkTableDataSet.content.DataSetRequired.Identification.Version = "1";

        capkTableDataSet.Identification = new DataSetIdentification();
        capkTableDataSet.Identification.creationDateTime = currentTimeAsString;
        capkTableDataSet.Identification.Type = DataSetCategoryCodeEnum.StatusReport;

        acceptorConfigurationUpdate.getStatusReportData().statusReport.dataSet.add(capkTableDataSet);

        acceptorConfigurationUpdate.getStatusReportData().statusReport.POIIdentification = new PoiIdentification();
        acceptorConfigurationUpdate.getStatusReportData().statusReport.POIIdentification.Issuer = PartyTypeCodeEnum.OriginatingPOI;
        acceptorConfigurationUpdate.getStatusReportData().statusReport.POIIdentification.Type = PartyTypeCodeEnum.OriginatingPOI;

        // The terminal identity comes from the user model here, whereas activeApplication receives
        // sak as an argument.
        acceptorConfigurationUpdate.getStatusReportData().statusReport.POIIdentification.Identification = userModel.getMerchantSak();

        return acceptorConfigurationUpdate;

    }


    /*Getter*/
    public Context getContext() {
        return context;

    }
}
