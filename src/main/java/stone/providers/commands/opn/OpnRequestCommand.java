/*
 * Builds the OPN request: the command id followed by an empty command block. getCommand clears
 * command first, so repeated calls return the same text instead of appending to it.
 */
package stone.providers.commands.opn;

import stone.providers.commands.CommandRequestAbstract;

/**
 * Opens the pinpad session: "OPN000".
 */
public class OpnRequestCommand extends CommandRequestAbstract {

    public OpnRequestCommand() {
        super();
        this.commandId = "OPN";
    }

    public String getCommand() {
        this.command = "";
        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        this.stopCommandBlock();
        return this.command;
    }
}
