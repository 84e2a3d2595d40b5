/*
 * Builds HTML receipts with EmailClient from transactions stored through TransactionDAO and sends
 * them to a local MailServer through SendEmailProvider. store writes a transaction with a fixed
 * card number, date and time and returns its id. receipt renders that id for the merchant filled
 * in setUp, and shownAfter pulls single values out of the HTML. Sending tests keep their server in
 * mailServer so tearDown can stop the last one. send drives the provider on a paused main looper
 * and records in result which callback fired.
 */
package stone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stone.MailServer;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.interfaces.StoneCallbackInterface;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.SendEmailProvider;
import stone.user.User;
import stone.user.UserModel;

@RunWith(RobolectricTestRunner.class)
public class EmailClientTest {

    Activity activity;
    /**
     * Its name, document and street are the values the receipt checks look for.
     */
    UserModel merchant = new User();
    MailServer mailServer;
    String result;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        merchant.setMerchantName("LOJA DO TESTE");
        merchant.setMerchantDocumentNumber("12345678000190");
        merchant.getMerchantAddress().setStreet("Rua A");
    }

    @After
    public void tearDown() {
        if (mailServer != null) {
            mailServer.stop();
        }
    }

    /**
     * Amounts are strings in cents, as "123456" is shown as R$ 1,234.56. The returned id is the
     * DAO's last inserted id, and receipt looks that id up.
     */
    int store(TypeOfTransactionEnum type, TransactionStatusEnum status, InstalmentTypeEnum instalmentType,
              InstalmentTransactionEnum instalments, String amount, String authorizationCode) {
        TransactionObject transaction = new TransactionObject();
        transaction.setTypeOfTransaction(type);
        transaction.setTransactionStatus(status);
        transaction.setInstalmentType(instalmentType);
        transaction.setInstalmentTransaction(instalments);
        transaction.setAmount(amount);
        transaction.setAuthorizationCode(authorizationCode);
        transaction.setCardHolderNumber("5555666677774321");
        transaction.setDate("2024-03-05");
        transaction.setTime("14:07:33");
        TransactionDAO dao = new TransactionDAO(activity);
        dao.insert(transaction);
        return dao.getLastTransactionId();
    }

    String receipt(int id) {
        return new EmailClient().receiptAsHtml(activity, id, merchant);
    }

    /**
     * Returns the trimmed text of the paragraph that directly follows the one ending with label,
     * or null when there is none. For "Valor </p><p class=x> R$ 15.00 </p>" it returns "R$ 15.00".
     * The label goes into the pattern unescaped, so it must not hold regex metacharacters.
     */
    static String shownAfter(String html, String label) {
        Matcher matcher = Pattern.compile(label + "</p><p[^>]*>([^<]*)</p>").matcher(html);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    @Test
    public void approvedDebitReceipt() {
        String html = receipt(store(TypeOfTransactionEnum.DEBIT, TransactionStatusEnum.APPROVED,
                InstalmentTypeEnum.None, InstalmentTransactionEnum.ONE_INSTALMENT, "123456", "A1B2C3"));
        assertTrue(html.contains("DEBITO"));
        assertTrue(html.contains("LOJA DO TESTE"));
        assertTrue(html.contains("CNPJ:12345678000190"));
        // Only the last four digits of the stored card number are shown.
        assertTrue(html.contains("**** **** **** 4321"));
        // The stored date is shown day first, and the time is cut to hours and minutes.
        assertTrue(html.contains(">05/03/2024</p>"));
        assertTrue(html.contains(">14:07</p>"));
        assertEquals("R$ 1,234.56", shownAfter(html, "Valor "));
        assertFalse(html.contains("CANCELADA"));
        assertFalse(html.contains("Parcelas"));
        // An id with no stored transaction gives no receipt at all.
        assertNull(receipt(999));
    }

    @Test
    public void cancelledCreditReceiptHasTheBannerAndFooter() {
        // A cancelled transaction with no authorization code still renders. 1500 cents shows as R$
        // 15.00, and the cancelled banner and footer are added.
        String html = receipt(store(TypeOfTransactionEnum.CREDIT, TransactionStatusEnum.CANCELLED,
                InstalmentTypeEnum.None, InstalmentTransactionEnum.ONE_INSTALMENT, "1500", null));
        assertTrue(html.contains("CREDITO"));
        assertTrue(html.contains("TRANSACAO CANCELADA"));
        assertTrue(html.contains("Cancelamento em analise"));
        assertEquals("R$ 15.00", shownAfter(html, "Valor "));
        assertFalse(html.contains("Parcelas"));
    }

    @Test
    public void instalmentReceiptsShowCountAndValueOfEach() {
        String merchantInstalments = receipt(store(TypeOfTransactionEnum.CREDIT, TransactionStatusEnum.APPROVED,
                InstalmentTypeEnum.Merchant, InstalmentTransactionEnum.THREE_INSTALMENT_NO_INTEREST, "30000", "X1"));
        // Three instalments of 30000 cents give 100,00 each. The instalment value uses a comma as
        // the decimal separator, while the main amount uses a dot.
        assertEquals("3", shownAfter(merchantInstalments, "Parcelas"));
        assertEquals("R$ 100,00", shownAfter(merchantInstalments, "Valor das parcelas"));

        String issuerInstalments = receipt(store(TypeOfTransactionEnum.CREDIT, TransactionStatusEnum.APPROVED,
                InstalmentTypeEnum.Issuer, InstalmentTransactionEnum.FOUR_INSTALMENT_WITH_INTEREST, "50000", "X2"));
        // Issuer instalments show the count as well: 50000 cents over four instalments is 125,00
        // each.
        assertEquals("4", shownAfter(issuerInstalments, "Parcelas"));
        assertEquals("R$ 125,00", shownAfter(issuerInstalments, "Valor das parcelas"));
        assertFalse(issuerInstalments.contains("CANCELADA"));
    }

    /**
     * The server accepts only loja@localhost with the password secret and can require STARTTLS.
     * Both port setters point at the port it reports. Each call replaces mailServer, so a test
     * that starts two servers must stop the first itself.
     */
    EmailClient startServerAndClient(String password, boolean startTls) throws Exception {
        mailServer = new MailServer("loja@localhost", "secret", startTls);
        EmailClient client = new EmailClient("127.0.0.1", "loja@localhost", password, "cliente@localhost", "Seu recibo");
        String port = String.valueOf(mailServer.getPort());
        client.setSmtpPport(port);
        client.setSport(port);
        client.setDebuggable(false);
        return client;
    }

    SendEmailProvider send(EmailClient client, String html) throws Exception {
        SendEmailProvider provider = new SendEmailProvider(activity, client, html);
        provider.setConnectionCallback(new StoneCallbackInterface() {
            public void onSuccess() {
                result = "success";
            }

            public void onError() {
                result = "error";
            }
        });
        provider.setWorkInBackground(false);
        provider.execute();
        // The progress dialog is up as soon as execute returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits up to ten seconds for the send. The dialog still shows because the completion step
        // is queued on the main looper, which runs only when idled.
        provider.get(10, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        // Running the main looper delivers the completion, which closes the dialog and calls one
        // of the callbacks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return provider;
    }

    @Test
    public void receiptIsSentToTheSmtpServer() throws Exception {
        String html = receipt(store(TypeOfTransactionEnum.DEBIT, TransactionStatusEnum.APPROVED,
                InstalmentTypeEnum.None, InstalmentTransactionEnum.ONE_INSTALMENT, "2590", "A1"));
        EmailClient client = startServerAndClient("secret", true);
        // The client's string form must not expose the password.
        assertFalse(client.toString().contains("secret"));
        send(client, html);
        assertEquals("success", result);
        List<MimeMessage> received = mailServer.getReceivedMessages();
        assertEquals(1, received.size());
        assertEquals("Seu recibo", received.get(0).getSubject());
        assertEquals("cliente@localhost", received.get(0).getAllRecipients()[0].toString());
        assertEquals("loja@localhost", received.get(0).getFrom()[0].toString());
        assertTrue(received.get(0).getContentType().startsWith("text/html"));
        // 2590 cents arrive as R$ 25.90 inside the HTML body.
        assertTrue(((String) received.get(0).getContent()).contains("R$ 25.90"));
    }

    @Test
    public void wrongPasswordServerWithoutStartTlsOrEmptyFieldFails() throws Exception {
        EmailClient client = startServerAndClient("wrong", true);
        // Validation passes with the wrong password, so the failure shows up only when sending.
        assertTrue(client.validateEmailClient());
        send(client, "<html>recibo</html>");
        assertEquals("error", result);
        assertEquals(0, mailServer.getReceivedMessages().size());
        // The first server is stopped here because the next call replaces mailServer, and tearDown
        // stops only the second.
        mailServer.stop();

        // A server without STARTTLS makes the send fail even with the right password.
        send(startServerAndClient("secret", false), "<html>recibo</html>");
        assertEquals("error", result);
        assertEquals(0, mailServer.getReceivedMessages().size());
        // An empty password or an empty recipient fails validation.
        assertFalse(new EmailClient("127.0.0.1", "loja@localhost", "", "cliente@localhost", "Seu recibo").validateEmailClient());
        assertFalse(new EmailClient("127.0.0.1", "loja@localhost", "secret", "", "Seu recibo").validateEmailClient());
    }
}
