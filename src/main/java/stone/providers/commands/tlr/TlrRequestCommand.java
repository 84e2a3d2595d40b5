/*
 * Builds the TLR table-record request from two public lists that the caller fills before calling
 * getCommand. The record count comes first, then the text each record returns from getRecord. AID
 * records are always sent before CAPK records, whatever order the caller filled the lists in.
 */
package stone.providers.commands.tlr;

import java.util.ArrayList;
import java.util.List;

import stone.providers.commands.CommandRequestAbstract;
import stone.tables.AidTableToUpload;
import stone.tables.CapkTableToUpload;

/**
 * Sends table records: "TLR" then a block of NREC(2) and the records, AID records first, then CAPK
 * records.
 */
public class TlrRequestCommand extends CommandRequestAbstract {

    public List<AidTableToUpload> aidTableToUploadList = new ArrayList<>();
    public List<CapkTableToUpload> capkTableToUploadList = new ArrayList<>();

    public TlrRequestCommand() {
        super();
        this.commandId = "TLR";
    }

    public String getCommand() {
        // Clearing command makes each call rebuild the text rather than append to what an earlier
        // call built.
        this.command = "";
        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        // One two-digit count covers both lists, e.g. 3 AID records and 2 CAPK records give "05".
        this.addIntAtCommand(aidTableToUploadList.size() + capkTableToUploadList.size(), 2);
        for (AidTableToUpload aid : aidTableToUploadList) {
            this.addStringAtCommand(aid.getRecord());
        }
        for (CapkTableToUpload capk : capkTableToUploadList) {
            this.addStringAtCommand(capk.getRecord());
        }
        this.stopCommandBlock();
        return this.command;
    }
}
