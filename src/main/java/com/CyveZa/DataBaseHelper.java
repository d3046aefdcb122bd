/*
 * Opens the app database "operators.db" at schema version 1. The first time it is created,
 * onCreate runs each statement from the operators.sql asset, and createDataBase forces that
 * creation before any other use.
 */
package com.CyveZa;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// The app's local SQLite database; its tables (opele, opdth, ...) are created by the callers' SQL, the offline mode's by assets/operators.sql.
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "operators.db";
    private final Context context;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Asking for a writable database makes SQLiteOpenHelper create the file and run onCreate if
     * the file is missing; the connection is closed in finally whether or not that succeeded.
     */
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
        try (InputStream in = context.getAssets().open("operators.sql")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Statements are split where a semicolon is followed by whitespace that ends in a
            // newline, so a semicolon inside a line stays in its statement; blank pieces are
            // skipped.
            for (String sql : out.toString("UTF-8").split(";\\s*\n")) {
                if (!sql.trim().isEmpty()) db.execSQL(sql);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
