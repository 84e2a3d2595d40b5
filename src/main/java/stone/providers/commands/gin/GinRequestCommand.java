/*
 * Builds the GIN request from the command id and a two-digit acquirer index, placed inside the
 * command block.
 */
package stone.providers.commands.gin;

import stone.providers.commands.CommandRequestAbstract;

/**
 * Asks for the pinpad's general information (acquirer index 00): "GIN00200".
 */
public class GinRequestCommand extends CommandRequestAbstract {

    /**
     * There is no setter, so the index stays 0 and is always written as two digits.
     */
    private int acquirerIndex = 0;

    public GinRequestCommand() {
        super();
        this.commandId = "GIN";
    }

    public String getCommand() {
        this.command = "";
        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        this.addIntAtCommand(acquirerIndex, 2);
        this.stopCommandBlock();
        return this.command;
    }
}
