/*
 * Reads framed responses from a pinpad over a pair of byte streams and turns them into typed
 * command responses. read skips bytes until SYN, collects bytes up to and including ETB, then
 * reads two CRC bytes; only if the CRC over the collected bytes matches does it send ACK back.
 * getResponse maps the frame's first three characters to a response class and drops "NTM" frames
 * along the way. The read timeout is shared mutable state: changeDefaultTimeOutReader replaces it
 * until returnToDefaultTimeOut restores 30 seconds. abort sends CAN and expects EOT within one
 * second.
 */
package stone.providers;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.ArrayList;

import stone.providers.commands.CommandResponseAbstract;
import stone.providers.commands.clo.CloResponseCommand;
import stone.providers.commands.dsp.DspResponseCommand;
import stone.providers.commands.fnc.FncResponseCommand;
import stone.providers.commands.gin.GinResponseCommand;
import stone.providers.commands.goc.GocResponseCommand;
import stone.providers.commands.gpn.GpnResponseCommand;
import stone.providers.commands.lfc.LfcResponseCommand;
import stone.providers.commands.lfe.LfeResponseCommand;
import stone.providers.commands.lfi.LfiResponseCommand;
import stone.providers.commands.lfr.LfrResponseCommand;
import stone.providers.commands.opn.OpnResponseCommand;
import stone.providers.commands.prt.PrtResponseCommand;
import stone.providers.commands.rmc.RmcResponseCommand;
import stone.providers.commands.tle.TleResponseCommand;
import stone.providers.commands.tli.TliResponseCommand;
import stone.providers.commands.tlr.TlrResponseCommand;
import stone.user.UserModel;
import stone.utils.GlobalInformations;

public class CommandReader {


    private static final String TAG = "CommandReader";
    private static ArrayList<Byte> byteListDebug = new ArrayList<>();

    /**
     * Control bytes: SYN starts a frame, ETB ends its data, ACK confirms a good frame, CAN asks
     * the device to abort and EOT answers that abort.
     */
    static final int SYN = 0x16;
    static final int ETB = 0x17;
    static final int ACK = 0x06;
    static final int CAN = 0x18;
    static final int EOT = 0x04;

    Context context;
    UserModel userModel;

    private String stringByteDebug;

    InputStream inputStream;
    OutputStream outputStream;
    /**
     * Milliseconds in one second; every timeout in this class is in milliseconds.
     */
    static int SECOND = 1000;
    private int timeOut = 30 * SECOND;
    private int defaulTimeOut = 30 * SECOND;

    public CommandReader(Context context, InputStream inputStream, OutputStream outputStream) {
        this.context = context;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        // Taken once, here, and used only to decide whether frames get logged.
        this.userModel = GlobalInformations.getUserModel(0);
    }

    /**
     * Takes milliseconds and applies to every later SYN and ETB wait until returnToDefaultTimeOut
     * is called.
     */
    public void changeDefaultTimeOutReader(int newTimeOut) {
        this.timeOut = newTimeOut;
    }

    public void returnToDefaultTimeOut() {
        this.timeOut = this.defaulTimeOut;
    }

    /**
     * Frames whose first three characters are "NTM" are read and dropped until another frame
     * arrives. An identifier not in the switch, a timeout or a failed CRC check gives null, which
     * callers must check.
     */
    public CommandResponseAbstract getResponse() {
        CommandResponseAbstract toReturn = null;
        String response;
        String CMD_ID;
        do {
            response = read();
            if (response.isEmpty()) {
                return null;
            }
            // The full frame text, identifier included, is handed to the chosen response class.
            CMD_ID = response.substring(0, 3);
        } while (CMD_ID.equals("NTM"));
        // The identifier is upper-cased only for this match, so "gcr" reaches GcrResponseCommand,
        // while the "NTM" skip above compares case-sensitively.
        switch (CMD_ID.toUpperCase()) {
            case "OPN":
                toReturn = new OpnResponseCommand(response);
                break;
            case "DSP":
                toReturn = new DspResponseCommand(response);
                break;
            case "GIN":
                toReturn = new GinResponseCommand(response);
                break;
            case "GCR":
                toReturn = new GcrResponseCommand(response);
                break;
            case "TLI":
                toReturn = new TliResponseCommand(response);
                break;
            case "TLR":
                toReturn = new TlrResponseCommand(response);
                break;
            case "TLE":
                toReturn = new TleResponseCommand(response);
                break;
            case "GOC":
                toReturn = new GocResponseCommand(response);
                break;
            case "GPN":
                toReturn = new GpnResponseCommand(response);
                break;
            case "FNC":
                toReturn = new FncResponseCommand(response);
                break;
            case "RMC":
                toReturn = new RmcResponseCommand(response);
                break;
            case "CLO":
                toReturn = new CloResponseCommand(response);
                break;
            case "PRT":
                toReturn = new PrtResponseCommand(response);
                break;
            case "LFC":
                toReturn = new LfcResponseCommand(response);
                break;
            case "LFI":
                toReturn = new LfiResponseCommand(response);
                break;
            case "LFR":
                toReturn = new LfrResponseCommand(response);
                break;
            case "LFE":
                toReturn = new LfeResponseCommand(response);
                break;
        }
        return toReturn;
    }

