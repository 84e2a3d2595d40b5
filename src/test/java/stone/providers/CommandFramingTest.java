/*
 * Checks the pinpad serial framing of CommandWriter and CommandReader using byte streams in place
 * of a device. A frame is SYN (0x16), the ISO-8859-1 text, ETB (0x17), then a CRC-16 over text and
 * ETB, high byte first. The writer must resend after NAK and throw when no ACK comes. The reader
 * must ACK a good frame and ignore a corrupt one.
 */
package stone.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stone.providers.commands.CommandWriter;
import stone.providers.commands.gin.GinRequestCommand;
import stone.providers.commands.gin.GinResponseCommand;

@RunWith(RobolectricTestRunner.class)
public class CommandFramingTest {

    static byte[] frame(String text) {
        byte[] textAndEtb = (text + "\u0017").getBytes(StandardCharsets.ISO_8859_1);
        // The CRC covers the text and ETB but not the leading SYN.
        int crc = CommandReader.crc16(textAndEtb, 0, textAndEtb.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x16);
        out.write(textAndEtb, 0, textAndEtb.length);
        out.write(crc >> 8);
        out.write(crc & 0xFF);
        return out.toByteArray();
    }

    static String pad(String value, int width) {
        return String.format("%-" + width + "s", value);
    }

    @Test
    public void writerSendsAFrameAndResendsAfterNak() throws Exception {
        // Pins the CRC variant: 0x31C3 over "123456789" is the CRC-16/XMODEM check value.
        assertEquals(0x31C3, CommandReader.crc16("123456789".getBytes(), 0, 9));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The input holds NAK (0x15) then ACK (0x06): the writer sends the frame, reads NAK, sends
        // it again, reads ACK, so the output is the same frame twice.
        new CommandWriter(new ByteArrayInputStream(new byte[]{0x15, 0x06}), sent, 500).writeRequest(new GinRequestCommand());
        byte[] one = frame("GIN00200");
        ByteArrayOutputStream twice = new ByteArrayOutputStream();
        twice.write(one);
        twice.write(one);
        assertArrayEquals(twice.toByteArray(), sent.toByteArray());
        try {
            // With nothing to read no ACK ever arrives, and writeRequest throws IOException.
            new CommandWriter(new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream(), 50).writeRequest(new GinRequestCommand());
            fail("no ACK must throw");
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void readerParsesAGinReplyAndAcknowledgesIt() {
        // Fixed-width fields of 20, 19, 1, 20, 4, 16 and 20 characters make a 100-character block,
        // so the reply reads "GIN", "000", then length "100" and the block.
        String block = pad("MAKER", 20) + pad("D210", 19) + "1" + pad("1.0", 20) + "2.12" + pad("m1", 16) + pad("SN123", 20);
        String reply = "GIN000" + String.format("%03d", block.length()) + block;
        ByteArrayOutputStream acks = new ByteArrayOutputStream();
        // No context is given; the reader answers the good frame with exactly one ACK byte.
        CommandReader reader = new CommandReader(null, new ByteArrayInputStream(frame(reply)), acks);
        GinResponseCommand gin = (GinResponseCommand) reader.getResponse();
        assertEquals("MAKER", gin.getName());
        assertEquals("D210", gin.getModel());
        assertEquals("SN123", gin.getSerialNumber());
        assertArrayEquals(new byte[]{0x06}, acks.toByteArray());

        byte[] broken = frame(reply);
        // Flipping the low bit of the last CRC byte breaks the checksum: the reader returns null
        // and writes neither ACK nor NAK.
        broken[broken.length - 1] ^= 1;
        ByteArrayOutputStream none = new ByteArrayOutputStream();
        assertNull(new CommandReader(null, new ByteArrayInputStream(broken), none).getResponse());
        assertTrue(none.size() == 0);
    }
}
