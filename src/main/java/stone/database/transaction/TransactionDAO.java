/*
 * Persists card transactions in the transaction_base table and rebuilds TransactionObject values
 * from its rows. The constructor opens one connection and adds the sale_key column to tables
 * created before that column existed. That connection is shared by every method; insert and update
 * close it after writing, so the other database methods call checkIfIsNecessaryOpenBase first to
 * reopen it. Enum fields travel as their ordinals in INTEGER columns and are turned back into
 * constants by getTransactionFromBase, which every list and lookup method uses. Lists can be read
 * whole, newest id first, or filtered by the merchant value stored in sale_key.
 */
package stone.database.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import stone.application.enums.CardBrandEnum;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.enums.InstalmentTypeEnum;
import stone.user.UserModel;
import stone.utils.GlobalInformations;

public class TransactionDAO {

    /**
     * Open helper for transaction_base. Its onCreate and onUpgrade define the schema that this
     * class writes to.
     */
    private TransactionRepository transactionRepository;
    /**
     * Shared connection, closed by insert, update and close and reopened lazily.
     */
    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    public TransactionDAO(Context context) {
        this.context = context;

        transactionRepository = new TransactionRepository(context);
        // open must run before runAlterTables, which uses the connection directly.
        open();

        // Runs on every construction. After the first successful run the ALTER fails, and that
        // failure is ignored.
        runAlterTables();
    }

    /**
     * Adds sale_key to tables created before that column existed. On a table that already has it,
     * SQLite refuses the duplicate column; that exception is ignored, so construction continues.
     */
    private void runAlterTables(){

        try {
            String ADD_COLUMN_TO_OLD_TABLE="ALTER TABLE transaction_base ADD COLUMN sale_key TEXT;";
            sqLiteDatabase.execSQL(ADD_COLUMN_TO_OLD_TABLE);
        }catch (Exception e){
            // failures of the schema migration are ignored
        }
    }

    private void open() {
        // SQLiteOpenHelper.getReadableDatabase normally returns the same read-write database as
        // getWritableDatabase. It falls back to read-only only when the file cannot be opened for
        // writing. The inserts, updates and drops in this class all go through this connection.
        sqLiteDatabase = transactionRepository.getReadableDatabase();
    }

