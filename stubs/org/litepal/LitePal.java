// Stand-in for LitePal's LitePal entry class (LitePal is not served): initialize, where(..).find, findAll, deleteAll over SQLite.
package org.litepal;

import android.content.Context;

import java.util.List;

/** Conditions take LitePal's form: the clause ("userId = ? and friendId = ?"), then its arguments. */
public class LitePal {

    /** Points LitePal at this app's "litepal.db"; tables are made when first used. */
    public static void initialize(Context context) {
        LitePalDb.init(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDb.find(modelClass, null);
    }

    /** Deletes the matching rows (every row with no conditions) and returns how many went. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return LitePalDb.db(modelClass).delete(LitePalDb.table(modelClass), where, LitePalDb.args(conditions));
    }
}
