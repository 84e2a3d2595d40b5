package stone.providers.commands;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import stone.providers.CommandReader;

/**
 * Sends a request framed as SYN, command text, ETB and the CRC-16 of text plus ETB (high byte
 * first), then waits for ACK. A NAK makes it send the frame again, up to 3 tries in all.
 */
public class CommandWriter {

    static final int SYN = 0x16;
    static final int ETB = 0x17;
    static final int ACK = 0x06;
    static final int NAK = 0x15;
    private static final int TRIES = 3;
    private static final int DEFAULT_TIME_OUT = 2000;

    InputStream inputStream;
    OutputStream outputStream;
    private int timeOut;

    /**
     * timeOut is the wait for ACK in milliseconds; null takes the default of 2 seconds.
     */
    public CommandWriter(InputStream inputStream, OutputStream outputStream, Integer timeOut) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.timeOut = timeOut != null ? timeOut : DEFAULT_TIME_OUT;
    }

    public void writeRequest(CommandRequestAbstract request) throws IOException {
        byte[] frame = buildFrame(request.getCommand());
        for (int i = 0; i < TRIES; i++) {
            outputStream.write(frame);
            outputStream.flush();
            int answer = get(timeOut);
            if (answer == ACK) {
                return;
            }
            if (answer < 0) {
                throw new IOException("Timeout waiting for ACK");
            }
            if (answer != NAK) {
                throw new IOException("Unexpected byte waiting for ACK: " + answer);
            }
        }
        throw new IOException("Request refused with NAK " + TRIES + " times");
    }

    private byte[] buildFrame(String command) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] text = command.getBytes(StandardCharsets.ISO_8859_1);
        data.write(text, 0, text.length);
        data.write(ETB);
        byte[] textAndEtb = data.toByteArray();
        int crc = CommandReader.crc16(textAndEtb, 0, textAndEtb.length);

        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(SYN);
        frame.write(textAndEtb, 0, textAndEtb.length);
        frame.write((crc >> 8) & 0xFF);
        frame.write(crc & 0xFF);
        return frame.toByteArray();
    }

    /**
     * Returns the next byte, or -1 if none arrives within timeout milliseconds; an interrupt ends
     * the wait with InterruptedIOException.
     */
    private int get(int timeout) throws IOException {
        long deadline = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() <= deadline) {
            if (inputStream.available() > 0) {
                return inputStream.read();
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        return -1;
    }
}
