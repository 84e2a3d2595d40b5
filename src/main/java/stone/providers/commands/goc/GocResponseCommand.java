package stone.providers.commands.goc;

import stone.providers.commands.CommandResponseAbstract;

/**
 * GOC response. On success a block follows the status: length(3), decision(1), signature(1),
 * offline PIN(1), offline PIN error(1), offline PIN blocked(1), online PIN(1), PIN block(16),
 * KSN(20), EMV data length(3), EMV data (that many characters).
 */
public class GocResponseCommand extends CommandResponseAbstract {

    private int decision;
    private int signature;
    private int pinOffline;
    private int errorPinOffline;
    private int pinOfflineBlocked;
    private int pinOnline;
    private String pinBlk;
    private String keySerialNumber;
    private int emvDataLength;
    private String emvData;

    public GocResponseCommand(String response) {
        super(response);
        if (sucessInRequest()) {
            commandLength = readInt(3);
            decision = readInt(1);
            signature = readInt(1);
            pinOffline = readInt(1);
            errorPinOffline = readInt(1);
            pinOfflineBlocked = readInt(1);
            pinOnline = readInt(1);
            pinBlk = readString(16);
            keySerialNumber = readString(20);
            emvDataLength = readInt(3);
            emvData = readString(emvDataLength);
        }
    }

    public boolean isPinOnline() {
        return pinOnline == 1;
    }

    public String getPinBlk() {
        return pinBlk;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public String getEmvData() {
        return emvData;
    }
}
