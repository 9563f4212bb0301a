/*
 * Provides SQLite storage for usage rows, each a text date plus mobile, wifi and total amounts
 * stored as text under an auto-increment id. onCreate builds the table, while onUpgrade and
 * dropTable remove it and build it again empty. Writes go through addHOMEDATA, updateDB and
 * deleterawDB; reads return open cursors that callers must close. Several methods keep their
 * database handle in the shared dbase field, which getCount closes when it finishes.
 */
package com.brinovio.wifi.internetspeed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelperVab extends SQLiteOpenHelper {

    // General Constant Declaration
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "sobji";
    private static final String TABLE_USAGE = "bajardata";

    // Column names

    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "date";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_WIFI = "wifi";

    private static final String KEY_TOTAL = "totalData";


    private SQLiteDatabase dbase;

    public DbHelperVab(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        dbase = db;
        String CREATE_DATA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_USAGE + " ( "
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_DATE + " TEXT, " + KEY_MOBILE + " TEXT, " + KEY_WIFI
                + " TEXT, "  + KEY_TOTAL
                + " TEXT)";

        db.execSQL(CREATE_DATA_TABLE);

    }




    /**
     * Any version change discards all stored rows, since the table is dropped before being
     * recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USAGE);

        // Create tables again
        onCreate(db);

    }



    private void addHOMEDATAs() {

    }

    /**
     * Add Home DATA in Home DATA Table
     * */
    public void addHOMEDATA(String datas0,String datas1, String datas2, String datas3) {
        // Getting instance of Writable database
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Log.e("oooooooooo", "neww");
        // Each value is trimmed before storing, so a null argument throws here.
        values.put(KEY_DATE, datas0.trim());
        values.put(KEY_MOBILE, datas1.trim());
        values.put(KEY_WIFI, datas2.trim());
        values.put(KEY_TOTAL, datas3.trim());


        // insert returns the new row id, or -1 if the insert failed.
        long rowInserted = db.insert(TABLE_USAGE, null, values);
        Log.e("oooooooooo", "inserted" + rowInserted);

    }
    public void deleterawDB( int pid) {


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, "" + pid);

        // Deletes the row whose id equals pid; no rows are removed if none matches.
        long rowsDeleted = db.delete(TABLE_USAGE, KEY_ID + "=" + pid, null);
        Log.e("oooooooooo", "deleted" + rowsDeleted);



    }


    public void updateDB(int id,String date1, String txt1, String txt2, String txt3) {
        Log.e("hhhhhhh", "id: " + date1 + "iiii: " + txt1);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();


        values.put(KEY_MOBILE, txt1.trim());
        values.put(KEY_WIFI, txt2.trim());
        values.put(KEY_TOTAL, txt3.trim());


        // Rows are matched by date, not by the id argument, so every row with that date receives
        // the new mobile, wifi and total values; the date itself is left unchanged.
        db.update(TABLE_USAGE, values,  KEY_DATE + " =?", new String[]{date1.trim()});

    }



    /**
     * get a single row by id: Home DATA Table
     * */
    public Cursor singleData(String id) {

        String selectQuery = "SELECT  * FROM " + TABLE_USAGE + " WHERE " + KEY_ID + " = ?";
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        Log.e("oooooooooo","recei");


        return cursor;



    }
    /**
     * get the rows of one date: Home DATA Table
     * */

    public Cursor getAllHOMEDATAsSingle(String date) {

        String selectQuery = "SELECT  * FROM " + TABLE_USAGE + " WHERE " + KEY_DATE + " = ?";
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, new String[]{String.valueOf(date)});
        Log.e("oooooooooo","receiok");


        return cursor;



    }
    /**
     * get all data, newest first: Home DATA Table
     * */
    public Cursor getAllHOMEDATAs() {

        String selectQuery = "SELECT  * FROM " + TABLE_USAGE ;
        dbase = this.getReadableDatabase();
        // ORDER BY id desc puts the most recently inserted row first.
        selectQuery+=" ORDER BY id desc";
        return dbase.rawQuery(selectQuery, null);



    }




    /**
     * row count of Home DATA table
     * */

    public int rowcount() {

        // Counts by loading every row and reading the cursor size, then closes the cursor.
        SQLiteDatabase sqldb = this.getWritableDatabase();

        String query = "SELECT  * FROM " + TABLE_USAGE ;
        Cursor cursor = sqldb.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;


    }



    /**
     * Returns count(*) from the first result row, or 0 if there is none; the finally block closes
     * both the cursor and the database handle, which getReadableDatabase reopens on the next call.
     */
    public int getCount() {

        Cursor cursor = null;
        try{
            dbase = this.getReadableDatabase();
            String countQuery = "SELECT  count(*) FROM " + TABLE_USAGE ;
            cursor = dbase.rawQuery(countQuery, null);
            if(cursor.moveToFirst()){
                return cursor.getInt(0);
            }
            return 0;
        }
        finally{
            if(cursor!=null)
                cursor.close();
            if(dbase!=null){
                dbase.close();
            }

        }

    }
    void dropTable()
    {

        dbase = this.getWritableDatabase();
        // Drops the table and recreates it through onCreate, leaving it empty.
        dbase.execSQL("DROP TABLE IF EXISTS 'bajardata'");
        onCreate(dbase);


    }



}
