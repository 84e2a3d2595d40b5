package stone.providers.commands.lfe;

import stone.providers.commands.CommandResponseAbstract;

/**
 * LFE response: only the command id and the status are used.
 */
public class LfeResponseCommand extends CommandResponseAbstract {

    public LfeResponseCommand(String response) {
        super(response);
    }
}
