/*
 * Runs the activation, table download, start-up and error-log providers against the server that
 * ServerStandIn runs inside Robolectric, and checks what they leave in the session and in
 * ApplicationCache. setUp builds a fresh activity, initialises the SDK and gives the telephony
 * shadow a device id before any provider runs, so activated users carry the fixed IMEI. activate,
 * assertMerchant and assertTablesCached are shared helpers. A successful activation must fill
 * sessionApplication in the order the codes were given and cache the AID and CAPK tables. Tests
 * read files through the same cache the providers write, decrypting wherever the content is stored
 * encrypted.
 */
package stone.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stone.Tasks.run;

import android.Manifest;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stone.application.StoneStart;
import stone.application.enums.ErrorsEnum;
import stone.application.xml.classes.AidTable;
import stone.application.xml.classes.CapkTable;
import stone.cache.ApplicationCache;
import stone.user.UserModel;
import stone.utils.GlobalInformations;
import stone.utils.Logger;
import stubs.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TmsProvidersTest {

    /**
     * Handed to the telephony shadow in setUp and expected back as the IMEI on every activated
     * user.
     */
    static final String IMEI = "356938035643809";

    Activity activity;
    ApplicationCache cache;

    @Before
    public void setUp() throws Exception {
        // The server is started before each test because downloadTablesRewritesTheCachedTables
        // stops it partway through; it is stopped only once, after the whole class.
        ServerStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SDK initialisation comes before the cache is built and before any provider runs;
        // initGivesBackTheSavedUsers calls init again on the same activity.
        StoneStart.init(activity);
        cache = new ApplicationCache(activity);
        // The permission and device id are set up so that activation can record the phone's IMEI,
        // which assertMerchant compares against IMEI.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }


    /**
     * Runs an activation to completion through Tasks.run and fails the test unless it reports
     * success. It returns the session's user list, whose order follows the codes passed in.
     */
    List<UserModel> activate(String... stoneCodes) throws Exception {
        assertTrue(run(new ActiveApplicationProvider(activity, Arrays.asList(stoneCodes))));
        return GlobalInformations.sessionApplication.getUserModelList();
    }

    /**
     * Compares the merchant data sent by the server, then the phone data the provider collects,
     * which must match the Robolectric Build constants and the IMEI set in setUp.
     */
    static void assertMerchant(UserModel user, String name, String sak, String document, String street, String neighborhood, String district) {
        assertEquals(name, user.getMerchantName());
        assertEquals(sak, user.getMerchantSak());
        assertEquals(document, user.getMerchantDocumentNumber());
        assertEquals(street, user.getMerchantAddress().getStreet());
        assertEquals(neighborhood, user.getMerchantAddress().getNeighborhood());
        assertEquals(district, user.getMerchantAddress().getDistric());
        assertEquals(IMEI, user.getUserPhone().getMerchantPhoneIMEI());
        assertEquals(Build.MODEL, user.getUserPhone().getMerchantPhoneModel());
        assertEquals(Build.MANUFACTURER, user.getUserPhone().getMerchantPhoneFactory());
        assertEquals(Build.VERSION.RELEASE, user.getUserPhone().getMerchantAndroidVersion());
    }

    /**
     * The first code activated must map to the bakery and the second to the workshop, so every
     * caller passes the codes in that order.
     */
    static void assertFirstTwoMerchants(List<UserModel> users) {
        assertEquals(2, users.size());
        assertMerchant(users.get(0), "Padaria Boa Massa Ltda", "8F2C1A7E5B3D4C6A9E0F1B2C3D4E5F60", "12345678000190",
                "Rua das Flores, 120", "Jardim Primavera", "Sao Paulo - SP");
        assertMerchant(users.get(1), "Oficina Roda Viva ME", "3A9D5E1F7C2B4A6D8E0F2A4C6E8B0D13", "98765432000155",
                "Avenida Central, 4500", "Centro", "Belo Horizonte - MG");
    }

    /**
     * Reads the raw cached aid.txt and capk.txt and parses them back with XmlBuilder, so the check
     * covers what was written to storage rather than what is held in memory; each table must hold
     * three entries with the expected second entry.
     */
    void assertTablesCached() throws Exception {
        XmlBuilder xmlBuilder = new XmlBuilder(activity);
        AidTable aidTable = (AidTable) xmlBuilder.deserializeXml(new Class[]{AidTable.class}, cache.readArchiveFromCache("aid.txt"));
        CapkTable capkTable = (CapkTable) xmlBuilder.deserializeXml(new Class[]{CapkTable.class}, cache.readArchiveFromCache("capk.txt"));
        assertEquals(3, aidTable.aids.size());
        assertEquals("A0000000043060", aidTable.aids.get(1).getApplicationId());
        assertEquals(3, capkTable.capks.size());
        assertEquals(352, capkTable.capks.get(1).getModulus().length());
    }

    @Test
    public void activatesTwoStoneCodes() throws Exception {
        List<UserModel> users = activate("123456789", "987654321");
        assertFirstTwoMerchants(users);
        // Each stone code gets its own merchant password.
        assertFalse(users.get(0).getMerchantPassword().equals(users.get(1).getMerchantPassword()));

        // The merchant file shows the name only after decryption and never in its raw form, so it
        // is stored encrypted.
        assertTrue(cache.decryptFile(GlobalInformations.FILE_MERCHANT).contains("Oficina Roda Viva ME"));
        assertFalse(cache.readArchiveFromCache(GlobalInformations.FILE_MERCHANT).contains("Oficina"));
        assertTablesCached();
    }

    @Test
    public void refusedActivationsSaveNothing() throws Exception {
        // The second code has only eight digits. The whole batch fails with a single
        // INVALID_STONECODE, and the valid first code is not activated either.
        ActiveApplicationProvider shortCode = new ActiveApplicationProvider(activity, Arrays.asList("123456789", "12345678"));
        assertFalse(run(shortCode));
        assertEquals(Collections.singletonList(ErrorsEnum.INVALID_STONECODE), shortCode.getListOfErrors());
        // the request loop adds a user before each request: none was sent
        assertTrue(GlobalInformations.sessionApplication.getUserModelList().isEmpty());

        // An all-zero code of the right length is refused with the unknown-code error, and no
        // merchant file is written.
        ActiveApplicationProvider unknownCode = new ActiveApplicationProvider(activity, Collections.singletonList("000000000"));
        assertFalse(run(unknownCode));
        assertEquals(Collections.singletonList(ErrorsEnum.INVALID_STONE_CODE_OR_UNKNOWN), unknownCode.getListOfErrors());
        assertFalse(cache.checkIfCacheExists(GlobalInformations.FILE_MERCHANT));

        // Clearing the active network makes the provider fail with CONNECTION_NOT_FOUND before
        // anything is cached.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActiveApplicationProvider offline = new ActiveApplicationProvider(activity, Collections.singletonList("123456789"));
        assertFalse(run(offline));
        assertEquals(Collections.singletonList(ErrorsEnum.CONNECTION_NOT_FOUND), offline.getListOfErrors());
        assertFalse(cache.checkIfCacheExists(GlobalInformations.FILE_MERCHANT));
    }

    @Test
    public void initGivesBackTheSavedUsers() throws Exception {
        // Before any activation, init finds no saved users and returns an empty list.
        assertTrue(StoneStart.init(activity).isEmpty());
        activate("123456789", "987654321");
        // Dropping the session makes the next init rebuild the users from what activation cached
        // instead of from memory.
        GlobalInformations.sessionApplication = null;

        assertFirstTwoMerchants(StoneStart.init(activity));
    }

    @Test
    public void downloadTablesRewritesTheCachedTables() throws Exception {
        UserModel user = activate("555000111").get(0);
        // Placeholder contents let the test tell whether the provider rewrote the files.
        cache.saveObject("aid.txt", "old aids");
        cache.saveObject("capk.txt", "old capks");
        assertTrue(run(new DownloadTablesProvider(activity, user)));
        assertTablesCached();

        cache.saveObject("aid.txt", "old aids");
        cache.saveObject("capk.txt", "old capks");
        // With the server stopped, the download fails with GENERIC_ERROR and the placeholders must
        // survive, so a failed download leaves the previous tables in place.
        ServerStandIn.stop();
        DownloadTablesProvider offline = new DownloadTablesProvider(activity, user);
        assertFalse(run(offline));
        assertEquals(Collections.singletonList(ErrorsEnum.GENERIC_ERROR), offline.getListOfErrors());
        assertEquals("old aids", cache.readArchiveFromCache("aid.txt"));
        assertEquals("old capks", cache.readArchiveFromCache("capk.txt"));
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, until the decrypted error log contains
     * the text, because the write can land after saveStackTrace returns. Decryption errors before
     * the file exists are swallowed. The last read is returned even when the text never appeared,
     * so callers still assert on it.
     */
    String logOnceItHas(String text) throws Exception {
        String log = "";
        for (int i = 0; i < 200 && !log.contains(text); i++) {
            Thread.sleep(25);
            try {
                log = cache.decryptFile(GlobalInformations.FILE_ERROR_LOG);
            } catch (Exception notWrittenYet) {
            }
        }
        return log;
    }

    @Test
    public void loggerSavesTheTraceUnderAHeaderOfTheUsers() throws Exception {
        GlobalInformations.sessionApplication = null;
        // A trace saved with no session must still be written, although there are no users for a
        // header.
        Logger.saveStackTrace(activity, new IllegalStateException("before the session"));
        assertTrue(logOnceItHas("before the session").contains("before the session"));
        // The pause gives any second write time to land before counting. Splitting on the marker
        // yields one more piece than there are markers, so one entry gives two pieces and a count
        // of 1.
        Thread.sleep(300);
        assertEquals(1, cache.decryptFile(GlobalInformations.FILE_ERROR_LOG).split("<b>LOGGER:</b>").length - 1);

        StoneStart.init(activity);
        activate("123456789", "987654321");
        Logger.saveStackTrace(activity, new IllegalStateException("pinpad went away"));

        String log = logOnceItHas("pinpad went away");
        assertTrue(log.contains("java.lang.IllegalStateException: pinpad went away"));
        assertTrue(log.contains("at stone.providers.TmsProvidersTest.loggerSavesTheTraceUnderAHeaderOfTheUsers"));
        // After activation, the header file lists each user as name and SAK, then the address as
        // street, neighborhood and district.
        String header = cache.decryptFile(GlobalInformations.FILE_HEADER);
        assertTrue(header.contains("Nome: Padaria Boa Massa Ltda<br>SAK: 8F2C1A7E5B3D4C6A9E0F1B2C3D4E5F60"));
        assertTrue(header.contains("Nome: Oficina Roda Viva ME"));
        assertTrue(header.contains("Endereco: Avenida Central, 4500, Centro - Belo Horizonte - MG"));
    }
}
