package stone.providers.commands.gpn;

import stone.providers.commands.CommandResponseAbstract;

/**
 * GPN response. On success a block follows the status: length(3), PIN block(16), KSN(20).
 */
public class GpnResponseCommand extends CommandResponseAbstract {

    private String pinBlk;
    private String keySerialNumber;

    public GpnResponseCommand(String response) {
        super(response);
        if (sucessInRequest()) {
            commandLength = readInt(3);
            pinBlk = readString(16);
            keySerialNumber = readString(20);
        }
    }

    public String getPinBlk() {
        return pinBlk;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }
}
