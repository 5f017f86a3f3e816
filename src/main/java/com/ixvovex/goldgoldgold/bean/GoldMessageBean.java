package com.ixvovex.goldgoldgold.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvovex.goldgoldgold.entitys.GoldMessageEntity;

/**
 * Local store of the pass-through push messages: one row per message in the app's
 * "gold_message.db". A message whose id is already stored replaces the earlier row.
 */
public class GoldMessageBean extends SQLiteOpenHelper {

    private static final String DB_NAME = "gold_message.db";
    /**
     * Raising the version runs onUpgrade, which does nothing, so the table keeps its first layout.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "gold_message";

    public GoldMessageBean(Context context) {
        // The application context is used, so the helper never holds on to an Activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "message_id TEXT PRIMARY KEY, "
                + "app_id INTEGER, "
                + "title TEXT, "
                + "content TEXT, "
                + "time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores one message; the values go in as bound parameters.
     */
    public void add(GoldMessageEntity entity) {
        ContentValues values = new ContentValues();
        values.put("message_id", entity.getMessageId());
        values.put("app_id", entity.getAppId());
        values.put("title", entity.getTitle());
        values.put("content", entity.getContent());
        values.put("time", entity.getTime());
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            // The database is closed after each insert, even a failed one. The next add opens it
            // again.
            db.close();
        }
    }
}
