package stone.providers.commands.tle;

import stone.providers.commands.CommandResponseAbstract;

/**
 * TLE response: only the command id and the status are used.
 */
public class TleResponseCommand extends CommandResponseAbstract {

    public TleResponseCommand(String response) {
        super(response);
    }
}
