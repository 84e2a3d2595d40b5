package stone.providers.commands.tli;

import stone.providers.commands.CommandRequestAbstract;
import stone.providers.commands.gcr.GcrRequestCommand;

/**
 * Starts a table load with the acquirer index and table version of a GCR: "TLI012" then
 * ACQIDX(2) TABVER(10).
 */
public class TliRequestCommand extends CommandRequestAbstract {

    private GcrRequestCommand gcrRequestCommand;

    public TliRequestCommand(GcrRequestCommand gcrRequestCommand) {
        super();
        this.commandId = "TLI";
        this.gcrRequestCommand = gcrRequestCommand;
    }

    public String getCommand() {
        this.command = "";
        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        this.addIntAtCommand(Integer.parseInt(gcrRequestCommand.getAcqidxreq()), 2);
        this.addStringAtCommand(gcrRequestCommand.getTabVer());
        this.stopCommandBlock();
        return this.command;
    }
}