    /**
     * Returns true when the row was written. Failures are logged and not rethrown: they give false.
     */
    public boolean insert(TransactionObject transactionObject) {

        checkIfIsNecessaryOpenBase();

        try {
            ContentValues values = new ContentValues();

            values.put(TransactionRepository.AMOUNT, transactionObject.getAmount());
            values.put(TransactionRepository.REQUEST_ID, transactionObject.getRequestId());
            values.put(TransactionRepository.EMAIL_CLIENT, transactionObject.getEmailSent());
            values.put(TransactionRepository.TIME_TO_PASS_TRANSACTION, transactionObject.getTimeToPassTransaction());
            values.put(TransactionRepository.INITIATOR_TRANSACTION_KEY, transactionObject.getInitiatorTransactionKey());
            values.put(TransactionRepository.RECIPIENT_TRANSACTION_IDENTIFICATION, transactionObject.getRecipientTransactionIdentification());
            values.put(TransactionRepository.CARD_HOLDER_NUMBER, transactionObject.getCardHolderNumber());
            values.put(TransactionRepository.CARD_HOLDER_NAME, transactionObject.getCardHolderName());
            values.put(TransactionRepository.ACTION_CODE, transactionObject.getActionCode());
            values.put(TransactionRepository.DATE, transactionObject.getDate());
            values.put(TransactionRepository.TIME, transactionObject.getTime());
            values.put(TransactionRepository.AID, transactionObject.getAid());
            values.put(TransactionRepository.ARCQ, transactionObject.getArcq());
            values.put(TransactionRepository.PINPAD_USED,transactionObject.getPinpadUsed());
            values.put(TransactionRepository.AUTHORIZATION_CODE, transactionObject.getAuthorizationCode());
            values.put(TransactionRepository.ICC_RELATED_DATA, transactionObject.getIccRelatedData());
            values.put(TransactionRepository.TRANSACTION_REFERENCE, transactionObject.getTransactionReference());
            // sale_key receives the object's sale value. getAllBy later filters rows by comparing
            // this column with a user's merchant value.
            values.put(TransactionRepository.SALE_KEY,transactionObject.getUserModelSale());

            // Enums are stored by ordinal: a constant at position 2 of its enum is written as 2
            // and read back as values()[2]. Reordering or inserting constants therefore changes
            // what existing rows mean. A null enum leaves its column out, so the row holds NULL
            // there.
            if (transactionObject.getCardBrand() != null) {
                values.put(TransactionRepository.CARD_BRAND, transactionObject.getCardBrand().ordinal());
            }

            if (transactionObject.getInstalmentTransaction() != null) {
                values.put(TransactionRepository.NUMBER_OF_INSTALMENT, transactionObject.getInstalmentTransaction().ordinal());
            }

            if (transactionObject.getTransactionStatus() != null) {
                values.put(TransactionRepository.STATUS_OF_TRANSACTION, transactionObject.getTransactionStatus().ordinal());
            }
            if (transactionObject.getInstalmentType() != null) {
                values.put(TransactionRepository.INSTALMENT_TYPE, transactionObject.getInstalmentType().ordinal());
            }


            if (transactionObject.getTypeOfTransaction() != null) {
                values.put(TransactionRepository.TYPE_OF_TRANSACTION, transactionObject.getTypeOfTransaction().ordinal());
            }

            // insertOrThrow raises an SQLException when the row cannot be written, and that
            // exception lands in the catch. The id column is filled by AUTOINCREMENT.
            sqLiteDatabase.insertOrThrow(TransactionRepository.TABLE_NAME, null, values);
            // Closing here means the next call on this DAO reopens the connection.
            sqLiteDatabase.close();

            log("Transaction added at base!: " + transactionObject.toString());
            return true;
        } catch (Exception e) {
            Log.e("TransactionDAO", "This transaction has not been inserted into the base");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The count is taken by loading every row of the table. Reopens the connection when insert or
     * update has closed it.
     */
    public int getTransactionCount() {
        checkIfIsNecessaryOpenBase();
        // Selects all columns of all rows; getCount then gives the number of rows, which is 0 for
        // an empty table.
        String countQuery = "SELECT  * FROM " + TransactionRepository.TABLE_NAME;
        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Overwrites the row whose id equals the object's idFromBase with the object's fields, then
     * closes the connection. Unlike insert, a null enum leaves its column out of the update, so
     * the stored value stays as it was. When no row matches, nothing changes and no error is
     * raised.
     */
    public void update(TransactionObject transactionObject) {

        checkIfIsNecessaryOpenBase();

        ContentValues values = new ContentValues();

        values.put(TransactionRepository.AMOUNT, transactionObject.getAmount());
        values.put(TransactionRepository.REQUEST_ID, transactionObject.getRequestId());
        values.put(TransactionRepository.EMAIL_CLIENT, transactionObject.getEmailSent());
        values.put(TransactionRepository.TIME_TO_PASS_TRANSACTION, transactionObject.getTimeToPassTransaction());
        values.put(TransactionRepository.INITIATOR_TRANSACTION_KEY, transactionObject.getInitiatorTransactionKey());
        values.put(TransactionRepository.RECIPIENT_TRANSACTION_IDENTIFICATION, transactionObject.getRecipientTransactionIdentification());
        values.put(TransactionRepository.CARD_HOLDER_NUMBER, transactionObject.getCardHolderNumber());
        values.put(TransactionRepository.CARD_HOLDER_NAME, transactionObject.getCardHolderName());
        values.put(TransactionRepository.ACTION_CODE, transactionObject.getActionCode());
        values.put(TransactionRepository.DATE, transactionObject.getDate());
        values.put(TransactionRepository.TIME, transactionObject.getTime());
        values.put(TransactionRepository.AID, transactionObject.getAid());
        values.put(TransactionRepository.ARCQ, transactionObject.getArcq());
        values.put(TransactionRepository.PINPAD_USED, transactionObject.getPinpadUsed());
        values.put(TransactionRepository.AUTHORIZATION_CODE, transactionObject.getAuthorizationCode());
        values.put(TransactionRepository.ICC_RELATED_DATA, transactionObject.getIccRelatedData());
        values.put(TransactionRepository.TRANSACTION_REFERENCE, transactionObject.getTransactionReference());
        values.put(TransactionRepository.SALE_KEY,transactionObject.getUserModelSale());


        if (transactionObject.getCardBrand() != null) {
            values.put(TransactionRepository.CARD_BRAND, transactionObject.getCardBrand().ordinal());
        }

        if (transactionObject.getInstalmentTransaction() != null) {
            values.put(TransactionRepository.NUMBER_OF_INSTALMENT, transactionObject.getInstalmentTransaction().ordinal());
        }

        if (transactionObject.getTransactionStatus() != null) {
            values.put(TransactionRepository.STATUS_OF_TRANSACTION, transactionObject.getTransactionStatus().ordinal());
        }
        if (transactionObject.getInstalmentType() != null) {
            values.put(TransactionRepository.INSTALMENT_TYPE, transactionObject.getInstalmentType().ordinal());
        }


        if (transactionObject.getTypeOfTransaction() != null) {
            values.put(TransactionRepository.TYPE_OF_TRANSACTION, transactionObject.getTypeOfTransaction().ordinal());
        }

        // The id is quoted as text, for example id = '12'. SQLite applies numeric affinity to that
        // text when comparing it with the INTEGER id column, so it still matches row 12.
        String where = TransactionRepository.TRANSACTION_ID + " = '" + transactionObject.getIdFromBase() + "'";

        log(transactionObject.toString());

        sqLiteDatabase.update(TransactionRepository.TABLE_NAME, values, where, null);
        sqLiteDatabase.close();
    }

    /**
     * Returns the highest id that AUTOINCREMENT has handed out for transaction_base, read from
     * SQLite's sqlite_sequence table. That counter keeps its value after deletes: with rows 1 to 3
     * inserted and row 3 deleted, it still gives 3. When sqlite_sequence has no entry for the
     * table, the cursor is empty and 0 is returned.
     */
    public int getLastTransactionId() {

        checkIfIsNecessaryOpenBase();

        int lastTransactionId = 0;

        Cursor c = sqLiteDatabase.query("sqlite_sequence", new String[]{"seq"}, "name = ?", new String[]{TransactionRepository.TABLE_NAME}, null, null, null, null);

        if (c.moveToFirst()) {
            lastTransactionId = c.getInt(c.getColumnIndex("seq"));
        }

        c.close();

        return lastTransactionId;

    }

    /**
     * Uses the same reading loop as getAllTransactions but sorts by id descending, so the most
     * recently inserted row comes first. An empty table gives an empty list.
     */
    public List<TransactionObject> getAllTransactionsOrderByIdDesc() {

        checkIfIsNecessaryOpenBase();

        List<TransactionObject> transactionObjectList = new ArrayList<>();
        TransactionObject currentTransaction;

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TransactionRepository.TABLE_NAME + " ORDER BY " + TransactionRepository.TRANSACTION_ID + " DESC", null);

        // On an empty result moveToFirst fails and isAfterLast is true, so the loop body never
        // runs.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            currentTransaction = getTransactionFromBase(cursor);

            transactionObjectList.add(currentTransaction);

            cursor.moveToNext();
        }

        if(!transactionObjectList.isEmpty()) {

            log("TRANSACTION BASE ===================================================");

            for (TransactionObject i : transactionObjectList) {
                log(i.toString());
            }

            log("====================================================================");

        }

        cursor.close();

        return transactionObjectList;
    }

    public List<TransactionObject> getAllTransactions() {

        checkIfIsNecessaryOpenBase();

        List<TransactionObject> transactionObjectList = new ArrayList<>();
        TransactionObject currentTransaction;

        // There is no ORDER BY, so the row order is whatever SQLite returns.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TransactionRepository.TABLE_NAME, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            currentTransaction = getTransactionFromBase(cursor);

            transactionObjectList.add(currentTransaction);

            cursor.moveToNext();
        }

        if(!transactionObjectList.isEmpty()) {

            log("TRANSACTION BASE ===================================================");

            for (TransactionObject i : transactionObjectList) {
                log(i.toString());
            }

            log("====================================================================");

        }

        cursor.close();

        return transactionObjectList;
    }

