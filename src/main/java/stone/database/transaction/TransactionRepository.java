/*
 * Defines the transaction_base schema and opens the SQLite database that holds it, through
 * Android's SQLiteOpenHelper. The string constants name each column, and TransactionDAO uses them
 * to build ContentValues and read cursors. CREATE_TABLE spells the same names as literals, so
 * renaming a constant means editing the statement too. On the first open, onCreate builds the
 * table; a raised version number makes onUpgrade drop the table and rebuild it empty.
 */
package stone.database.transaction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TransactionRepository extends SQLiteOpenHelper {

    public  static final String TABLE_NAME = "transaction_base";
    public  static final String TRANSACTION_ID = "id";
    public  static final String AMOUNT = "amount";
    public  static final String REQUEST_ID = "request_id";
    public  static final String EMAIL_CLIENT = "email_client";
    public  static final String TIME_TO_PASS_TRANSACTION = "time_to_pass";
    public  static final String INITIATOR_TRANSACTION_KEY ="itk";
    public  static final String RECIPIENT_TRANSACTION_IDENTIFICATION ="atk";
    public  static final String CARD_HOLDER_NUMBER ="holder_number";
    public  static final String CARD_HOLDER_NAME ="holder_name";
    public  static final String CARD_BRAND ="card_brand";
    public  static final String DATE ="date";
    public  static final String TIME ="time";
    public  static final String AID ="aid";
    public  static final String ARCQ ="arcq";
    public  static final String AUTHORIZATION_CODE ="authorization_code";
    public  static final String ICC_RELATED_DATA ="icc_related_data";
    public  static final String TRANSACTION_REFERENCE ="transaction_reference";
    public  static final String ACTION_CODE ="action_code";
    public  static final String NUMBER_OF_INSTALMENT ="number_of_instalment";
    public  static final String STATUS_OF_TRANSACTION ="status";
    public  static final String INSTALMENT_TYPE ="instalment_type";
    public  static final String TYPE_OF_TRANSACTION = "type_of_transaction";
    public  static final String PINPAD_USED = "pinpad_used";
    public static final String SALE_KEY="sale_key";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which erases all
     * stored transactions.
     */
    private static final int BASE_VERSION = 1;

    /**
     * Enum-valued fields are INTEGER columns holding ordinals; everything else, including the
     * amount, is TEXT. AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence, which
     * TransactionDAO.getLastTransactionId reads.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS 'transaction_base' ( " +
            "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
            "'amount' TEXT, " +
            "'request_id' TEXT, " +
            "'email_client' TEXT, " +
            "'time_to_pass' TEXT, " +
            "'itk' TEXT, " +
            "'atk' TEXT, " +
            "'holder_number' TEXT, " +
            "'holder_name' TEXT, " +
            "'action_code' TEXT, " +
            "'date' TEXT, " +
            "'time' TEXT, " +
            "'aid' TEXT, " +
            "'arcq' TEXT, " +
            "'pinpad_used' TEXT, " +
            "'authorization_code' TEXT, " +
            "'icc_related_data' TEXT, " +
            "'transaction_reference' TEXT, " +
            "'sale_key' TEXT, " +
            "'card_brand' INTEGER, " +
            "'number_of_instalment' INTEGER, " +
            "'status' INTEGER, " +
            "'instalment_type' INTEGER, " +
            "'type_of_transaction' INTEGER);";

    public TransactionRepository(Context context){
        // The table name doubles as the database file name, and null selects the default cursor
        // factory.
        super(context, TABLE_NAME, null, BASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored rows are not migrated: the table is dropped and rebuilt from CREATE_TABLE.
        String dropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(dropTable);
        onCreate(db);
    }

}