    /**
     * Any failure, whether a timeout, a short frame, a CRC mismatch or a stream error, is caught
     * and yields the empty string, which getResponse treats as no response.
     */
    private String read() {
        String message = "";
        try {
            if (!skipUntil(SYN, timeOut)) {
                throw new IOException("Timeout");
            }
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            if (!readUntil(ETB, timeOut, frame)) {
                throw new IOException("Incomplete frame");
            }
            // Each of the two CRC bytes after ETB must arrive within one second.
            int b1 = get(SECOND);
            if (b1 < 0) {
                throw new IOException("Incomplete frame");
            }
            int b2 = get(SECOND);
            if (b2 < 0) {
                throw new IOException("Incomplete frame");
            }

            byte[] frameData = frame.toByteArray();


            // The CRC covers the data plus the ETB byte, because readUntil stores the terminator;
            // b1 is the high byte, so b1 = 0x10 and b2 = 0x21 compare against 0x1021.
            if (crc16(frameData, 0, frameData.length) != (b1 << 8) + b2) {
                throw new IOException("CRC check fail");
            }
            // ACK goes out only after the CRC matches; on any failure the device gets no reply.
            put(ACK);
            // Drops the trailing ETB so the message holds only the frame data.
            message = new String(frameData, 0, frameData.length - 1);
            logIfDeveloper(message);
            return message;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return message;
    }

    boolean skipUntil(int terminator, int timeout) throws IOException {
        return readUntil(terminator, timeout, null);
    }

    /**
     * Each byte read, terminator included, is appended to seen when seen is not null. A single get
     * call can itself wait up to the full timeout, and a -1 from it just loops back to check the
     * deadline.
     */
    boolean readUntil(int terminator, int timeout, ByteArrayOutputStream seen) throws IOException {
        long deadline = System.currentTimeMillis() + timeout;
        int b;
        while (System.currentTimeMillis() <= deadline) {
            if ((b = get(timeout)) < 0) {
                continue;
            }
            if (seen != null) {
                seen.write(b);
            }

            if (b == terminator) {
                return true;
            }
        }
        return false;
    }

    void put(int b) throws IOException {
        this.outputStream.write(b);
    }

    /**
     * Obtem o CRC-16 relativo aos dados contidos no vetor
     *
     * @param buffer Vetor de bytes que contem os dados para serem calculados
     * @param offset Indice para o primeiro byte a ser lido
     * @param length Tamanho dos dados que serao lidos
     * @return CRC-16
     */
    public static int crc16(byte[] buffer, int offset, int length) {
        // MSB-first CRC-16 with polynomial 0x1021 and start value zero, where each byte is moved
        // to the top of a 16-bit word. For the single byte 0x01, the top bit first lines up on the
        // eighth shift, which gives 0x1021.
        int CRC_POLYNOMIAL = 0x1021;
        int crc = 0;
        for (int i = 0; i < length; i++) {
            int word = buffer[offset + i] * 0x100;
            for (int k = 0; k < 8; k++) {
                if (((crc ^ word) & 0x8000) != 0) {
                    crc = (crc << 1) ^ CRC_POLYNOMIAL;
                } else {
                    crc = crc << 1;
                }
                word <<= 1;
            }
        }
        // The shifts let crc grow past 16 bits, so only the low 16 bits are returned.
        return crc & 0xFFFF;
    }


    /**
     * Polls available() every millisecond so read() is only called when a byte is waiting. Returns
     * -1 if no byte arrives within timeout; an interrupt ends the wait with InterruptedIOException.
     */
    int get(int timeout) throws IOException {
        long deadline = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() <= deadline) {
            if (this.inputStream.available() > 0) {
                return this.inputStream.read();
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interrupt into an IOException
                // subtype, so callers higher up can still see it.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        return -1;
    }

    public void abort() throws IOException {
        put(CAN);
        // A timeout makes get return -1, which also fails this comparison.
        if (get(SECOND) != EOT) {
            throw new IOException("Invalid response for PP_Abort");
        }
    }

    private void logIfDeveloper(String toLog) {
        // Frames are logged only for this one user code; every other user gets no frame logging.
        if (userModel.getUserCode() == 1908) {
            Log.v(TAG, toLog);
        }
    }


}