    /**
     * Returns exactly what getAllTransactions returns, including its logging.
     */
    public List<TransactionObject> selectAll(){
        return getAllTransactions();
    }

    /**
     * Reads the row the cursor points at. A NULL enum column, as insert leaves for a null enum,
     * reads back as null. Each stored ordinal indexes values() directly, so a value outside an
     * enum's range throws ArrayIndexOutOfBoundsException.
     */
    private TransactionObject getTransactionFromBase(Cursor cursor) {
        TransactionObject transactionObject = new TransactionObject();

        transactionObject.setIdFromBase(cursor.getInt(cursor.getColumnIndex(TransactionRepository.TRANSACTION_ID)));
        transactionObject.setAmount(cursor.getString(cursor.getColumnIndex(TransactionRepository.AMOUNT)));
        transactionObject.setRequestId(cursor.getString(cursor.getColumnIndex(TransactionRepository.REQUEST_ID)));
        transactionObject.setEmailSent(cursor.getString(cursor.getColumnIndex(TransactionRepository.EMAIL_CLIENT)));
        transactionObject.setTimeToPassTransaction(cursor.getString(cursor.getColumnIndex(TransactionRepository.TIME_TO_PASS_TRANSACTION)));
        transactionObject.setInitiatorTransactionKey(cursor.getString(cursor.getColumnIndex(TransactionRepository.INITIATOR_TRANSACTION_KEY)));
        transactionObject.setRecipientTransactionIdentification(cursor.getString(cursor.getColumnIndex(TransactionRepository.RECIPIENT_TRANSACTION_IDENTIFICATION)));
        transactionObject.setCardHolderNumber(cursor.getString(cursor.getColumnIndex(TransactionRepository.CARD_HOLDER_NUMBER)));
        transactionObject.setCardHolderName(cursor.getString(cursor.getColumnIndex(TransactionRepository.CARD_HOLDER_NAME)));
        transactionObject.setPinpadUsed(cursor.getString(cursor.getColumnIndex(TransactionRepository.PINPAD_USED)));
        transactionObject.setAuthorizationCode(cursor.getString(cursor.getColumnIndex(TransactionRepository.AUTHORIZATION_CODE)));
        transactionObject.setIccRelatedData(cursor.getString(cursor.getColumnIndex(TransactionRepository.ICC_RELATED_DATA)));
        transactionObject.setTransactionReference(cursor.getString(cursor.getColumnIndex(TransactionRepository.TRANSACTION_REFERENCE)));
        transactionObject.setActionCode(cursor.getString(cursor.getColumnIndex(TransactionRepository.ACTION_CODE)));
        transactionObject.setUserModelSale(cursor.getString(cursor.getColumnIndex(TransactionRepository.SALE_KEY)));

        // getInt runs before the isNull check, and its result is used only when the column holds a
        // value.
        int cardBrand = cursor.getInt(cursor.getColumnIndex(TransactionRepository.CARD_BRAND));
        transactionObject.setCardBrand(cursor.isNull(cursor.getColumnIndex(TransactionRepository.CARD_BRAND)) ? null : CardBrandEnum.values()[cardBrand]);
        transactionObject.setDate(cursor.getString(cursor.getColumnIndex(TransactionRepository.DATE)));
        transactionObject.setTime(cursor.getString(cursor.getColumnIndex(TransactionRepository.TIME)));
        transactionObject.setAid(cursor.getString(cursor.getColumnIndex(TransactionRepository.AID)));
        transactionObject.setArcq(cursor.getString(cursor.getColumnIndex(TransactionRepository.ARCQ)));


        int numberOfInstalment = cursor.getInt(cursor.getColumnIndex(TransactionRepository.NUMBER_OF_INSTALMENT));
        transactionObject.setInstalmentTransaction(cursor.isNull(cursor.getColumnIndex(TransactionRepository.NUMBER_OF_INSTALMENT)) ? null : InstalmentTransactionEnum.values()[numberOfInstalment]);

        int statusOfTransaction = cursor.getInt(cursor.getColumnIndex(TransactionRepository.STATUS_OF_TRANSACTION));
        transactionObject.setTransactionStatus(cursor.isNull(cursor.getColumnIndex(TransactionRepository.STATUS_OF_TRANSACTION)) ? null : TransactionStatusEnum.values()[statusOfTransaction]);


        int instalmentType = cursor.getInt(cursor.getColumnIndex(TransactionRepository.INSTALMENT_TYPE));
        transactionObject.setInstalmentType(cursor.isNull(cursor.getColumnIndex(TransactionRepository.INSTALMENT_TYPE)) ? null : InstalmentTypeEnum.values()[instalmentType]);


        int typeOfTransaction = cursor.getInt(cursor.getColumnIndex(TransactionRepository.TYPE_OF_TRANSACTION));
        transactionObject.setTypeOfTransaction(cursor.isNull(cursor.getColumnIndex(TransactionRepository.TYPE_OF_TRANSACTION)) ? null : TypeOfTransactionEnum.values()[typeOfTransaction]);

        return transactionObject;
    }

