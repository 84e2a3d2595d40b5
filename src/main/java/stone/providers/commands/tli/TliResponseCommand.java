package stone.providers.commands.tli;

import stone.providers.commands.CommandResponseAbstract;

/**
 * TLI response: only the command id and the status are used.
 */
public class TliResponseCommand extends CommandResponseAbstract {

    public TliResponseCommand(String response) {
        super(response);
    }
}
