package stone.providers.commands;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the pinpad responses: the command id (3 characters) and the status (3 digits) are read
 * here; subclasses read the rest of the text in order with readInt, readString and readDateTime.
 */
public abstract class CommandResponseAbstract {

    protected String response;
    protected String commandId;
    protected int status;
    /**
     * Length of the data block that follows the status, read by the subclasses that have one.
     */
    protected int commandLength;

    // Index of the next character to read.
    private int position;

    public CommandResponseAbstract(String response) {
        this.response = response;
        this.commandId = readString(3);
        this.status = readInt(3);
    }

    protected String readString(int length) {
        String value = response.substring(position, position + length);
        position += length;
        return value;
    }

    protected int readInt(int length) {
        return Integer.parseInt(readString(length).trim());
    }

    /**
     * Returns null when the text does not match the pattern (e.g. a zero-filled date).
     */
    protected Date readDateTime(int length, String pattern) {
        String value = readString(length);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getCommandId() {
        return commandId;
    }

    public int getStatus() {
        return status;
    }

    public boolean sucessInRequest() {
        return status == 0;
    }
}
