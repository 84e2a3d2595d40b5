/*
 * Chains the SDK requests through callbacks: step() attaches a callback whose onSuccess runs the
 * next method, so each request starts only after the one before it has succeeded. Fields carry
 * state forward: activation yields user, which the stored sale, the cancellation and the receipt
 * read, and the stored sale yields saleId for the last two. An error in any step stops the chain
 * and sets finished, as the last step's success also does.
 */
package stone.example;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stone.application.StoneStart;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.interfaces.StoneCallbackInterface;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.ActiveApplicationProvider;
import stone.providers.BluetoothConnectionProvider;
import stone.providers.CancellationProvider;
import stone.providers.DisplayMessageProvider;
import stone.providers.LoadTablesProvider;
import stone.providers.SendEmailProvider;
import stone.providers.ValidateTransactionByCardProvider;
import stone.providers.commands.gcr.GcrRequestCommand;
import stone.user.UserModel;
import stone.utils.EmailClient;
import stone.utils.GlobalInformations;
import stone.utils.PinpadObject;
import stone.utils.RequestAsyncTaskAbstract;

/**
 * The README's example: an app's part of the SDK, one step after another. It starts the session,
 * activates a stone code, connects the first paired pinpad, shows a message on it, loads the
 * downloaded tables, stores an approved sale, checks the inserted card against the stored sales,
 * cancels the sale and e-mails its receipt. Each step's outcome is logged and kept in getOutcomes().
 * The stone code and the mail account come in the Intent.
 */
public class ExampleActivity extends Activity {

    /**
     * Intent extra keys; every value, the port included, is read back with getStringExtra, so each
     * must be put as a string.
     */
    public static final String STONE_CODE = "stoneCode";
    public static final String SMTP_HOST = "smtpHost";
    public static final String SMTP_PORT = "smtpPort";
    public static final String SMTP_USER = "smtpUser";
    public static final String SMTP_PASSWORD = "smtpPassword";
    public static final String RECEIPT_TO = "receiptTo";
    private static final String TAG = "example";

