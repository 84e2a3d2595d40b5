// A stand-in for the Bluetooth pinpad, for the tests and the example: it serves the streams of the
// socket that Robolectric's shadows give the SDK, reads its framed commands and answers them.
package stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

import stone.providers.CommandReader;

/**
 * The pinpad at the other end of the RFCOMM socket. Frames are SYN, text, ETB and the CRC-16 of
 * text plus ETB (high byte first): a bad CRC gets NAK, a good one ACK and then the reply, framed
 * the same way: the command id, a 3-digit status and, for GIN and GCR, a block (3-digit length,
 * data). Other bytes between frames (the SDK's ACK after each reply) are skipped; CAN gets EOT.
 * Statuses: 0 done, 10 a command it doesn't know or one out of turn, 11 a bad parameter, 12 no
 * card inserted, 20 the GCR's table version is not the one of the loaded tables.
 */
public class PinpadStandIn {

    public static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    static final int SYN = 0x16, ETB = 0x17, ACK = 0x06, NAK = 0x15, CAN = 0x18, EOT = 0x04;
    static final int OK = 0, INVALID_CALL = 10, INVALID_PARAMETER = 11, NO_CARD = 12, TABLE_VERSION_DIFFERS = 20;
    static final int AID_RECORD = 284, CAPK_RECORD = 611;
    /** How long the bytes of one frame may take to arrive, and the longest text it reads. */
    static final int FRAME_MILLIS = 1000, MAX_FRAME = 4096;

    private final String maker, model, serial;
    private volatile boolean answering = true, running;
    private volatile String display, tableVersion, loadVersion;
    private volatile int aidRows, capkRows, loadAcquirer;
    private volatile boolean loading, printing;
    private volatile String[] card;
    private volatile int cardAppType;
    private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;
    private Thread thread;

    /** A pinpad that GIN names with this maker, model and serial number. */
    public PinpadStandIn(String maker, String model, String serial) {
        this.maker = maker;
        this.model = model;
        this.serial = serial;
    }

    /** The version of the tables already loaded in it (none at first, so every GCR gets 20). */
    public PinpadStandIn setTableVersion(String tableVersion) {
        this.tableVersion = tableVersion;
        return this;
    }

    /** false: a device that is not a pinpad, reading everything and answering nothing. */
    public PinpadStandIn setAnswering(boolean answering) {
        this.answering = answering;
        return this;
    }

    /** Puts a magnetic card in it; PAN, expiry and service code come from track 2, the name from track 1. */
    public PinpadStandIn insertMagneticCard(String track1, String track2, String track3, int appType) {
        this.card = new String[]{track1, track2, track3};
        this.cardAppType = appType;
        return this;
    }

