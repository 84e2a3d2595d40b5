package stone.providers.commands.prt;

import stone.providers.commands.CommandResponseAbstract;

/**
 * PRT response: only the command id and the status are used.
 */
public class PrtResponseCommand extends CommandResponseAbstract {

    public PrtResponseCommand(String response) {
        super(response);
    }
}
