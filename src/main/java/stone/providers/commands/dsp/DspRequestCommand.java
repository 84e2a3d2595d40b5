package stone.providers.commands.dsp;

import stone.providers.commands.CommandRequestAbstract;

/**
 * Shows a message on the pinpad display (two lines of 16 characters): "DSP032" and the message
 * cut or padded with spaces on the right to 32 characters.
 */
public class DspRequestCommand extends CommandRequestAbstract {

    private static final int MESSAGE_LENGTH = 32;

    private String message = "";

    public DspRequestCommand() {
        super();
        this.commandId = "DSP";
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCommand() {
        this.command = "";
        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        this.addStringAtCommandWithPaddingRight(message, ' ', MESSAGE_LENGTH);
        this.stopCommandBlock();
        return this.command;
    }
}