    /**
     * Takes the socket that the device at this address gives (Robolectric's shadow hands the same one
     * to the SDK's createRfcommSocketToServiceRecord) and serves it on its own thread.
     */
    public PinpadStandIn start(String macAddress) {
        try {
            socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress).createRfcommSocketToServiceRecord(SERIAL_PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        in = shadowOf(socket).getOutputStreamSink();
        out = shadowOf(socket).getInputStreamFeeder();
        running = true;
        thread = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        }, "pinpad-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws InterruptedException {
        running = false;
        if (thread != null) {
            thread.join(2000);
        }
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    /** The text on its display, without the padding. */
    public String getDisplay() {
        return display;
    }

    /** What it printed: a line per Print, "" per Step, "image:NAME" and "qrcode:TEXT". */
    public List<String> getPrinted() {
        return new ArrayList<String>(printed);
    }

    /** The ids of the commands it received with a good CRC, in order. */
    public List<String> getReceived() {
        return new ArrayList<String>(received);
    }

    public String getTableVersion() {
        return tableVersion;
    }

    /** The acquirer of the last load that TLI started. */
    public int getLoadAcquirer() {
        return loadAcquirer;
    }

    /** AID and CAPK records received since the last TLI. */
    public int getAidRows() {
        return aidRows;
    }

    public int getCapkRows() {
        return capkRows;
    }

    private void serve() {
        try {
            while (running) {
                int b = next(-1);
                if (!answering) {
                    continue;
                }
                if (b == CAN) {
                    send(new byte[]{EOT});
                } else if (b == SYN) {
                    readFrame();
                }
            }
        } catch (IOException e) {
            running = false;
        }
    }

    private void readFrame() throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        int b;
        while ((b = next(FRAME_MILLIS)) != ETB) {
            if (b < 0 || text.size() > MAX_FRAME) {
                return;
            }
            text.write(b);
        }
        int high = next(FRAME_MILLIS);
        int low = next(FRAME_MILLIS);
        if (low < 0) {
            return;
        }
        text.write(ETB);
        byte[] data = text.toByteArray();
        if (CommandReader.crc16(data, 0, data.length) != (high << 8) + low) {
            send(new byte[]{NAK});
            return;
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(ACK);
        reply.write(frame(answer(new String(data, 0, data.length - 1, StandardCharsets.ISO_8859_1))));
        send(reply.toByteArray());
    }

    /** The next byte, or -1 when none came within millis (never, when negative) or it was stopped. */
    private int next(int millis) throws IOException {
        long deadline = System.currentTimeMillis() + millis;
        while (running && (millis < 0 || System.currentTimeMillis() <= deadline)) {
            if (in.available() > 0) {
                return in.read();
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return -1;
    }

    private void send(byte[] bytes) throws IOException {
        out.write(bytes);
        out.flush();
    }

    static byte[] frame(String text) {
        byte[] textAndEtb = (text + (char) ETB).getBytes(StandardCharsets.ISO_8859_1);
        int crc = CommandReader.crc16(textAndEtb, 0, textAndEtb.length);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(SYN);
        frame.write(textAndEtb, 0, textAndEtb.length);
        frame.write(crc >> 8);
        frame.write(crc & 0xFF);
        return frame.toByteArray();
    }

    String answer(String request) {
        String id = request.length() >= 3 ? request.substring(0, 3) : "ERR";
        received.add(id);
        try {
            String data = request.substring(6);
            if (Integer.parseInt(request.substring(3, 6)) != data.length()) {
                return status(id, INVALID_PARAMETER);
            }
            switch (id) {
                case "OPN":
                    return status(id, OK);
                case "GIN":
                    return status(id, OK) + block(pad(maker, 20) + pad(model, 19) + "0" + pad("1.00", 20) + "1.00"
                            + pad("1.00", 16) + pad(serial, 20));
                case "DSP":
                    display = data.replaceAll("\\s+$", "");
                    return status(id, OK);
                case "GCR":
                    return readCard(data);
                case "TLI":
                    return status(id, startLoad(data));
                case "TLR":
                    return status(id, loadRecords(data));
                case "TLE":
                    if (!loading) {
                        return status(id, INVALID_CALL);
                    }
                    loading = false;
                    tableVersion = loadVersion;
                    return status(id, OK);
                case "PRT":
                    return status(id, print(data));
                default:
                    return status(id, INVALID_CALL);
            }
        } catch (RuntimeException badNumberOrWidth) {
            return status(id, INVALID_PARAMETER);
        }
    }

    /** GCR block: ACQIDXREQ(2) APPTYPREQ(2) AMOUNT(12) DATE(6) TIME(6) TABVER(10) QTDAPP(2) CTLSON(1). */
    private String readCard(String data) {
        if (data.length() != 41) {
            return status("GCR", INVALID_PARAMETER);
        }
        if (!data.substring(28, 38).equals(tableVersion)) {
            return status("GCR", TABLE_VERSION_DIFFERS);
        }
        String[] tracks = card;
        if (tracks == null) {
            return status("GCR", NO_CARD);
        }
        String pan = tracks[1].split("=")[0];
        String afterPan = tracks[1].substring(pan.length() + 1);
        // Card type 00 (magnetic), chip status, application type, acquirer and record index, the
        // three tracks with their lengths, the PAN, then sequence number, label, service code,
        // holder name, expiry (yyMMdd), RUF(29), issuer country and no optional block.
        return status("GCR", OK) + block("00" + "0" + number(cardAppType, 2) + data.substring(0, 2) + "01"
                + number(tracks[0].length(), 2) + pad(tracks[0], 76)
                + number(tracks[1].length(), 2) + pad(tracks[1], 37)
                + number(tracks[2].length(), 3) + pad(tracks[2], 104)
                + number(pan.length(), 2) + pad(pan, 19)
                + "00" + pad("", 16) + afterPan.substring(4, 7) + pad(tracks[0].split("\\^")[1], 26)
                + afterPan.substring(0, 4) + "01" + pad("", 29) + "000" + "000");
    }

    /** TLI block: ACQIDX(2, 01 to 99) TABVER(10). */
    private int startLoad(String data) {
        int acquirer = Integer.parseInt(data.substring(0, 2));
        if (data.length() != 12 || acquirer < 1) {
            return INVALID_PARAMETER;
        }
        loading = true;
        loadAcquirer = acquirer;
        loadVersion = data.substring(2);
        aidRows = 0;
        capkRows = 0;
        return OK;
    }

    /** TLR block: NREC(2), then each record: its length(3, counting itself) and type (1 AID, 2 CAPK). */
    private int loadRecords(String data) {
        if (!loading) {
            return INVALID_CALL;
        }
        int records = Integer.parseInt(data.substring(0, 2));
        int aids = 0, capks = 0, position = 2;
        for (int i = 0; i < records; i++) {
            int length = Integer.parseInt(data.substring(position, position + 3));
            char type = data.charAt(position + 3);
            if (type == '1' && length == AID_RECORD) {
                aids++;
            } else if (type == '2' && length == CAPK_RECORD) {
                capks++;
            } else {
                return INVALID_PARAMETER;
            }
            position += length;
        }
        if (position != data.length()) {
            return INVALID_PARAMETER;
        }
        aidRows += aids;
        capkRows += capks;
        return OK;
    }

    /**
     * PRT block: the action (0 Begin, 1 End, 2 Step, 3 Print, 4 PrintImage, 5 PrintQrCode), then its
     * parameters. The image and QR code headers are read in this maker's layout: INGENICO's, or the
     * other one.
     */
    private int print(String data) {
        int action = data.charAt(0) - '0';
        String parameters = data.substring(1);
        boolean ingenico = "INGENICO".equals(maker);
        if (action == 0) {
            printing = true;
            return parameters.isEmpty() ? OK : INVALID_PARAMETER;
        }
        if (!printing) {
            return INVALID_CALL;
        }
        switch (action) {
            case 1:
                printing = false;
                return OK;
            case 2:
                Integer.parseInt(parameters);
                if (parameters.length() != 4) {
                    return INVALID_PARAMETER;
                }
                printed.add("");
                return OK;
            case 3:
                return printText(parameters, 2, "", false);
            case 4:
                return printText(parameters, ingenico ? 1 : 4, "image:", false);
            case 5:
                return printText(parameters, ingenico ? 3 : 7, "qrcode:", true);
            default:
                return INVALID_PARAMETER;
        }
    }

    /** Skips the header, then reads the length(3) and the text (padded to 512 for a QR code). */
    private int printText(String parameters, int header, String kind, boolean padded) {
        Integer.parseInt(parameters.substring(0, header));
        int length = Integer.parseInt(parameters.substring(header, header + 3));
        String text = parameters.substring(header + 3);
        if (text.length() != (padded ? 512 : length)) {
            return INVALID_PARAMETER;
        }
        printed.add(kind + text.substring(0, length));
        return OK;
    }

    private static String status(String id, int status) {
        return id + number(status, 3);
    }

    private static String block(String data) {
        return number(data.length(), 3) + data;
    }

    private static String number(int value, int width) {
        return String.format("%0" + width + "d", value);
    }

    private static String pad(String text, int width) {
        return String.format("%-" + width + "s", text);
    }
}