    private void checkIfIsNecessaryOpenBase() {
        if (!sqLiteDatabase.isOpen()) {
            open();
        }
    }

    public void close() {
        sqLiteDatabase.close();
    }

    private void log(String toLog) {
        // Logs at error level only when GlobalInformations reports the first user model as a
        // developer.
        if (GlobalInformations.isDeveloper(GlobalInformations.getUserModel(0))) {
            Log.e("TransactionDAO", toLog);
        }
    }

    /**
     * Deletes every stored transaction by dropping the table and recreating it from CREATE_TABLE,
     * which already includes sale_key.
     */
    public void drop() {
        checkIfIsNecessaryOpenBase();
        String dropTable = "DROP TABLE IF EXISTS transaction_base";
        sqLiteDatabase.execSQL(dropTable);
        sqLiteDatabase.execSQL(TransactionRepository.CREATE_TABLE);

    }

    /**
     * Returns true whenever the DELETE ran without an exception, even when no row had that id.
     */
    public boolean deleteTransactionById(int idToDelete) {
        boolean deletedWithSuccess = false;

        checkIfIsNecessaryOpenBase();

        try {
            final String DATABASE_DELETE_ITEM = "DELETE FROM transaction_base WHERE id = " + idToDelete;

            sqLiteDatabase.execSQL(DATABASE_DELETE_ITEM);
            deletedWithSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return deletedWithSuccess;
        }

    }

