/*
 * Loads the locally cached AID and CAPK tables into the connected device through the shared
 * streams held in GlobalInformations. The background run opens with a TLI request built from the
 * supplied GCR command, which must answer status 0 or 20. It then deserializes both cached XML
 * files and sends one TLR request per row, all AIDs first and then all CAPKs. It closes with a TLE
 * request. Each write is followed at once by a read, so requests and responses stay paired on the
 * stream, and the first failure stops the whole sequence.
 */
package stone.providers;

import android.content.Context;

import stone.application.enums.ErrorsEnum;
import stone.application.xml.classes.Aid;
import stone.application.xml.classes.AidTable;
import stone.application.xml.classes.CapkTable;
import stone.application.xml.classes.Capks;
import stone.cache.ApplicationCache;
import stone.providers.commands.CommandWriter;
import stone.providers.commands.gcr.GcrRequestCommand;
import stone.providers.commands.tle.TleRequestCommand;
import stone.providers.commands.tle.TleResponseCommand;
import stone.providers.commands.tli.TliRequestCommand;
import stone.providers.commands.tli.TliResponseCommand;
import stone.providers.commands.tlr.TlrRequestCommand;
import stone.providers.commands.tlr.TlrResponseCommand;
import stone.tables.AidTableToUpload;
import stone.tables.CapkTableToUpload;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stone.utils.RequestAsyncTaskAbstract;

public class LoadTablesProvider extends RequestAsyncTaskAbstract {

    /**
     * Writer and reader are built on the same GlobalInformations streams, so every request written
     * here is answered by the next getResponse call.
     */
    CommandWriter commandWriter;
    CommandReader commandReader;
    ApplicationCache applicationCache;
    /**
     * Turns the cached XML text into AidTable and CapkTable objects.
     */
    XmlBuilder builder;
    /**
     * Handed to the TLI request that opens the load session.
     */
    GcrRequestCommand gcrRequestCommand;

    public LoadTablesProvider(Context context, GcrRequestCommand gcrRequestCommand){
        super(context);
        this.gcrRequestCommand = gcrRequestCommand;
        commandWriter = new CommandWriter(GlobalInformations.inputStream,GlobalInformations.outPutStream, null);
        commandReader = new CommandReader(getContext(), GlobalInformations.inputStream, GlobalInformations.outPutStream);
        applicationCache = new ApplicationCache(getContext());
        builder = new XmlBuilder(getContext());
    }

    @Override
    protected Object doInBackground(Object[] params) {

        try{
            TliRequestCommand tliRequestCommand = new TliRequestCommand(gcrRequestCommand);
            commandWriter.writeRequest(tliRequestCommand);
            TliResponseCommand tliResponseCommand = (TliResponseCommand) commandReader.getResponse();

            // Only 0 and 20 let the load continue. Any other status records the error and jumps to
            // the catch block, which adds UNEXPECTED_STATUS_COMMAND again.
            if (tliResponseCommand.getStatus()!= 0 && tliResponseCommand.getStatus() != 20){
                errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
                throw new Exception();
            }

            // Both tables come from the cache files named by GlobalInformations constants. Nothing
            // is downloaded here, so the device receives whatever was cached last.
            String aidCached =  applicationCache.readArchiveFromCache(GlobalInformations.FILE_TABLE_AID);
            String capkCached = applicationCache.readArchiveFromCache(GlobalInformations.FILE_TABLE_CAPK);

            AidTable aidTable = (AidTable) builder.deserializeXml(new Class[] {AidTable.class}, aidCached);
            CapkTable capkTable = (CapkTable) builder.deserializeXml(new Class[] {CapkTable.class}, capkCached);

            // Rows go one per request, AIDs before CAPKs. An exception from any row skips every
            // remaining row and the TLE request.
            for (Aid row : aidTable.aids){
                uploadCurrentRowAid(row);
            }

            for (Capks capk : capkTable.capks){
                uploadCurrentRowCapk(capk);
            }

            // TLE ends the load. Success is set only when it answers status 0.
            TleRequestCommand tleRequestCommand = new TleRequestCommand();
            commandWriter.writeRequest(tleRequestCommand);
            TleResponseCommand tleResponseCommand = (TleResponseCommand) commandReader.getResponse();

            if (tleResponseCommand.getStatus() == 0){
                success = true;
            }else {
                throw new Exception();
            }
        }catch (Exception e){
            errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
            e.printStackTrace();
            Logger.saveStackTrace(getContext(), e);
        }
        return success;
    }

