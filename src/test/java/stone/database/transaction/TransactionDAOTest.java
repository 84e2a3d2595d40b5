/*
 * Exercises TransactionDAO against Robolectric's SQLite database: insert, select all, select by
 * sale affiliation key, lookup by id, update, delete and drop. Most steps open a new DAO, as the
 * SDK's callers do. One test reuses a single DAO across its writes and reads. The last test
 * creates the table by hand without the sale_key column at schema version 1, then checks that
 * inserting and selecting by sale key still work.
 */
package stone.database.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stone.application.StoneStart;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.user.UserModel;

@RunWith(RobolectricTestRunner.class)
public class TransactionDAOTest {

    /**
     * Built fresh in setUp for every test and passed to each DAO as its context.
     */
    private Activity activity;

    // Like the SDK's callers (XmlBuilder, CancellationProvider, EmailClient): a new DAO per use.
    private TransactionDAO dao() {
        return new TransactionDAO(activity);
    }

    /**
     * Keys derive from the amount, so rows with different amounts get distinct keys; for example
     * amount "700" gives "ITK700", "ATK700" and authorization code "A700".
     */
    private static TransactionObject transaction(String saleKey, String date, String time, String amount,
            CardBrandEnum brand, InstalmentTransactionEnum instalments, InstalmentTypeEnum instalmentType,
            TransactionStatusEnum status, TypeOfTransactionEnum type) {
        TransactionObject t = new TransactionObject();
        t.setUserModelSale(saleKey);
        t.setDate(date);
        t.setTime(time);
        t.setAmount(amount);
        t.setInitiatorTransactionKey("ITK" + amount);
        t.setRecipientTransactionIdentification("ATK" + amount);
        t.setCardHolderName("DOE/JOHN");
        t.setCardHolderNumber("5555666677778888");
        t.setAuthorizationCode("A" + amount);
        t.setCardBrand(brand);
        t.setInstalmentTransaction(instalments);
        t.setInstalmentType(instalmentType);
        t.setTransactionStatus(status);
        t.setTypeOfTransaction(type);
        return t;
    }

    private static TransactionObject debitSale() {
        return transaction("SAK-A", "2024-03-01", "09:15:00", "1250", CardBrandEnum.VISA,
                InstalmentTransactionEnum.ONE_INSTALMENT, InstalmentTypeEnum.None,
                TransactionStatusEnum.APPROVED, TypeOfTransactionEnum.DEBIT);
    }

    /**
     * Compares the stored fields one by one, with date and time joined by "T" so a mismatch shows
     * both at once; the card holder name is not compared.
     */
    private static void assertStored(TransactionObject expected, int id, TransactionObject read) {
        assertEquals(id, read.getIdFromBase());
        assertEquals(expected.getUserModelSale(), read.getUserModelSale());
        assertEquals(expected.getDate() + "T" + expected.getTime(), read.getDate() + "T" + read.getTime());
        assertEquals(expected.getAmount(), read.getAmount());
        assertEquals(expected.getInitiatorTransactionKey(), read.getInitiatorTransactionKey());
        assertEquals(expected.getRecipientTransactionIdentification(), read.getRecipientTransactionIdentification());
        assertEquals(expected.getCardHolderNumber(), read.getCardHolderNumber());
        assertEquals(expected.getAuthorizationCode(), read.getAuthorizationCode());
        assertEquals(expected.getCardBrand(), read.getCardBrand());
        assertEquals(expected.getInstalmentTransaction(), read.getInstalmentTransaction());
        assertEquals(expected.getInstalmentType(), read.getInstalmentType());
        assertEquals(expected.getTransactionStatus(), read.getTransactionStatus());
        assertEquals(expected.getTypeOfTransaction(), read.getTypeOfTransaction());
    }

    /**
     * Carries only the sale affiliation key, the value selectAllTransactionBy filters on.
     */
    private static UserModel user(String saleKey) {
        UserModel user = new UserModel();
        user.setMerchantSak(saleKey);
        return user;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before any DAO is created in the tests.
        StoneStart.init(activity);
    }

