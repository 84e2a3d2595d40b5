package stone.providers.commands.dsp;

import stone.providers.commands.CommandResponseAbstract;

/**
 * DSP response: only the command id and the status are used.
 */
public class DspResponseCommand extends CommandResponseAbstract {

    public DspResponseCommand(String response) {
        super(response);
    }
}
