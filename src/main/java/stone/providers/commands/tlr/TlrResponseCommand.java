package stone.providers.commands.tlr;

import stone.providers.commands.CommandResponseAbstract;

/**
 * TLR response: only the command id and the status are used.
 */
public class TlrResponseCommand extends CommandResponseAbstract {

    public TlrResponseCommand(String response) {
        super(response);
    }
}
