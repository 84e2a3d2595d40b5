/*
 * Builds the text of one PRT pinpad request from a print action and the data captured at
 * construction, adding fields through the inherited command-building helpers. The constructor
 * copies size, alignment and message from the print object. Horizontal, steps and qrCode come only
 * from setters, so callers must set the ones their action needs before calling getCommand.
 * getCommand writes the command id and the action value inside a command block, then the fields
 * that action needs, and returns the accumulated command. Text fields go through normalizeString,
 * which reduces them to ASCII.
 */
package stone.providers.commands.prt;

import java.text.Normalizer;
import java.util.EmptyStackException;

import stone.providers.commands.CommandRequestAbstract;
import stone.utils.GlobalInformations;
import stone.utils.PinpadObject;
import stone.utils.PrintObject;
import stone.utils.Utilities;

/**
 * This class implements the PRT commands. It can create requests of type begin,
 * end, step, print, print image and print qr code.
 */
public class PrtRequestCommand extends CommandRequestAbstract {

    // Actions
    PrintAction printAction;

    // Attributes
    private String message;
    private Integer size;
    private Integer alignment;
    /**
     * Null means getHorizontal picks a default from the message.
     */
    private Integer horizontal;
    /**
     * Has no default: getSteps unboxes it, so a Step command built before setSteps throws
     * NullPointerException.
     */
    private Integer steps;
    private Integer qrCode;
    private Utilities utilities;

    private PinpadObject pinpadObject;

    public PrtRequestCommand(PrintAction printAction, PrintObject printObject, PinpadObject pinpadObject) {
        super();
        this.commandId = "PRT";
        this.pinpadObject = pinpadObject;
        this.printAction = printAction;
        // With a null print object, size, alignment and message stay null, and any action that
        // sends text then fails in normalizeString.
        if (printObject != null) {
            this.size = printObject.getSize();
            this.alignment = printObject.getAlign();
            this.message = printObject.getMessage();
        }
    }

    public String getCommand() {

        this.addStringAtCommand(getCommandId());
        this.startCommandBlock();
        this.addIntAtCommand(printAction.getValue(), 1);

        switch (printAction) {
            case Begin:
            case End:
                // There is no parameters for begin and end
                break;
            case Print:
                this.addIntAtCommand(this.size, 1);
                this.addIntAtCommand(this.alignment, 1);
                // The length is counted on the normalized text that is sent: "Não €" (5) is
                // sent as "Nao " (4).
                this.addIntAtCommand(normalizeString(message).length(), 3);
                this.addStringAtCommand(normalizeString(message));
                break;
            case PrintImage:
                // Ingenico pinpads take a fixed 1 before the text. Other manufacturers take the
                // value from getHorizontal instead, so only they depend on the message or
                // setHorizontal for that field.
                if (pinpadObject.getManufacter().equals(GlobalInformations.INGENICO)){
                    this.addIntAtCommand(1, 1);
                    this.addIntAtCommand(normalizeString(message).length(), 3);
                    this.addStringAtCommand(normalizeString(message));
                }else {
                    this.addIntAtCommand(getHorizontal(), 4);
                    this.addIntAtCommand(normalizeString(message).length(), 3);
                    this.addStringAtCommand(normalizeString(message));
                }

                break;
            case Step:
                this.addIntAtCommand(getSteps(), 4);
                break;
            case PrintQrCode:
                // The three leading values are fixed for each manufacturer, and both branches then
                // send the same length and padded text.
                if (pinpadObject.getManufacter().equals(GlobalInformations.INGENICO)){
                    this.addIntAtCommand(3, 1);
                    this.addIntAtCommand(1, 1);
                    this.addIntAtCommand(3, 1);
                }else{
                    this.addIntAtCommand(8, 2);
                    this.addIntAtCommand(2, 1);
                    this.addIntAtCommand(55, 4);
                }


                this.addIntAtCommand(normalizeString(message).length(), 3);
                // The declared length is the unpadded text's length, but the text itself is
                // right-padded with spaces to 512 characters.
                this.addStringAtCommandWithPaddingRight(normalizeString(message), ' ', 512);
                break;
            default:
                throw new EmptyStackException();
        }

        this.stopCommandBlock();

        return this.command;
    }

    public int getHorizontal() {
        // When unset, the message picks the default: exactly "Reprint5" gives 15, and anything
        // else, such as "Reprint", gives 50. A null message throws NullPointerException here.
        if (horizontal == null) {
            if (message.equals("Reprint5")) {
                return 15;
            } else {
                return 50;
            }
        }
        return horizontal;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getQrCode() {
        return qrCode;
    }

    public void setQrCode(int qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public String toString() {
        return "PrtRequestCommand{" +
                "printAction=" + printAction +
                ", message='" + message + '\'' +
                ", size=" + size +
                ", alignment=" + alignment +
                ", horizontal=" + horizontal +
                ", steps=" + steps +
                ", qrCode=" + qrCode +
                '}';
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex then
     * drops every non-ASCII character, so "Ação" becomes "Acao" while characters with no ASCII
     * base vanish. A null input throws NullPointerException.
     */
    public static String normalizeString(String stringToNormalize){
       return Normalizer.normalize(stringToNormalize, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }
}
