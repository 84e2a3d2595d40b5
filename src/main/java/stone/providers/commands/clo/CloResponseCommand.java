package stone.providers.commands.clo;

import stone.providers.commands.CommandResponseAbstract;

/**
 * CLO response: only the command id and the status are used.
 */
public class CloResponseCommand extends CommandResponseAbstract {

    public CloResponseCommand(String response) {
        super(response);
    }
}
