package stone.providers.commands.lfi;

import stone.providers.commands.CommandResponseAbstract;

/**
 * LFI response: only the command id and the status are used.
 */
public class LfiResponseCommand extends CommandResponseAbstract {

    public LfiResponseCommand(String response) {
        super(response);
    }
}
