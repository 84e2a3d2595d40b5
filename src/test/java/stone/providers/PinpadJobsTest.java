package stone.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stone.Tasks.run;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import stone.application.StoneStart;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.classes.AcceptorAuthorisationRequest;
import stone.application.xml.classes.AidTable;
import stone.application.xml.classes.AuthorisationRequestData;
import stone.application.xml.classes.CapkTable;
import stone.application.xml.classes.PlainCardData;
import stone.application.xml.classes.RecurringTransactionData;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.application.xml.enums.PoiCardDataReadingCodeEnum;
import stone.cache.ApplicationCache;
import stone.database.pinpad.PinpadDAO;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.commands.CommandWriter;
import stone.providers.commands.gcr.GcrRequestCommand;
import stone.providers.commands.prt.PrintAction;
import stone.providers.commands.prt.PrtRequestCommand;
import stone.user.UserModel;
import stone.utils.GlobalInformations;
import stone.utils.PinpadObject;
import stone.utils.PrintObject;
import stone.utils.StoneTransaction;
import stubs.PinpadStandIn;
import stubs.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PinpadJobsTest {

    /**
     * Default pinpad address; a second pinpad in the same test uses one ending in 66.
     */
    static final String MAC = "00:11:22:33:44:55";
    static final String SAK = "SAK0001";
    /**
     * Both tracks carry PAN 4111111111111111 and expiry 2812, which the authorisation test expects
     * back as "2028-12"; track 1 also holds the name SILVA/JOAO.
     */
    static final String TRACK1 = "B4111111111111111^SILVA/JOAO^28121010000000000000";
    static final String TRACK2 = "4111111111111111=28121010000000000";

    Activity activity;
    PinpadStandIn pinpad;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserModel merchant = new UserModel();
        merchant.setMerchantSak(SAK);
        // Written before StoneStart.init, so the session's user list, later read through
        // getUserModel(0), holds this merchant.
        new ApplicationCache(activity).saveObjectEncryptedJSON(Collections.singletonList(merchant));
        StoneStart.init(activity);
        // The SDK reads the adapter once, when the class loads; Robolectric makes a new one per test.
        GlobalInformations.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(GlobalInformations.bluetoothAdapter).setEnabled(true);
        // A static field a previous test may have set, so it is cleared here.
        GlobalInformations.alternativeTabVer = null;
    }

    @After
    public void tearDown() throws Exception {
        if (pinpad != null) {
            pinpad.stop();
        }
        // The SDK keeps its pinpads in a static list, which outlives the test.
        if (GlobalInformations.getPinpadListSize() != null) {
            GlobalInformations.removeAllPinpadsFromList();
        }
    }


    /** Robolectric gives every device the same socket until reset: a new device needs a reset. */
    void attach(PinpadStandIn standIn, String mac) throws Exception {
        if (pinpad != null) {
            pinpad.stop();
            ShadowBluetoothDevice.reset();
        }
        pinpad = standIn.start(mac);
    }

    PinpadObject connect(PinpadStandIn standIn, String mac) throws Exception {
        attach(standIn, mac);
        // Starts with no name; a successful connection fills in the name, manufacturer and print
        // support from the pinpad's reply.
        PinpadObject pinpadObject = new PinpadObject(null, mac, false);
        assertTrue(run(new BluetoothConnectionProvider(activity, pinpadObject)));
        return pinpadObject;
    }

    String failedConnection() throws Exception {
        BluetoothConnectionProvider provider = new BluetoothConnectionProvider(activity, new PinpadObject(null, MAC, false));
        // With background work off, the failure is shown as an alert dialog, whose message this
        // helper returns.
        provider.setWorkInBackground(false);
        assertFalse(run(provider));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void connectsToPinpadsAndTellsWhichPrint() throws Exception {
        PinpadObject d210 = connect(new PinpadStandIn("MAKER", "D210", "SN1"), MAC);
        // The name is model and serial number joined by a hyphen.
        assertEquals("D210-SN1", d210.getName());
        assertEquals("MAKER", d210.getManufacter());
        assertTrue(d210.isPrintSupport());
        PinpadObject other = connect(new PinpadStandIn("MAKER", "X990", "SN2"), "00:11:22:33:44:66");
        // A D210 reports print support and an X990 does not, so support follows the model.
        assertFalse(other.isPrintSupport());
        // The second pinpad sits at index 1 of the static list, and both are stored in the pinpad
        // table.
        assertEquals(other, GlobalInformations.getPinpadFromListAt(1));
        assertEquals(2, new PinpadDAO(activity).getAllPinpads().size());
    }

    @Test
    public void refusesADeviceThatIsNotAPinpadOrDoesNotConnect() throws Exception {
        PinpadObject connected = connect(new PinpadStandIn("MAKER", "D210", "SN1"), "00:11:22:33:44:66");
        // This device accepts the socket but never answers, which gives the "not compatible"
        // message and leaves the earlier pinpad first and alone in the list and the table.
        attach(new PinpadStandIn("MAKER", "D210", "SN2").setAnswering(false), MAC);
        assertEquals("O dispositivo selecionado não é compatível.\nPor favor, tente outro.\n", failedConnection());
        assertFalse(GlobalInformations.bluetoothSocket.isConnected());
        assertEquals(Integer.valueOf(1), GlobalInformations.getPinpadListSize());
        assertEquals(connected, GlobalInformations.getPinpadFromListAt(0));
        assertEquals(1, new PinpadDAO(activity).getAllPinpads().size());

        pinpad.stop();
        ShadowBluetoothDevice.reset();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(PinpadStandIn.SERIAL_PORT);
        // After the reset, the socket made here is the one the provider gets for this address, so
        // its connect exception makes the next attempt fail at connect.
        shadowOf(socket).setConnectException(new IOException("out of range"));
        socket.close();
        // A connect failure yields the "did not answer in time" message, unlike the silent device
        // above.
        assertEquals("O pinpad não respondeu a tempo.\nTente novamente.\n", failedConnection());
    }

    @Test
    public void switchesBluetoothOnBeforeConnecting() throws Exception {
        // The adapter starts off; connecting must switch it on and still add the pinpad.
        shadowOf(GlobalInformations.bluetoothAdapter).setEnabled(false);
        PinpadObject d210 = connect(new PinpadStandIn("MAKER", "D210", "SN1"), MAC);
        assertTrue(GlobalInformations.bluetoothAdapter.isEnabled());
        assertEquals(Integer.valueOf(1), GlobalInformations.getPinpadListSize());
        assertEquals("D210-SN1", d210.getName());
    }

    @Test
    public void pinpadDaoListsUpdatesAndDeletesTheConnectedPinpad() throws Exception {
        PinpadObject connected = connect(new PinpadStandIn("MAKER", "D210", "SN1"), MAC);
        PinpadDAO dao = new PinpadDAO(activity);
        PinpadObject stored = dao.getAllPinpads().get(0);
        assertEquals(MAC, stored.getMacAddress());
        assertEquals("D210-SN1", stored.getName());
        assertEquals("MAKER", stored.getManufacter());
        assertTrue(stored.isPrintSupport());

        connected.setName("counter");
        // Inserting a pinpad already stored returns false yet writes its new name; after the
        // delete, the same insert returns true.
        assertFalse(dao.insert(connected));
        assertEquals("counter", dao.getPinpadFromBase(stored.getId()).getName());
        List<PinpadObject> all = dao.getAllPinpads();
        assertEquals(1, all.size());
        assertEquals("counter", all.get(0).getName());
        dao.deletePinPadById(stored.getId());
        assertTrue(dao.getAllPinpads().isEmpty());
        assertTrue(dao.insert(connected));
        dao.drop();
        assertTrue(dao.getAllPinpads().isEmpty());
    }

    @Test
    public void displayShowsTheTextWithoutAccents() throws Exception {
        List<UserModel> users = GlobalInformations.sessionApplication.getUserModelList();
        // With the only merchant removed the errors include USERMODEL_NOT_FOUND; once it is back,
        // the missing pinpad gives PINPAD_CONNECTION_NOT_FOUND.
        UserModel merchant = users.remove(0);
        DisplayMessageProvider display = new DisplayMessageProvider(activity, "Olá");
        assertFalse(run(display));
        assertTrue(display.theListHasError(ErrorsEnum.USERMODEL_NOT_FOUND));

        users.add(merchant);
        display = new DisplayMessageProvider(activity, "Olá");
        assertFalse(run(display));
        assertTrue(display.theListHasError(ErrorsEnum.PINPAD_CONNECTION_NOT_FOUND));

        connect(new PinpadStandIn("MAKER", "D210", "SN1"), MAC);
        assertTrue(run(new DisplayMessageProvider(activity, "Olá, ação à vista")));
        // Accents are stripped before display: "Olá, ação à vista" becomes "Ola, acao a vista".
        assertEquals("Ola, acao a vista", pinpad.getDisplay());
    }

    TransactionObject transaction(String holder, String number) {
        TransactionObject transaction = new TransactionObject();
        transaction.setCardHolderName(holder);
        transaction.setCardHolderNumber(number);
        return transaction;
    }

    @Test
    public void theCardInThePinpadFindsOnlyItsOwnTransactions() throws Exception {
        // The card read is 4111111111111111 for SILVA/JOAO. Of the three rows, the first has the
        // same name but a different number, so a matching holder name alone is not enough.
        connect(new PinpadStandIn("MAKER", "D210", "SN1").setTableVersion("0000000000").insertMagneticCard(TRACK1, TRACK2, "", 1), MAC);
        TransactionDAO dao = new TransactionDAO(activity);
        dao.insert(transaction("SILVA/JOAO", "5555555555554444"));
        dao.insert(transaction("SILVA/JOAO", "4111111111111111"));
        dao.insert(transaction("SOUZA/MARIA", "4000000000001111"));

        ValidateTransactionByCardProvider provider = new ValidateTransactionByCardProvider(activity);
        assertTrue(run(provider));
        assertEquals(1, provider.getTransactionsWithCurrentCard().size());
        assertEquals("4111111111111111", provider.getTransactionsWithCurrentCard().get(0).getCardHolderNumber());
    }

    @Test
    public void printsThroughCommandWriterInTheMakersLayout() throws Exception {
        for (String maker : new String[]{"INGENICO", "MAKER"}) {
            PinpadObject connected = connect(new PinpadStandIn(maker, "D210", "SN1"), MAC);
            CommandWriter writer = new CommandWriter(GlobalInformations.inputStream, GlobalInformations.outPutStream, null);
            CommandReader reader = new CommandReader(activity, GlobalInformations.inputStream, GlobalInformations.outPutStream);
            PrtRequestCommand step = new PrtRequestCommand(PrintAction.Step, null, connected);
            step.setSteps(40);
            for (PrtRequestCommand prt : new PrtRequestCommand[]{
                    new PrtRequestCommand(PrintAction.Begin, null, connected),
                    new PrtRequestCommand(PrintAction.Print, new PrintObject("Olá, João 5€", 1, 0), connected),
                    step,
                    new PrtRequestCommand(PrintAction.PrintImage, new PrintObject("STONE.BMP", null, null), connected),
                    new PrtRequestCommand(PrintAction.PrintQrCode, new PrintObject("https://r.example/1", null, null), connected),
                    new PrtRequestCommand(PrintAction.End, null, connected)}) {
                writer.writeRequest(prt);
                // Every PRT step must be answered with status 0; the failure message names the
                // maker and the command.
                assertEquals(maker + " " + prt, 0, reader.getResponse().getStatus());
            }
            // The log drops the accents and the "€" ("Olá, João 5€" becomes "Ola, Joao 5"). The
            // step prints as an empty line, and the image and QR code print as prefixed entries.
            // Begin and End print nothing.
            assertEquals(Arrays.asList("Ola, Joao 5", "", "image:STONE.BMP", "qrcode:https://r.example/1"), pinpad.getPrinted());
        }
    }

    @Test
    public void abortNeedsEotAfterCan() throws Exception {
        connect(new PinpadStandIn("MAKER", "D210", "SN1"), MAC);
        CommandReader reader = new CommandReader(activity, GlobalInformations.inputStream, GlobalInformations.outPutStream);
        reader.abort();
        pinpad.setAnswering(false);
        try {
            reader.abort();
            fail("no EOT must throw");
        } catch (IOException expected) {
        }
    }

    @Test
    public void authorisationRequestCarriesTheMagneticCardAndTheInstalments() throws Exception {
        connect(new PinpadStandIn("MAKER", "D210", "SN1").setTableVersion("0000000000").insertMagneticCard(TRACK1, TRACK2, "", 1), MAC);
        GcrRequestCommand gcr = new GcrRequestCommand();
        gcr.setAcqidxreq("16");
        gcr.setApptypreq("99");
        // Acquirer index 16, application type 99 and amount 1500 in cents, matching the "15.00" of
        // the sales below.
        gcr.setAmount(1500L);
        new CommandWriter(GlobalInformations.inputStream, GlobalInformations.outPutStream, null).writeRequest(gcr);
        GcrResponseCommand card = (GcrResponseCommand) new CommandReader(activity, GlobalInformations.inputStream, GlobalInformations.outPutStream).getResponse();

        XmlBuilder builder = new XmlBuilder(activity);
        StoneTransaction sale = new StoneTransaction(TypeOfTransactionEnum.CREDIT, "15.00", null, null, InstalmentTransactionEnum.ONE_INSTALMENT, GlobalInformations.getPinpadFromListAt(0));
        try {
            // Without a device id no initiator transaction id can be built, so
            // createAuthorisationRequest throws.
            builder.createAuthorisationRequest(card, null, null, sale, GlobalInformations.getUserModel(0));
            fail("no device id: no initiator transaction id");
        } catch (RuntimeException expected) {
        }
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted and a device id set, the initiator id becomes "2101-"
        // followed by the 15-digit id.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // Three instalments without interest map to a Merchant plan of 3 payments; two with
        // interest map to an Issuer plan of 2, hence 3 - i.
        InstalmentTransactionEnum[] choices = {InstalmentTransactionEnum.THREE_INSTALMENT_NO_INTEREST, InstalmentTransactionEnum.TWO_INSTALMENT_WITH_INTEREST};
        InstalmentTypeEnum[] types = {InstalmentTypeEnum.Merchant, InstalmentTypeEnum.Issuer};
        for (int i = 0; i < 2; i++) {
            StoneTransaction transaction = new StoneTransaction(TypeOfTransactionEnum.CREDIT, "15.00", null, null, choices[i], GlobalInformations.getPinpadFromListAt(0));
            AuthorisationRequestData request = builder.createAuthorisationRequest(card, null, null, transaction, GlobalInformations.getUserModel(0)).getData().getAuthorisationRequest();
            PlainCardData plain = request.getEnvironment().getCard().getPlainCardData();
            assertEquals("4111111111111111", plain.getPan());
            assertEquals("2028-12", plain.getExpiryDate());
            assertEquals(2, plain.getTrackData().size());
            assertEquals(TRACK1, plain.getTrackData().get(0).getTrackValue().trim());
            assertEquals(TRACK2, plain.getTrackData().get(1).getTrackValue().trim());
            // A magnetic read must be reported as MagneticStripe entry mode.
            assertEquals(PoiCardDataReadingCodeEnum.MagneticStripe, request.getContext().getPaymentContext().getCardDataEntryMode());
            assertEquals(SAK, request.getEnvironment().getMerchant().getIdentification().getIdentification());
            assertEquals(SAK, request.getContext().getSaleContext().getSaleIdentification());
            RecurringTransactionData recurring = request.getTransaction().getTransactionDetails().getRecurringTransaction();
            assertEquals(types[i], recurring.getInstalmentType());
            assertEquals(3 - i, recurring.getTotalNumberOfPayments());
            assertTrue(request.getTransaction().InitiatorTransactionIdentification.matches("2101-\\d{15}"));
        }

        // A reply cut after track 1: its length, 49, is followed by the track padded to 76
        // characters. Without track 2 the PAN stays null and only one track is sent.
        GcrResponseCommand cut = new GcrResponseCommand("GCR000345000011600" + TRACK1.length() + String.format("%-76s", TRACK1));
        PlainCardData noSecondTrack = builder.createAuthorisationRequest(cut, null, null, sale, GlobalInformations.getUserModel(0))
                .getData().getAuthorisationRequest().getEnvironment().getCard().getPlainCardData();
        assertNull(noSecondTrack.getPan());
        assertEquals(1, noSecondTrack.getTrackData().size());

        // An anonymous UserModel with userCode 1908 is put first, so getUserModel(0) returns it;
        // serializing its request must log nothing under the "XmlBuilder" tag.
        GlobalInformations.sessionApplication.getUserModelList().add(0, new UserModel() {{
            userCode = 1908;
        }});
        builder.serializeObject(new Class[]{AcceptorAuthorisationRequest.class}, builder.createAuthorisationRequest(card, null, null, sale, GlobalInformations.getUserModel(0)));
        assertTrue(ShadowLog.getLogsForTag("XmlBuilder").isEmpty());
    }

    @Test
    public void loadsEveryDownloadedTableRowUnlessTliRefuses() throws Exception {
        // The server runs only for the download and is stopped in finally, even when the download
        // fails.
        ServerStandIn.start();
        try {
            assertTrue(run(new DownloadTablesProvider(activity, GlobalInformations.getUserModel(0))));
        } finally {
            ServerStandIn.stop();
        }
        connect(new PinpadStandIn("MAKER", "D210", "SN1"), MAC);
        GcrRequestCommand gcr = new GcrRequestCommand();
        gcr.setAcqidxreq("00");
        // With acquirer index "00" the pinpad refuses TLI: the provider fails with
        // UNEXPECTED_STATUS_COMMAND, and after OPN and GIN the pinpad received only TLI, so no
        // table rows were sent.
        LoadTablesProvider refused = new LoadTablesProvider(activity, gcr);
        assertFalse(run(refused));
        assertTrue(refused.theListHasError(ErrorsEnum.UNEXPECTED_STATUS_COMMAND));
        assertEquals(Arrays.asList("OPN", "GIN", "TLI"), pinpad.getReceived());

        gcr.setAcqidxreq("16");
        // With index 16 the load succeeds: the row counts equal the cached AID and CAPK tables,
        // and the pinpad records acquirer 16 and table version "0000000000".
        assertTrue(run(new LoadTablesProvider(activity, gcr)));
        XmlBuilder builder = new XmlBuilder(activity);
        ApplicationCache cache = new ApplicationCache(activity);
        AidTable aids = (AidTable) builder.deserializeXml(new Class[]{AidTable.class}, cache.readArchiveFromCache("aid.txt"));
        CapkTable capks = (CapkTable) builder.deserializeXml(new Class[]{CapkTable.class}, cache.readArchiveFromCache("capk.txt"));
        assertEquals(aids.aids.size(), pinpad.getAidRows());
        assertEquals(capks.capks.size(), pinpad.getCapkRows());
        assertEquals(16, pinpad.getLoadAcquirer());
        assertEquals("0000000000", pinpad.getTableVersion());
    }
}