    /**
     * Returns the rows whose sale_key equals the user's merchant value, newest id first. The user
     * model must not be null, because its merchant value is read before the query. No matching
     * rows gives an empty list.
     */
    public List<TransactionObject> getAllBy(UserModel userModel) {

        checkIfIsNecessaryOpenBase();

        List<TransactionObject> transactionObjectList = new ArrayList<>();
        TransactionObject currentTransaction;

        String SELECT_ALL_FROM = "SELECT * FROM ";
        String SQL_WHERE = " WHERE ";
        String SQL_EQUAL = " = ";
        String WHERE = SQL_WHERE + TransactionRepository.SALE_KEY + SQL_EQUAL + "?";
        String SQL_DESC = " ORDER BY " + TransactionRepository.TRANSACTION_ID + " DESC";
        // The built string is SELECT * FROM transaction_base WHERE sale_key = ? ORDER BY id DESC,
        // with the merchant value bound to the placeholder.
        String SQL_ALL = SELECT_ALL_FROM + TransactionRepository.TABLE_NAME + WHERE + SQL_DESC;

        Cursor cursor = sqLiteDatabase.rawQuery(SQL_ALL, new String[]{String.valueOf(userModel.getMerchantSak())});

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            currentTransaction = getTransactionFromBase(cursor);

            transactionObjectList.add(currentTransaction);

            cursor.moveToNext();
        }

        if(!transactionObjectList.isEmpty()) {

            log("TRANSACTION BASE ===================================================");

            for (TransactionObject i : transactionObjectList) {
                log(i.toString());
            }

            log("====================================================================");

        }

        cursor.close();

        return transactionObjectList;
    }

    /**
     * Returns exactly what getAllBy returns.
     */
    public List<TransactionObject> selectAllTransactionBy(UserModel userModel){
        return getAllBy(userModel);
    }

    /**
     * An id with no row leaves the cursor empty, and null is returned. Any exception also gives
     * null.
     */
    public TransactionObject findTransactionWithId(int transactionId){
        TransactionObject transactionFound = null;

        String SELECT_ALL = "SELECT * FROM ";
        String WHERE_ = "WHERE";
        String ID      = " id ";
        String EQUAL_  = " = ";
        // For id 7 the built string is SELECT * FROM transaction_base WHERE  id  = 7; the extra
        // spaces do not matter to SQLite.
        String SQL = SELECT_ALL + TransactionRepository.TABLE_NAME + " " + WHERE_ + " " + ID + EQUAL_   + transactionId;

        // Opening happens after the SQL is built but before the query, since an earlier insert or
        // update may have closed the connection.
        checkIfIsNecessaryOpenBase();

        try {
            Cursor cursor = sqLiteDatabase.rawQuery(SQL, null);
            if (cursor.moveToFirst()) {
                transactionFound = getTransactionFromBase(cursor);
            }

            cursor.close();

        }catch(Exception e){
            e.printStackTrace();

        }

        return  transactionFound;
    }

}
