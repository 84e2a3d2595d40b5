/*
 * Checks how the request task's discoverError turns device status codes into ErrorsEnum entries.
 * It also checks that status 70 sets the global alternative table version, which GcrRequestCommand
 * then writes into its command.
 */
package stone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stone.application.enums.ErrorsEnum;
import stone.providers.SendEmailProvider;
import stone.providers.commands.gcr.GcrRequestCommand;

@RunWith(RobolectricTestRunner.class)
public class RequestAsyncTaskAbstractTest {

    @After
    public void tearDown() {
        // alternativeTabVer is static, so it is cleared to keep the value set by status 70 out of
        // other tests.
        GlobalInformations.alternativeTabVer = null;
    }

    @Test
    public void discoverErrorMapsStatusesAndStatus70ChangesTheTableVersion() {
        GlobalInformations.alternativeTabVer = null;
        SendEmailProvider task = new SendEmailProvider(Robolectric.buildActivity(Activity.class).setup().get(), null, null);
        // Called directly, as execute would call it, before discoverError is used.
        task.onPreExecute();
        // 99 has no mapping of its own and falls to GENERIC_ERROR; none of these codes touches the
        // table version.
        for (int status : new int[]{12, 13, 20, 60, 61, 99}) {
            task.discoverError(status);
        }
        assertEquals(Arrays.asList(ErrorsEnum.TIME_OUT, ErrorsEnum.OPERATION_CANCELLED_BY_USER, ErrorsEnum.NEED_LOAD_TABLES,
                ErrorsEnum.CARD_REMOVED_BY_USER, ErrorsEnum.CANT_READ_CARD_HOLDER_INFORMATION, ErrorsEnum.GENERIC_ERROR),
                task.getListOfErrors());
        assertNull(GlobalInformations.alternativeTabVer);

        // Status 70 adds INVALID_TRANSACTION and stores a version of one to ten digits, which the
        // command zero-pads to ten, so 123 becomes 0000000123.
        task.discoverError(70);
        assertTrue(task.theListHasError(ErrorsEnum.INVALID_TRANSACTION));
        String tabVer = GlobalInformations.alternativeTabVer;
        assertTrue(tabVer.matches("\\d{1,10}"));
        GcrRequestCommand gcr = new GcrRequestCommand();
        gcr.setAcqidxreq("1");
        gcr.setApptypreq("2");
        gcr.setAmount(1000L);
        // GCR, block length, ACQIDXREQ(2) APPTYPREQ(2) AMOUNT(12) DATE(6) TIME(6), then TABVER(10)
        assertEquals(String.format("%010d", Long.parseLong(tabVer)), gcr.getCommand().substring(34, 44));
    }
}
