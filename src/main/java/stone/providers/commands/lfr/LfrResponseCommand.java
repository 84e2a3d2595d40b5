package stone.providers.commands.lfr;

import stone.providers.commands.CommandResponseAbstract;

/**
 * LFR response: only the command id and the status are used.
 */
public class LfrResponseCommand extends CommandResponseAbstract {

    public LfrResponseCommand(String response) {
        super(response);
    }
}
