package com.CyveZa;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

// The app's local SQLite database; its tables (opele, opdth, ...) are created by the callers' SQL.
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "operators.db";

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public void createDataBase() throws IOException {
        try {
            getWritableDatabase();
        } catch (SQLException e) {
            throw new IOException(e.toString());
        } finally {
            close();
        }
    }

    public void openDataBase() throws SQLException {
        getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
