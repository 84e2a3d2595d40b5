package stone.providers.commands.prt;

/**
 * PRT actions; getValue() is the one-digit action code sent first in the PRT block.
 */
public enum PrintAction {
    Begin(0),
    End(1),
    Step(2),
    Print(3),
    PrintImage(4),
    PrintQrCode(5);

    private final int value;

    PrintAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
