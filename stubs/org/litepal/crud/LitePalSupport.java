// Stand-in for LitePal's LitePalSupport model base (LitePal is not served): save() and updateAll(..) over SQLite.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePalDb;

/**
 * A model's public/private non-static, non-transient fields are its columns (see LitePalDb).
 */
public class LitePalSupport {

    /** Row id once saved or found; 0 before. Set by LitePalDb. */
    private long baseObjId;

    /** Inserts this object as a new row (or rewrites its row if it was saved or found before). */
    public boolean save() {
        Class<?> c = getClass();
        ContentValues cv = LitePalDb.values(this, false);
        if (baseObjId > 0) {
            return LitePalDb.db(c).update(LitePalDb.table(c), cv, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = LitePalDb.db(c).insert(LitePalDb.table(c), null, cv);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Writes this object's fields into every row matching the conditions (LitePal form: clause, then
     * its arguments; none means all rows) and returns the row count. Only fields whose value differs
     * from a newly constructed instance's are written, so a field left at its initial value (e.g.
     * NewFriend.isAgree's -1, a null String) keeps what the rows hold, while 0 for isAgree is written.
     */
    public int updateAll(String... conditions) {
        Class<?> c = getClass();
        ContentValues cv = LitePalDb.values(this, true);
        if (cv.size() == 0) {
            return 0;
        }
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return LitePalDb.db(c).update(LitePalDb.table(c), cv, where, LitePalDb.args(conditions));
    }
}
