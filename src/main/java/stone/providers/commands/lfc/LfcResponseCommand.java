package stone.providers.commands.lfc;

import stone.providers.commands.CommandResponseAbstract;

/**
 * LFC response: only the command id and the status are used.
 */
public class LfcResponseCommand extends CommandResponseAbstract {

    public LfcResponseCommand(String response) {
        super(response);
    }
}
