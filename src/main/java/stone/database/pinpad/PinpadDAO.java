/*
 * Stores paired pinpads in the pinpad_base table of a SQLite database and reads them back as
 * PinpadObject values, with the MAC address deciding whether a pinpad is new. One connection is
 * opened in the constructor and shared by all methods. insert and updatePinpad close it after
 * writing, so every other public method except open and close first calls
 * checkIfIsNecessaryOpenBase to reopen it. insert looks for an existing row with the same MAC and,
 * when one exists, hands the object to updatePinpad instead. The list lookup and the single-row
 * lookup both turn rows into objects through the cursor-reading helper.
 */
package stone.database.pinpad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import stone.utils.GlobalInformations;
import stone.utils.PinpadObject;

public class PinpadDAO {

    private PinpadRepository pinpadRepository;
    /**
     * Connection shared by every method. It may be closed after a write and is reopened lazily by
     * checkIfIsNecessaryOpenBase.
     */
    private SQLiteDatabase sqLiteDatabase;
    private Context context;

    public PinpadDAO(Context context) {
        this.context = context;

        pinpadRepository = new PinpadRepository(context);
        open();
    }

    /**
     * Replaces the held connection with the helper's writable database. It is called from the
     * constructor and whenever the held one has been closed.
     */
    public void open() {
        sqLiteDatabase = pinpadRepository.getWritableDatabase();
    }

    public boolean insert(PinpadObject pinpadObject) {
        boolean result=false;

        // Reopens the connection if an earlier insert or update closed it. This matters because
        // isInsertedInBase below uses the connection without checking it.
        checkIfIsNecessaryOpenBase();

        // Duplicates are decided by MAC address only. A pinpad whose MAC already has a row takes
        // the update path, and false is returned.
        if (!isInsertedInBase(pinpadObject.getMacAddress())) {
            try {
                ContentValues values = new ContentValues();

                values.put("name", pinpadObject.getName());
                values.put("mac_address", pinpadObject.getMacAddress());
                values.put("time_to_connect", pinpadObject.getTimeToConnect());
                // Print support is written into the column named pinpad_base. getPinpadFromBase
                // reads it back as getInt > 0.
                values.put("pinpad_base", pinpadObject.isPrintSupport());
                values.put("manufacturer", pinpadObject.getManufacter());

                sqLiteDatabase.insert(PinpadRepository.TABLE_NAME, null, values);
                // The connection is closed right after the write, and the next call reopens it.
                sqLiteDatabase.close();

                log("Pinpad added at base!: " + pinpadObject.toString());

                // result becomes true only when the calls above ran without throwing. An exception
                // leaves it false, and the finally block returns that value.
                result=true;
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                return result;
            }

        } else {
            Log.d("PinpadDAO", "This pinpad has not been inserted into the base");

            // In the same-MAC case the stored row is overwritten with this object's fields, and
            // that call also closes the connection.
            updatePinpad(pinpadObject);
            return false;
        }
    }

    /**
     * Discards every stored pinpad by dropping the table and recreating it empty, with the same
     * columns that the insert and read code use.
     */
    public void drop() {
        checkIfIsNecessaryOpenBase();
        String dropTable = "DROP TABLE IF EXISTS pinpad_base";
        sqLiteDatabase.execSQL(dropTable);
        String createTable = "CREATE TABLE IF NOT EXISTS 'pinpad_base' ( 'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'name' TEXT, 'mac_address' TEXT, 'time_to_connect' TEXT, 'manufacturer' TEXT, 'pinpad_base' BOOLEAN)";
        sqLiteDatabase.execSQL(createTable);

    }

    /**
     * Returns true whenever the statement ran without an exception, including when no row had that
     * id. The int id is concatenated straight into the SQL.
     */
    public boolean deletePinPadById(int idToDelete) {
        boolean deletedWithSuccess = false;

        checkIfIsNecessaryOpenBase();

        try {
            final String DATABASE_DELETE_ITEM = "DELETE FROM pinpad_base WHERE id = " + idToDelete;
            sqLiteDatabase.execSQL(DATABASE_DELETE_ITEM);
            deletedWithSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return deletedWithSuccess;
        }

    }

