package stone.database.pinpad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the pinpad database. As for transactions, the database file is named after the
 * table, pinpad_base.
 */
public class PinpadRepository extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "pinpad_base";

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops every stored
     * pinpad.
     */
    private static final int BASE_VERSION = 1;

    /**
     * Must match the table that PinpadDAO.drop recreates. The "pinpad_base" column holds the print
     * support flag.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS 'pinpad_base' ( " +
            "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , " +
            "'name' TEXT, " +
            "'mac_address' TEXT, " +
            "'time_to_connect' TEXT, " +
            "'manufacturer' TEXT, " +
            "'pinpad_base' BOOLEAN)";

    public PinpadRepository(Context context) {
        super(context, TABLE_NAME, null, BASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
