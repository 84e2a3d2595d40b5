package stone.providers.commands.rmc;

import stone.providers.commands.CommandResponseAbstract;

/**
 * RMC response: only the command id and the status are used.
 */
public class RmcResponseCommand extends CommandResponseAbstract {

    public RmcResponseCommand(String response) {
        super(response);
    }
}
