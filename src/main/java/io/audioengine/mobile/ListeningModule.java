/*
 * Builds the listening database stack and preferences from one Context. A SqlBrite instance wraps
 * the SQLiteOpenHelper into a BriteDatabase. The helper comes from
 * ListeningDatabaseHelper.getInstance under two types. The ListeningModule_ factory classes call
 * these methods.
 */
package io.audioengine.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.schedulers.Schedulers;

public class ListeningModule {

    private Context mContext;

    public ListeningModule(Context context) {
        mContext = context;
    }

    Context provideContext() {
        return mContext;
    }

    BriteDatabase provideDatabase(SqlBrite sqlBrite,
                                  SQLiteOpenHelper helper) {
        // Schedulers.io() is the scheduler SqlBrite uses to deliver query notifications, so
        // observers receive results off the main thread.
        return sqlBrite.wrapDatabaseHelper(helper, Schedulers.io());
    }

    ListeningDatabaseHelper provideDatabaseHelper(Context context) {
        return ListeningDatabaseHelper.getInstance(context);
    }

    SQLiteOpenHelper provideSQLiteOpenHelper(Context context) {
        // Makes the same call as provideDatabaseHelper, so both types resolve through getInstance.
        return ListeningDatabaseHelper.getInstance(context);
    }

    SqlBrite provideSqlBrite() {
        // Builds a new SqlBrite on every call.
        return new SqlBrite.Builder().build();
    }

    SharedPreferences providesSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
