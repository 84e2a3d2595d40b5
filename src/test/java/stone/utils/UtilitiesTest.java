/*
 * Exercises Utilities inside Robolectric: action bar and status bar changes on an activity, colour
 * and string helpers, spinner adapters filled from array resources, drawable lookup, toasts posted
 * from another thread, and the super-user check that reads the session's user list. The test that
 * sets GlobalInformations.sessionApplication relies on tearDown to clear it.
 */
package stone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stone.application.SessionApplication;
import stone.user.Partner;
import stone.user.UserModel;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @After
    public void tearDown() {
        GlobalInformations.sessionApplication = null;
    }

    @Test
    public void hidesTheActionBarAndColoursTheStatusBar() {
        // An AppCompatActivity is used because the check reads the support action bar.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Utilities utilities = new Utilities(activity);
        assertTrue(activity.getSupportActionBar().isShowing());
        utilities.hideActionBar(activity);
        assertFalse(activity.getSupportActionBar().isShowing());
        // The status bar must not already be red, or the check after the change would prove
        // nothing.
        assertNotEquals(Color.RED, activity.getWindow().getStatusBarColor());
        utilities.changeStatusBarColor(activity, Color.RED);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void transparentColourAndNormalizedText() {
        // The percentage becomes the alpha byte, rounded to the nearest value. 50% of 255 is
        // 127.5, which gives 80 in hex, and 5% is 12.75, which gives 0D. A colour without the
        // leading hash is accepted.
        assertEquals("#80FF0000", Utilities.COLORS.parseToTransparentColor(50, "#FF0000"));
        assertEquals("#0D00FF00", Utilities.COLORS.parseToTransparentColor(5, "#00FF00"));
        assertEquals("#FF0000FF", Utilities.COLORS.parseToTransparentColor(100, "0000FF"));
        // Accents are stripped and letter case is kept.
        assertEquals("TRANSACAO CREDITO acao", Utilities.STRINGS.normalizeString("TRANSAÇÃO CRÉDITO ação"));
    }

    @Test
    public void spinnersGetFrameworkArraysAndDrawablesResolve() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utilities utilities = new Utilities(activity);
        Spinner emails = new Spinner(activity);
        Spinner phones = new Spinner(activity);
        // Spinners and array resources are paired by position, so the first spinner gets the email
        // types and the second gets the phone types.
        utilities.setAdapterToSpinner(activity, Arrays.asList(emails, phones),
                Arrays.asList(android.R.array.emailAddressTypes, android.R.array.phoneTypes));
        CharSequence[] emailTypes = activity.getResources().getTextArray(android.R.array.emailAddressTypes);
        CharSequence[] phoneTypes = activity.getResources().getTextArray(android.R.array.phoneTypes);
        assertEquals(emailTypes.length, emails.getAdapter().getCount());
        assertEquals(emailTypes[1], emails.getAdapter().getItem(1));
        assertEquals(phoneTypes.length, phones.getAdapter().getCount());
        assertEquals(phoneTypes[2], phones.getAdapter().getItem(2));
        assertNotNull(utilities.getDrawable(android.R.drawable.ic_delete));
    }

    @Test
    public void toastFromABackgroundThreadIsShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Utilities utilities = new Utilities(activity);
        Thread worker = new Thread(new Runnable() {
            public void run() {
                // Called off the main thread, the toast appears only once the main looper is idled
                // after the worker finishes.
                utilities.showToastFromBackground("Recibo enviado");
            }
        });
        worker.start();
        worker.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Recibo enviado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyUserCode1908IsASuperUser() {
        Utilities utilities = new Utilities(Robolectric.buildActivity(Activity.class).setup().get());
        // With no session, the check is false.
        assertFalse(utilities.checkIfdeveloperIsASuperUser(0));
        GlobalInformations.sessionApplication = new SessionApplication();
        GlobalInformations.sessionApplication.getUserModelList().add(new Partner(new UserModel()));
        // A Partner entry alone does not make a super user.
        assertFalse(utilities.checkIfdeveloperIsASuperUser(0));
        // The user with code 1908 is inserted at position 0, ahead of the Partner, and after that
        // the check passes.
        GlobalInformations.sessionApplication.getUserModelList().add(0, new UserModel() {{
            userCode = 1908;
        }});
        assertTrue(utilities.checkIfdeveloperIsASuperUser(0));
    }
}
