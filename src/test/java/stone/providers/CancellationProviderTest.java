/*
 * Runs CancellationProvider against the ServerStandIn authorizer with sales stored in the local
 * transaction database. It checks three cases. An approved sale is cancelled once, then refused as
 * no longer approved. A decline from the authorizer leaves the sale approved. A missing sale or a
 * null user fails before any request is sent.
 */
package stone.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stone.Tasks.run;

import android.app.Activity;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stone.application.StoneStart;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.ErrorsEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.user.User;
import stubs.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CancellationProviderTest {

    Activity activity;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StoneStart.init(activity);
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }


    /**
     * Holds only the sale affiliation key the cancellation works with.
     */
    static User user(String saleAffiliationKey) {
        User user = new User();
        user.setMerchantSak(saleAffiliationKey);
        return user;
    }

    /** Stores an approved sale as the payment flow does, and gives its id. */
    int storeApprovedSale(String saleAffiliationKey) {
        TransactionObject sale = new TransactionObject();
        sale.setAmount("2590");
        sale.setInitiatorTransactionKey("48213");
        sale.setRecipientTransactionIdentification("20261216101500001");
        sale.setCardHolderNumber("************0119");
        sale.setCardHolderName("MARIA SILVA");
        sale.setDate("2026-12-16");
        sale.setTime("10:15:00");
        sale.setAid("A0000000041010");
        sale.setAuthorizationCode("123456");
        sale.setUserModelSale(saleAffiliationKey);
        sale.setCardBrand(CardBrandEnum.MASTERCARD);
        sale.setInstalmentTransaction(InstalmentTransactionEnum.ONE_INSTALMENT);
        sale.setInstalmentType(InstalmentTypeEnum.None);
        sale.setTypeOfTransaction(TypeOfTransactionEnum.CREDIT);
        sale.setTransactionStatus(TransactionStatusEnum.APPROVED);
        TransactionDAO dao = new TransactionDAO(activity);
        dao.insert(sale);
        // Read on the same DAO right after the insert, this gives the id of the row just stored.
        return dao.getLastTransactionId();
    }

    TransactionStatusEnum storedStatus(int id) {
        return new TransactionDAO(activity).findTransactionWithId(id).getTransactionStatus();
    }

    @Test
    public void cancelsAnApprovedSaleOnce() throws Exception {
        String sak = "8F2C1A7E5B3D4C6A9E0F1B2C3D4E5F60";
        int id = storeApprovedSale(sak);

        CancellationProvider cancellation = new CancellationProvider(activity, id, user(sak));
        // run gives true when the provider reports onSuccess; the message and status text come
        // from the authorizer's answer, and the stored sale becomes CANCELLED.
        assertTrue(run(cancellation));
        assertEquals("Cancelamento realizado com sucesso.", cancellation.getMessageFromAuthorize());
        assertEquals("Cancelamento aprovado", cancellation.getStatusAsString());
        assertEquals(TransactionStatusEnum.CANCELLED, storedStatus(id));

        // The stored status is now CANCELLED, so a second attempt on the same id fails with
        // TRANSACTION_NOT_APPROVED alone.
        CancellationProvider again = new CancellationProvider(activity, id, user(sak));
        assertFalse(run(again));
        assertEquals(Collections.singletonList(ErrorsEnum.TRANSACTION_NOT_APPROVED), again.getListOfErrors());
        // nothing was sent: no answer to tell
        assertNull(again.getMessageFromAuthorize());
    }

    @Test
    public void merchantUnknownToTheAuthorizerIsDeclined() throws Exception {
        String sak = "00000000000000000000000000000000";
        int id = storeApprovedSale(sak);

        CancellationProvider cancellation = new CancellationProvider(activity, id, user(sak));
        // Success here means the exchange finished, not that the cancellation was granted: the
        // answer is a denial and the sale stays APPROVED.
        assertTrue(run(cancellation));
        assertEquals("O cancelamento não pode ser realizado.", cancellation.getMessageFromAuthorize());
        assertEquals("Cancelamento negado", cancellation.getStatusAsString());
        assertEquals(TransactionStatusEnum.APPROVED, storedStatus(id));
    }

    @Test
    public void missingSaleOrUserIsRefusedBeforeSending() throws Exception {
        String sak = "8F2C1A7E5B3D4C6A9E0F1B2C3D4E5F60";
        int id = storeApprovedSale(sak);

        // No row has id + 1, since the id just stored is the last one.
        CancellationProvider missing = new CancellationProvider(activity, id + 1, user(sak));
        assertFalse(run(missing));
        assertEquals(Collections.singletonList(ErrorsEnum.TRANSACTION_NOT_FOUND), missing.getListOfErrors());

        // A null user fails with INVALID_STONECODE, and neither failure touches the stored sale's
        // status.
        CancellationProvider noUser = new CancellationProvider(activity, id, null);
        assertFalse(run(noUser));
        assertEquals(Collections.singletonList(ErrorsEnum.INVALID_STONECODE), noUser.getListOfErrors());
        assertEquals(TransactionStatusEnum.APPROVED, storedStatus(id));
    }
}
