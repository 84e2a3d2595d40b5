package stone.providers.commands.fnc;

import stone.providers.commands.CommandResponseAbstract;

/**
 * FNC response: only the command id and the status are used.
 */
public class FncResponseCommand extends CommandResponseAbstract {

    public FncResponseCommand(String response) {
        super(response);
    }
}