    @Test
    public void storedTransactionsLifecycle() {
        TransactionObject older = transaction("SAK-A", "2024-03-01", "09:15:00", "1250", CardBrandEnum.VISA,
                InstalmentTransactionEnum.THREE_INSTALMENT_NO_INTEREST, InstalmentTypeEnum.Merchant,
                TransactionStatusEnum.APPROVED, TypeOfTransactionEnum.CREDIT);
        TransactionObject other = transaction("SAK-B", "2024-03-02", "10:00:00", "700", CardBrandEnum.MASTERCARD,
                InstalmentTransactionEnum.ONE_INSTALMENT, InstalmentTypeEnum.None,
                TransactionStatusEnum.PARTIAL_APPROVED, TypeOfTransactionEnum.DEBIT);
        TransactionObject newer = transaction("SAK-A", "2024-03-05", "18:40:59", "99900", CardBrandEnum.DINERS_CLUB,
                InstalmentTransactionEnum.TWELVE_INSTALMENT_WITH_INTEREST, InstalmentTypeEnum.Issuer,
                TransactionStatusEnum.APPROVED, TypeOfTransactionEnum.CREDIT);
        // Ids follow insert order: older gets 1, other 2 and newer 3, which the assertions below
        // rely on.
        dao().insert(older);
        dao().insert(other);
        dao().insert(newer);

        List<TransactionObject> all = dao().selectAll();
        assertEquals(3, all.size());
        assertEquals(3, dao().getTransactionCount());
        assertEquals(3, dao().getLastTransactionId());

        // Rows for SAK-A come back newest first: id 3 from 2024-03-05 before id 1 from 2024-03-01.
        List<TransactionObject> ofA = dao().selectAllTransactionBy(user("SAK-A"));
        assertEquals(2, ofA.size());
        assertStored(newer, 3, ofA.get(0));
        assertStored(older, 1, ofA.get(1));
        List<TransactionObject> ofB = dao().selectAllTransactionBy(user("SAK-B"));
        assertEquals(1, ofB.size());
        assertStored(other, 2, ofB.get(0));

        assertStored(other, 2, dao().findTransactionWithId(2));
        // An id with no row yields null rather than an exception.
        assertNull(dao().findTransactionWithId(42));

        TransactionObject found = dao().findTransactionWithId(3);
        found.setTransactionStatus(TransactionStatusEnum.CANCELLED);
        // The status change is written back through update; reading id 3 again shows CANCELLED
        // while row 1 is untouched.
        dao().update(found);
        newer.setTransactionStatus(TransactionStatusEnum.CANCELLED);
        assertStored(newer, 3, dao().findTransactionWithId(3));
        assertStored(older, 1, dao().findTransactionWithId(1));

        // After deleting id 3 the count falls to 2, yet the last id stays 3, so it is neither the
        // row count nor the largest remaining id (2).
        assertTrue(dao().deleteTransactionById(3));
        assertNull(dao().findTransactionWithId(3));
        assertEquals(2, dao().getTransactionCount());
        assertEquals(3, dao().getLastTransactionId());

        // Drop clears the rows and resets the last id to 0.
        dao().drop();
        assertTrue(dao().selectAll().isEmpty());
        assertEquals(0, dao().getTransactionCount());
        assertEquals(0, dao().getLastTransactionId());
    }

    @Test
    public void oneDaoKeepsWorkingAfterItsWritesCloseTheConnection() {
        TransactionObject sale = debitSale();
        TransactionDAO dao = dao();
        // The same DAO inserts, updates twice and drops, and it reads the count and the row
        // between those writes.
        dao.insert(sale);
        assertEquals(1, dao.getTransactionCount());
        TransactionObject found = dao.findTransactionWithId(1);
        dao.update(found);
        assertStored(sale, 1, dao.findTransactionWithId(1));
        dao.update(found);
        dao.drop();
        assertEquals(0, dao.getTransactionCount());
    }

    @Test
    public void aTableFromBeforeTheSaleKeyGainsIt() {
        // The database file takes the table's name, so this file is the one the DAO will open.
        File file = activity.getDatabasePath(TransactionRepository.TABLE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Removes the sale_key column from the create statement and marks the schema as version 1,
        // imitating a table made before that column existed.
        old.execSQL(TransactionRepository.CREATE_TABLE.replace("'sale_key' TEXT, ", ""));
        old.setVersion(1);
        old.close();

        TransactionObject sale = debitSale();
        dao().insert(sale);
        // The select filters on the sale key, so it only finds the row if the column now exists
        // and the insert filled it.
        assertStored(sale, 1, dao().selectAllTransactionBy(user("SAK-A")).get(0));
    }
}
