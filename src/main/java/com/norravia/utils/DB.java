/*
 * SQLiteOpenHelper for the app's database file, defining three tables: card, bank and sms. The
 * constructor fills the static TABLE_SCHEMA list that create runs, and App.context must be set
 * before construction because it is passed to the parent. A version change in either direction
 * drops every table and recreates them, so stored cards and messages are lost.
 */
package com.norravia.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The data base structure of application
 */
public final class DB extends SQLiteOpenHelper {
    private static final ArrayList<String> TABLE_SCHEMA = new ArrayList<>();

    /**
     * The version SQLiteOpenHelper compares with the one stored in the file; changing it triggers
     * onUpgrade or onDowngrade.
     */
    private static int DB_VERSION = 1;

    public DB() {
        super(App.context, "com.norravia_db.db", null, DB_VERSION);
        // Unlike bank and sms, card.id has no primary key or autoincrement, so it holds whatever
        // the inserting code writes.
        TABLE_SCHEMA.add("CREATE  TABLE  IF NOT EXISTS \"card\" (\"id\" INTEGER, \"cartNumber\" TEXT, \"personName\" TEXT "
                + ",\"personNumber\" TEXT ,\"hesabNumber\" TEXT ,\"shebaNumber\" TEXT ,\"shobe\" TEXT ,\"cvv2\" TEXT ,\"date\" TEXT "
                + ",\"textColor\" TEXT ,\"bank_id\" INTEGER )");

        TABLE_SCHEMA.add("CREATE  TABLE  IF NOT EXISTS \"bank\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , \"name\" TEXT , \"pishShomare\" TEXT"
                + ", \"phoneNumber\" TEXT ,\"ussd\" TEXT ,\"smsNumbers\" TEXT ,\"receivingLink\" TEXT ,\"transferLink\" TEXT "
                + ",\"image\" TEXT ,\"cardImage\" TEXT ,\"smsProtect\" TEXT ,\"shebaLink\" TEXT )");

        TABLE_SCHEMA.add("CREATE  TABLE  IF NOT EXISTS \"sms\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , \"phoneNumber\" TEXT"
                + ", \"date\" TEXT ,\"message\" TEXT ,\"hesabNumber\" TEXT ,\"bank_id\" INTEGER )");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        drop(db);
        create(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        drop(db);
        create(db);
    }

    private static void create(SQLiteDatabase db) {
        // All CREATE statements run in one transaction and are committed only after every execSQL
        // has returned.
        db.beginTransaction();
        for (String sql : TABLE_SCHEMA) {
            db.execSQL(sql);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS \"card\"");
        db.execSQL("DROP TABLE IF EXISTS \"bank\"");
        db.execSQL("DROP TABLE IF EXISTS \"sms\"");
    }
}
