package com.CyveZa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//This class is use to create database connection and add entry in database.
public class TestAdapter {
    protected static final String TAG = "DataAdapter";

    private final Context mContext;
    private SQLiteDatabase mDb;
    private DataBaseHelper mDbHelper;

    public TestAdapter(Context context) {
        this.mContext = context;
        mDbHelper = new DataBaseHelper(mContext);
    }

    public TestAdapter createDatabase() throws SQLException {
        try {
            mDbHelper.createDataBase();

        } catch (IOException mIOException) {
            Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    public TestAdapter open() throws SQLException {
        try {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        } catch (SQLException mSQLException) {
            Log.e(TAG, "open >>" + mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    // Returns the manager name of manager 1, positioned on the first row.
    public Cursor getTestData() {
        try {
            String sql = "SELECT manager_name FROm manager where manager_id=1";
            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                mCur.moveToNext();
            }
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }
    public Cursor getTaxData() {
        try {
            String sql = "SELECT service_tax,vat_tax  FROm tax where tax_id=1";
            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                mCur.moveToNext();
            }
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }
    public Cursor getStoreData() {
        try {
            String sql = "SELECT store_name FROm store where store_id=1";
            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null) {
                mCur.moveToNext();
            }
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }


    // This method is use to get the information from the database of any table passing the string.
    public Cursor selectQuery(String query) {

        Cursor cur = null;

        try {
            if (mDb.isOpen()) {
                mDb.close();
            }

            mDb = mDbHelper.getWritableDatabase();
            cur = mDb.rawQuery(query, null);
        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
        }

        return cur;

    }

    // This method is used to insert the different data into database table passing string.
    public void executeQuery(String query) {

        try {
            if (mDb.isOpen()) {
                mDb.close();
            }
            mDb = mDbHelper.getWritableDatabase();
            mDb.execSQL(query);
        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
            throw e;
        }

    }

    // This method is used to delete the different data into database table passing string.
    public void deleteQuery(String query) {

        try {
            if (mDb.isOpen()) {
                mDb.close();
            }
            mDb = mDbHelper.getWritableDatabase();
            mDb.execSQL(query);
        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
            throw e;
        }

    }
    // This method is used to update the different data into database table passing string.
    public void updateQuery(String query) {

        try {
            if (mDb.isOpen()) {
                mDb.close();
            }
            mDb = mDbHelper.getWritableDatabase();
            mDb.execSQL(query);
        } catch (Exception e) {
            System.out.println("DATABASE ERROR " + e);
            throw e;
        }

    }

    // This method is use to add the data into database table
    public boolean SaveEmployee(String category_name) {

        boolean flag = false;
        try {

            ContentValues employ = new ContentValues();
            employ.put("category_name", category_name);
            long rowId = mDb.insert("category", null, employ);
            Log.d("Save category", "informationsaved");
            flag = rowId != -1;
        } catch (Exception e) {

            Log.d("SaveCategory", e.toString());
            flag = false;
        }

        return flag;

    }
    // Reads the second column of every row in the category table
    public List<String> getAllLabels(){
        List<String> labels = new ArrayList<String>();
        mDb = mDbHelper.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + " category";

        Cursor cursor = mDb.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        // closing connection
        cursor.close();
        mDb.close();
        mDb = mDbHelper.getWritableDatabase();

        // returning lables
        return labels;
    }
    // This method is use to get the information form database, from specific product id.
    public Cursor getMrpData(String product_id) {
        try {
            String sql = "select product_mrp,product_quantity from product where product_id=?";
            Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(product_id)});
            if (mCur != null) {
                mCur.moveToNext();
            }
            return mCur;
        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
    }
}
