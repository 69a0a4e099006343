package com.yy.leopard.bizutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.leopard.entities.User;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The signed-in user, kept in the local user table and cached in memory. */
public class UserUtil {
    private static SQLiteOpenHelper helper;
    private static User user;

    /** Opens the user table of the given Context; the Application calls it at start. */
    public static synchronized void init(Context context) {
        user = null;
        helper = new SQLiteOpenHelper(context, "user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE user (userId INTEGER PRIMARY KEY, sex INTEGER, vipLevel INTEGER, smallVipLevel INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The signed-in user, or null when nobody has signed in. */
    public static synchronized User getUser() {
        if (user == null) {
            try (Cursor cursor = helper.getWritableDatabase().query("user", null, null, null, null, null, null, "1")) {
                if (cursor.moveToFirst()) {
                    user = new User();
                    DatabaseUtils.cursorRowToContentValues(cursor, user.getValues());
                }
            }
        }
        return user;
    }

    public static int getUserVipLevel() {
        User current = getUser();
        return current == null ? 0 : current.getVipLevel();
    }

    public static int getUserSmallVipLevel() {
        User current = getUser();
        return current == null ? 0 : current.getSmallVipLevel();
    }

    public static boolean isMan() {
        User current = getUser();
        return current != null && current.getSex() == 0;
    }

    /**
     * Writes the fields set on the given user into the signed-in user's row off the main thread,
     * then calls back on the main thread with the row ids. With nobody signed in, the given user
     * becomes the signed-in user.
     */
    public static void update(final User changes, final ResultCallBack<long[]> callBack) {
        Observable.fromCallable(() -> write(changes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::result);
    }

    private static synchronized long[] write(User changes) {
        User current = getUser();
        if (current == null) {
            return new long[]{helper.getWritableDatabase().insert("user", null, changes.getValues())};
        }
        helper.getWritableDatabase().update("user", changes.getValues(), "userId = ?", new String[]{String.valueOf(current.getUserId())});
        current.getValues().putAll(changes.getValues());
        if (changes.getVipTypeWrapper() != null) {
            current.setVipTypeWrapper(changes.getVipTypeWrapper());
        }
        return new long[]{current.getUserId()};
    }
}
