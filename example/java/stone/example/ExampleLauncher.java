/*
 * Prepares the host side, then runs ExampleActivity and waits for it. It grants a permission,
 * enables the Bluetooth adapter with one bonded device, starts PinpadStandIn, ServerStandIn and a
 * MailServer, and builds the activity with the Intent extras. The main looper is idled until the
 * example reports finished or 60 seconds pass. Then the outcomes, the pinpad's state and the
 * received mail are printed, and the finally block stops all three servers.
 */
package stone.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stone.MailServer;
import stubs.PinpadStandIn;
import stubs.ServerStandIn;

/**
 * Runs ExampleActivity under Robolectric as a phone would host it: the TMS and authorizer stand-in,
 * a paired pinpad stand-in with a card inserted, and an SMTP server with STARTTLS. It prints the
 * example's outcomes and the mail that arrived. This does the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    /**
     * Shared by the bonded device and PinpadStandIn.start, so the first bonded device the activity
     * connects to is the pinpad started here.
     */
    static final String PINPAD_MAC = "00:11:22:33:44:55";

    @Test
    public void runExample() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Exactly one bonded device, so the activity's iterator().next() picks it.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(PINPAD_MAC)));
        PinpadStandIn pinpad = new PinpadStandIn("MAKER", "D210", "SN0001")
                .insertMagneticCard("B4111111111111111^SILVA/JOAO^28121010000000000000", "4111111111111111=28121010000000000", "", 1)
                .start(PINPAD_MAC);
        ServerStandIn.start();
        MailServer mailServer = new MailServer("loja@localhost", "secret", true);
        try {
            Intent intent = new Intent(application, ExampleActivity.class)
                    .putExtra(ExampleActivity.STONE_CODE, "123456789")
                    .putExtra(ExampleActivity.SMTP_HOST, "127.0.0.1")
                    .putExtra(ExampleActivity.SMTP_PORT, String.valueOf(mailServer.getPort()))
                    .putExtra(ExampleActivity.SMTP_USER, "loja@localhost")
                    .putExtra(ExampleActivity.SMTP_PASSWORD, "secret")
                    .putExtra(ExampleActivity.RECEIPT_TO, "cliente@localhost");
            // setup() runs the activity lifecycle, so onCreate starts the first request here.
            ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
            long deadline = System.currentTimeMillis() + 60000;
            while (!example.isFinished() && System.currentTimeMillis() < deadline) {
                // Idling runs what the tasks posted to the main looper, including the step
                // callbacks, and the 10 ms sleep gives background work time between passes.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("\n== example ==");
            for (String outcome : example.getOutcomes()) {
                System.out.println(outcome);
            }
            System.out.println("pinpad display: " + pinpad.getDisplay() + ", tables loaded: "
                    + pinpad.getAidRows() + " AIDs, " + pinpad.getCapkRows() + " CAPKs");
            for (MimeMessage mail : mailServer.getReceivedMessages()) {
                // Prints only the first recipient of each message.
                System.out.println("mail to " + mail.getAllRecipients()[0] + ": " + mail.getSubject());
            }
        } finally {
            mailServer.stop();
            ServerStandIn.stop();
            pinpad.stop();
        }
    }
}
