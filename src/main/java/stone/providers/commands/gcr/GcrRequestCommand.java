/*
 * Builds the GCR card-read request from the acquirer index, application type and amount set by the
 * caller, the current date and time, and a table version. getTabVer is also used by
 * TliRequestCommand, so both requests carry the same table version. The setters must be called
 * before getCommand, which rebuilds the text from the start on each call.
 */
package stone.providers.commands.gcr;

import java.text.SimpleDateFormat;
import java.util.Date;

import stone.providers.commands.CommandRequestAbstract;
import stone.utils.GlobalInformations;

/**
 * Asks the pinpad to read a card: "GCR041" then ACQIDXREQ(2) APPTYPREQ(2) AMOUNT(12) DATE(6,
 * yyMMdd) TIME(6, HHmmss) TABVER(10) QTDAPP(2, "00") CTLSON(1, "0").
 */
public class GcrRequestCommand extends CommandRequestAbstract {

    private static final String DEFAULT_TAB_VER = "0000000000";

    /**
     * Kept as text and parsed with Integer.parseInt when the command is built, so acqidxreq and
     * apptypreq must hold digits by then, or getCommand throws NumberFormatException.
     */
    private String acqidxreq;
    private String apptypreq;
    private Long amount;

    public GcrRequestCommand() {
        super();
        this.commandId = "GCR";
    }

    public String getAcqidxreq() {
        return acqidxreq;
    }

    public void setAcqidxreq(String acqidxreq) {
        this.acqidxreq = acqidxreq;
    }

    public void setApptypreq(String apptypreq) {
        this.apptypreq = apptypreq;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    /**
     * GlobalInformations.alternativeTabVer zero-padded to 10 digits when set, else the default.
     */
    public String getTabVer() {
        if (GlobalInformations.alternativeTabVer != null) {
            // "%010d" zero-pads on the left, e.g. "123" becomes "0000000123"; text that is not a
            // number makes Long.parseLong throw NumberFormatException.
            return String.format("%010d", Long.parseLong(GlobalInformations.alternativeTabVer));
        }
        return DEFAULT_TAB_VER;
    }

    public String getCommand() {
        // One Date feeds both the date field and the time field, so the two describe the same
        // instant even if the clock passes midnight between the two format calls.
        Date now = new Date();
        this.command = "";
        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        this.addIntAtCommand(Integer.parseInt(acqidxreq), 2);
        this.addIntAtCommand(Integer.parseInt(apptypreq), 2);
        // A null amount is sent as zero.
        this.addIntAtCommand(amount != null ? amount : 0L, 12);
        this.addStringAtCommand(new SimpleDateFormat("yyMMdd").format(now));
        this.addStringAtCommand(new SimpleDateFormat("HHmmss").format(now));
        this.addStringAtCommand(getTabVer());
        this.addIntAtCommand(0, 2);
        this.addIntAtCommand(0, 1);
        this.stopCommandBlock();
        return this.command;
    }
}
