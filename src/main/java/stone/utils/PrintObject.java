package stone.utils;

/**
 * One text to print on the pinpad: the message with the font size and alignment codes that the
 * PRT command sends (one digit each).
 */
public class PrintObject {

    private String message;
    private Integer size;
    private Integer align;

    public PrintObject(String message, Integer size, Integer align) {
        this.message = message;
        this.size = size;
        this.align = align;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getAlign() {
        return align;
    }
}
