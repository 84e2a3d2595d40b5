package stone.providers.commands;

/**
 * Base of the pinpad requests. Subclasses build the command text in getCommand(): the command id,
 * then a block written as a 3-digit length followed by its data.
 */
public abstract class CommandRequestAbstract {

    protected String commandId;
    protected String command = "";

    // Position in command where the open block starts, -1 when no block is open.
    private int blockStart = -1;

    public CommandRequestAbstract() {
    }

    public String getCommandId() {
        return commandId;
    }

    public abstract String getCommand();

    public void addStringAtCommand(String value) {
        this.command += value;
    }

    /**
     * Writes the value in decimal, zero-padded on the left to length digits.
     */
    public void addIntAtCommand(long value, int length) {
        this.command += String.format("%0" + length + "d", value);
    }

    /**
     * Writes the value cut or padded on the right with paddingChar to exactly length characters.
     */
    public void addStringAtCommandWithPaddingRight(String value, char paddingChar, int length) {
        StringBuilder builder = new StringBuilder(value.length() > length ? value.substring(0, length) : value);
        while (builder.length() < length) {
            builder.append(paddingChar);
        }
        this.command += builder.toString();
    }

    public void startCommandBlock() {
        this.blockStart = this.command.length();
    }

    /**
     * Puts the 3-digit length of the data added since startCommandBlock() in front of that data.
     */
    public void stopCommandBlock() {
        String blockData = this.command.substring(blockStart);
        this.command = this.command.substring(0, blockStart) + String.format("%03d", blockData.length()) + blockData;
        this.blockStart = -1;
    }
}