    /**
     * Kept in report order; getOutcomes hands out this list itself.
     */
    private final List<String> outcomes = new ArrayList<String>();
    /**
     * Becomes true after the receipt e-mail succeeds or after any step fails; nothing resets it.
     */
    private boolean finished;
    /**
     * Set once activation succeeds and null until then, so no later step may run before
     * activation.
     */
    private UserModel user;
    /**
     * Id of the sale stored in storeSaleAndCheckCard; cancel and sendReceipt both use it.
     */
    private int saleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any provider: init puts a new session into GlobalInformations in place
        // of any earlier one, and the size is the number of users it loaded.
        report("StoneStart.init: " + StoneStart.init(this).size() + " saved users");
        ActiveApplicationProvider activation = new ActiveApplicationProvider(this, Collections.singletonList(getIntent().getStringExtra(STONE_CODE)));
        step("activation", activation, new Runnable() {
            public void run() {
                // Takes the session user at index 0 as the merchant for the rest of the example.
                user = GlobalInformations.getUserModel(0);
                report("merchant: " + user.getMerchantName());
                connectPinpad();
            }
        });
    }

    private void connectPinpad() {
        // Uses the first device the iterator yields; with no paired device, next() throws
        // NoSuchElementException and no step after activation runs.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
        final PinpadObject pinpad = new PinpadObject(device.getName(), device.getAddress(), false);
        step("pinpad connection", new BluetoothConnectionProvider(this, pinpad), new Runnable() {
            public void run() {
                report("pinpad: " + pinpad.getName() + ", prints: " + pinpad.isPrintSupport());
                // Nested in the connection's success, so the message goes only to a connected
                // pinpad and the table load waits for the display.
                step("display", new DisplayMessageProvider(ExampleActivity.this, "Olá, cliente!"), new Runnable() {
                    public void run() {
                        loadTables();
                    }
                });
            }
        });
    }

    private void loadTables() {
        GcrRequestCommand gcr = new GcrRequestCommand();
        gcr.setAcqidxreq("01");
        gcr.setApptypreq("99");
        // LoadTablesProvider receives this command, with its request fields as set here and an
        // amount of zero.
        gcr.setAmount(0L);
        step("table load", new LoadTablesProvider(this, gcr), new Runnable() {
            public void run() {
                storeSaleAndCheckCard();
            }
        });
    }

    private void storeSaleAndCheckCard() {
        TransactionObject sale = new TransactionObject();
        sale.setAmount("2590");
        sale.setInitiatorTransactionKey("1");
        // Current time in milliseconds, so each run stores a different identification.
        sale.setRecipientTransactionIdentification(String.valueOf(System.currentTimeMillis()));
        sale.setCardHolderNumber("************1111");
        sale.setCardHolderName("SILVA/JOAO");
        sale.setDate("2026-12-16");
        sale.setTime("10:15:00");
        sale.setAuthorizationCode("123456");
        // Ties the sale to the activated merchant, which is why the sale is stored only after
        // activation.
        sale.setUserModelSale(user.getMerchantSak());
        sale.setCardBrand(CardBrandEnum.VISA);
        sale.setInstalmentTransaction(InstalmentTransactionEnum.ONE_INSTALMENT);
        sale.setInstalmentType(InstalmentTypeEnum.None);
        sale.setTypeOfTransaction(TypeOfTransactionEnum.CREDIT);
        sale.setTransactionStatus(TransactionStatusEnum.APPROVED);
        TransactionDAO transactionDAO = new TransactionDAO(this);
        transactionDAO.insert(sale);
        // Read right after insert, so it is this sale's id as long as nothing else inserts in
        // between.
        saleId = transactionDAO.getLastTransactionId();
        report("stored sale " + saleId);

        final ValidateTransactionByCardProvider cardCheck = new ValidateTransactionByCardProvider(this);
        step("card check", cardCheck, new Runnable() {
            public void run() {
                // Read inside onSuccess, after the card check has run.
                report("sales with the inserted card: " + cardCheck.getTransactionsWithCurrentCard().size());
                cancel();
            }
        });
    }

    private void cancel() {
        final CancellationProvider cancellation = new CancellationProvider(this, saleId, user);
        step("cancellation", cancellation, new Runnable() {
            public void run() {
                // A fresh DAO reads the stored sale again, so the logged status is the one in the
                // database after cancellation.
                report("authorizer: " + cancellation.getStatusAsString() + ", stored status: "
                        + new TransactionDAO(ExampleActivity.this).findTransactionWithId(saleId).getTransactionStatus());
                sendReceipt();
            }
        });
    }

    private void sendReceipt() {
        EmailClient emailClient = new EmailClient(getIntent().getStringExtra(SMTP_HOST), getIntent().getStringExtra(SMTP_USER),
                getIntent().getStringExtra(SMTP_PASSWORD), getIntent().getStringExtra(RECEIPT_TO), "Comprovante");
        emailClient.setSmtpPport(getIntent().getStringExtra(SMTP_PORT));
        // Both port setters receive the same port extra.
        emailClient.setSport(getIntent().getStringExtra(SMTP_PORT));
        emailClient.setDebuggable(false);
        // Built before sending, from the stored sale and the user.
        String receipt = emailClient.receiptAsHtml(this, saleId, user);
        step("receipt e-mail", new SendEmailProvider(this, emailClient, receipt), new Runnable() {
            public void run() {
                finished = true;
            }
        });
    }

    /** Runs one step, and the next one after its success; an error ends the example. */
    private void step(final String step, final RequestAsyncTaskAbstract task, final Runnable next) {
        // Set before execute() so that the callback is in place when the task ends.
        task.setConnectionCallback(new StoneCallbackInterface() {
            public void onSuccess() {
                report(step + ": success");
                // Runs on the main thread, as the callback interface states, so the next step is
                // started from there.
                next.run();
            }

            public void onError() {
                report(step + ": errors " + task.getListOfErrors());
                // next is never run, so every later step is skipped.
                finished = true;
            }
        });
        task.execute();
    }

    private void report(String outcome) {
        Log.i(TAG, outcome);
        outcomes.add(outcome);
    }

    public List<String> getOutcomes() {
        // The live list, not a copy; the launcher reads it once finished is true.
        return outcomes;
    }

    public boolean isFinished() {
        return finished;
    }
}