    /**
     * Maps one cached CAPK row to upload fields and sends it in its own TLR request. Any status
     * other than 0 throws back to doInBackground.
     */
    private void uploadCurrentRowCapk(Capks row) throws Exception {

        TlrRequestCommand tlrRequestCommand = new TlrRequestCommand();
        CapkTableToUpload capkToUpload = new CapkTableToUpload();

        capkToUpload.setTABACQ(row.getAcquirerNumber());
        capkToUpload.setTABRECIDX(row.getRecIdx());
        capkToUpload.setT2RID(row.getRID());
        capkToUpload.setT2CAPKIDX(row.getCapkIdx());
        capkToUpload.setT2RUF1("00");
        // The length counts bytes while the exponent is a hex string of two characters per byte,
        // so a length of 3 keeps the first 6 characters. A string shorter than that makes
        // substring throw, and the load fails.
        if(row.getExponentLength() !=null){
            capkToUpload.setT2EXP(row.getExponent().substring(0, row.getExponentLength() * 2));
        }else {
            capkToUpload.setT2EXP(row.getExponent());
        }

        // Same byte-to-hex-character trimming as the exponent. A null length sends the modulus
        // string unchanged.
        if ((row.getModulusLength() !=null)){
            capkToUpload.setT2MOD(row.getModulus().substring(0, row.getModulusLength() * 2));
        } else{
            capkToUpload.setT2MOD(row.getModulus());
        }

        // The status flag tells whether a real checksum is sent. Without one, the flag is false
        // and a 40-character zero checksum fills the field.
        if (row.getCheckSum() !=null){
            capkToUpload.setT2CHKSTAT(true);
            capkToUpload.setT2CHECKSUM(row.getCheckSum());
        }else {
            capkToUpload.setT2CHKSTAT(false);
            capkToUpload.setT2CHECKSUM("0000000000000000000000000000000000000000");
        }

        capkToUpload.setT2RUF2("000000000000000000000000000000000000000000");

        tlrRequestCommand.capkTableToUploadList.add(capkToUpload);

        commandWriter.writeRequest(tlrRequestCommand);
        TlrResponseCommand tlrResponseCommand = (TlrResponseCommand) commandReader.getResponse();

        // CAPK rows accept only status 0, unlike the TLI step, which also allows 20.
        if (!(tlrResponseCommand.getStatus() == 0)){
            throw new Exception();
        }

    }

    /**
     * Copies one cached AID row into upload fields and sends it in its own TLR request. ICC
     * standard, application versions, merchant id, MCC, terminal id, RUF1 and ARCOFFLN are written
     * as the fixed values shown, whatever the row holds.
     */
    private void uploadCurrentRowAid(Aid row) throws Exception {

        TlrRequestCommand tlrRequestCommand = new TlrRequestCommand();
        AidTableToUpload aidToUpload = new AidTableToUpload();

        // A non-numeric acquirer number throws NumberFormatException, which ends the load through
        // the catch in doInBackground.
        aidToUpload.setTABACQ(Integer.parseInt(row.getAcquirerNumber()));
        aidToUpload.setTABRECIDX(row.getRecidx());
        aidToUpload.setT1AID(row.getApplicationId());
        aidToUpload.setT1APPTYPE(row.getApplicationType());
        aidToUpload.setT1DEFLABEL(row.getApplicationName());
        aidToUpload.setT1ICCSTD("03");
        aidToUpload.setT1APPVER1("0002");
        aidToUpload.setT1APPVER2("0002");
        aidToUpload.setT1APPVER3("0000");
        aidToUpload.setT1TRMCNTRY(row.getTerminalCountry());
        aidToUpload.setT1TRMCURR(row.getTerminalCurrencyCode());
        aidToUpload.setT1TRMCRREXP(row.getTerminalCurrencyExponent());
        aidToUpload.setT1MERCHID("020000080750001");
        aidToUpload.setT1MCC("0000");
        aidToUpload.setT1TRMID("0");
        aidToUpload.setT1TRMCAPAB(row.getTerminalCapabilities());
        aidToUpload.setT1ADDTRMCP(row.getAdditionalTerminalCapabilities());
        aidToUpload.setT1TRMTYP(row.getTerminalType());
        aidToUpload.setT1TACDEF(row.getTerminalActionCodeDefault());
        aidToUpload.setT1TACDEN(row.getTerminalActionCodeDenial());
        aidToUpload.setT1TACONL(row.getTerminalActionCodeOnline());
        aidToUpload.setT1FLRLIMIT(row.getFloorLimit());
        aidToUpload.setT1TCC(row.getTCC());
        aidToUpload.setT1CTLSZEROAM(row.getCTLSZEROAM());
        aidToUpload.setT1CTLSMODE(row.getCTLSMODE());
        aidToUpload.setT1CTLSTRNLIM(row.getCTLSTRNLIM());
        aidToUpload.setT1CTLSFLRLIM(row.getCTLSFLRLIM());
        aidToUpload.setT1CTLSCVMLIM(row.getCTLSCVMLIM());
        aidToUpload.setT1CTLSAPPVER(row.getCTLSAPPVER());
        aidToUpload.setT1RUF1("0");
        aidToUpload.setT1TDOLDEF(row.gettDol());
        aidToUpload.setT1DDOLDEF(row.getdDol());
        aidToUpload.setT1ARCOFFLN("Y1Z1Y3Z3");

        tlrRequestCommand.aidTableToUploadList.add(aidToUpload);

        commandWriter.writeRequest(tlrRequestCommand);
        TlrResponseCommand tlrResponseCommand = (TlrResponseCommand) commandReader.getResponse();

        // AID rows are judged by sucessInRequest rather than by comparing the raw status as the
        // CAPK path does.
        if (!tlrResponseCommand.sucessInRequest()){
            throw new Exception();
        }

    }
}
