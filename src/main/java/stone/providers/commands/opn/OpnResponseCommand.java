package stone.providers.commands.opn;

import stone.providers.commands.CommandResponseAbstract;

/**
 * OPN response: only the command id and the status are used.
 */
public class OpnResponseCommand extends CommandResponseAbstract {

    public OpnResponseCommand(String response) {
        super(response);
    }
}