    public List<PinpadObject> getAllPinpads() {
        checkIfIsNecessaryOpenBase();

        List<PinpadObject> pinpadObjectList = new ArrayList<>();
        PinpadObject currentPinpadObject;

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM pinpad_base", null);

        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            currentPinpadObject = getPinpadFromBase(cursor);

            pinpadObjectList.add(currentPinpadObject);

            cursor.moveToNext();

        }

        if(!pinpadObjectList.isEmpty()) {

            log("PINPAD BASE ========================================================");

            for (PinpadObject i : pinpadObjectList) {
                log(i.toString());
            }

            log("====================================================================");

        }

        cursor.close();

        return pinpadObjectList;
    }

    /**
     * Maps the cursor's current row to a new PinpadObject by column name. The caller owns the
     * cursor and its position, and closes it.
     */
    private PinpadObject getPinpadFromBase(Cursor cursor) {
        PinpadObject currentPinpadObject = new PinpadObject();

        currentPinpadObject.setId(cursor.getInt(cursor.getColumnIndex("id")));
        currentPinpadObject.setName(cursor.getString(cursor.getColumnIndex("name")));
        currentPinpadObject.setMac_address(cursor.getString(cursor.getColumnIndex("mac_address")));
        currentPinpadObject.setTimeToConnect(cursor.getString(cursor.getColumnIndex("time_to_connect")));
        currentPinpadObject.setManufacter(cursor.getString(cursor.getColumnIndex("manufacturer")));

        // print support is stored in the "pinpad_base" column
        boolean printSupport = cursor.getInt(cursor.getColumnIndex("pinpad_base")) > 0;
        currentPinpadObject.setPrintSupport(printSupport);

        return currentPinpadObject;
    }

    public void updatePinpad(PinpadObject pinpadObject) {

        checkIfIsNecessaryOpenBase();

        ContentValues values = new ContentValues();

        values.put("name", pinpadObject.getName());
        values.put("mac_address", pinpadObject.getMacAddress());
        values.put("time_to_connect", pinpadObject.getTimeToConnect());
        values.put("pinpad_base", pinpadObject.isPrintSupport());
        values.put("manufacturer", pinpadObject.getManufacter());

        String where = "mac_address = ?";

        log("Hmmm..apparently this pinpad exists in base, I'll go update him with this where clause:" + where);
        log(pinpadObject.toString());

        // The update matches on mac_address, so every row with that MAC gets the new values, and
        // zero matches changes nothing.
        sqLiteDatabase.update(PinpadRepository.TABLE_NAME, values, where, new String[]{String.valueOf(pinpadObject.getMacAddress())});
        sqLiteDatabase.close();
    }

    private void checkIfIsNecessaryOpenBase() {
        if (!sqLiteDatabase.isOpen()) {
            open();
        }
    }

    /**
     * Returns true when at least one row has this MAC. It expects the connection to be open, which
     * insert ensures before calling it.
     */
    private boolean isInsertedInBase(String macAddress) {

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM pinpad_base WHERE mac_address = ?", new String[]{String.valueOf(macAddress)});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                PinpadObject pinpad = getPinpadFromBase(cursor);
                cursor.close();
                return pinpad != null;
            } else {
                cursor.close();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns null when no row has this id. Reopens the connection when an earlier insert or
     * update has closed it.
     */
    public PinpadObject getPinpadFromBase(int id) {
        PinpadObject pinpad = null;
        checkIfIsNecessaryOpenBase();
        // The int parameter is concatenated into the SQL, so id 4 gives WHERE id = 4.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM pinpad_base WHERE id = " + id, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                pinpad = getPinpadFromBase(cursor);
                cursor.close();
                return pinpad;
            } else {
                cursor.close();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * After this call, the next public call reopens the connection through
     * checkIfIsNecessaryOpenBase.
     */
    public void close() {
        sqLiteDatabase.close();
    }

    /**
     * Writes at error level only when the first stored user model exists and its user code equals
     * 1908; otherwise the message is dropped.
     */
    private void log(String toLog) {
        if(GlobalInformations.getUserModel(0)!=null&&GlobalInformations.getUserModel(0).getUserCode()==1908) {
            Log.e("PinpadDAO", toLog);
        }
    }

}
