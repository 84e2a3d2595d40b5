/*
 * Builds the TLE request: the command id followed by an empty command block. getCommand clears
 * command first, so repeated calls return the same text instead of appending to it.
 */
package stone.providers.commands.tle;

import stone.providers.commands.CommandRequestAbstract;

/**
 * Ends a table load: "TLE000".
 */
public class TleRequestCommand extends CommandRequestAbstract {

    public TleRequestCommand() {
        super();
        this.commandId = "TLE";
    }

    public String getCommand() {
        this.command = "";
        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        this.stopCommandBlock();
        return this.command;
    }
}
