/*
 * Parses a GIN reply. The base constructor reads the command id and the status; then, only when
 * the status is 0, this constructor reads the fixed-width device fields in order and trims the
 * padded texts. On any other status every field stays null, and the getters and toString return
 * only what was read.
 */
package stone.providers.commands.gin;

import stone.providers.commands.CommandResponseAbstract;

/**
 * GIN response. On success a block follows the status: length(3), maker(20), model(19),
 * contactless support(1), software version(20), specification version(4), manufacturer
 * version(16), serial number(20). Texts are trimmed.
 */
public class GinResponseCommand extends CommandResponseAbstract {

    private String name;
    private String model;
    private String ctlsSupport;
    private String softwareVersion;
    private String specificationVersion;
    private String manufacturerVersion;
    private String serialNumber;

    public GinResponseCommand(String response) {
        super(response);
        // The fields after the length take 100 characters, so a successful reply must hold at
        // least 109 characters, or readString throws StringIndexOutOfBoundsException.
        if (sucessInRequest()) {
            // The length is stored but is not used to limit the reads that follow.
            commandLength = readInt(3);
            name = readString(20).trim();
            model = readString(19).trim();
            // Not trimmed: it keeps its single character as received.
            ctlsSupport = readString(1);
            softwareVersion = readString(20).trim();
            specificationVersion = readString(4).trim();
            manufacturerVersion = readString(16).trim();
            serialNumber = readString(20).trim();
        }
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return "GinResponseCommand{" +
                "status=" + getStatus() +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", ctlsSupport='" + ctlsSupport + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", specificationVersion='" + specificationVersion + '\'' +
                ", manufacturerVersion='" + manufacturerVersion + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
