// Stand-in for LitePal's storage layer (LitePal is not served): one SQLite file, a table per model class, over Android's SQLiteOpenHelper.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by LitePal and LitePalSupport. The database is "litepal.db" in the app's databases dir.
 * A model's table is named after its simple class name, with an "id" INTEGER PRIMARY KEY column and
 * one column per non-static, non-transient field of the model class and its superclasses below
 * LitePalSupport (String/char: TEXT; int/long/short/byte/boolean and boxes: INTEGER, booleans as
 * 0/1; float/double and boxes: REAL; other types are not stored). Tables are created when first used.
 */
public final class LitePalDb {

    public static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;

    private LitePalDb() {
    }

    /** Opens (lazily) the database of this context's app; an earlier one is closed. */
    static synchronized void init(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database, with modelClass's table created if it is missing. */
    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields, made accessible. */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    /** A new model instance through its no-argument constructor (LitePal models need one). */
    public static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> c = modelClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }

    /** Column values of model; with onlyChanged, only fields whose value differs from a new instance's. */
    public static ContentValues values(Object model, boolean onlyChanged) {
        Object fresh = onlyChanged ? newInstance(model.getClass()) : null;
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                if (onlyChanged && (v == null ? f.get(fresh) == null : v.equals(f.get(fresh)))) {
                    continue;
                }
                String col = f.getName();
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof Boolean) {
                    cv.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Character) {
                    cv.put(col, v.toString());
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Double || v instanceof Float) {
                    cv.put(col, ((Number) v).doubleValue());
                } else {
                    cv.put(col, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /** Rows of modelClass matching conditions (LitePal form: clause, then its "?" arguments), by id. */
    public static <T> List<T> find(Class<T> modelClass, String[] conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = args(conditions);
        List<T> out = new ArrayList<>();
        Cursor c = db(modelClass).query(table(modelClass), null, where, args, null, null, "id");
        try {
            List<Field> fields = fields(modelClass);
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) {
                        set(model, f, c, i);
                    }
                }
                setBaseObjId(model, c.getLong(c.getColumnIndex("id")));
                out.add(model);
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** Records the row id in LitePalSupport's private baseObjId (which save() reads). */
    public static void setBaseObjId(Object model, long id) {
        try {
            Field f = LitePalSupport.class.getDeclaredField("baseObjId");
            f.setAccessible(true);
            f.setLong(model, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The arguments after the clause, or null when there are none. */
    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static void set(Object model, Field f, Cursor c, int i) {
        Class<?> t = f.getType();
        try {
            if (c.isNull(i)) {
                if (!t.isPrimitive()) {
                    f.set(model, null);
                }
            } else if (t == String.class) {
                f.set(model, c.getString(i));
            } else if (t == char.class || t == Character.class) {
                String s = c.getString(i);
                f.set(model, s.isEmpty() ? '\0' : s.charAt(0));
            } else if (t == int.class || t == Integer.class) {
                f.set(model, c.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(model, c.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(model, c.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                f.set(model, (byte) c.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(model, c.getInt(i) != 0);
            } else if (t == double.class || t == Double.class) {
                f.set(model, c.getDouble(i));
            } else if (t == float.class || t == Float.class) {
                f.set(model, c.getFloat(i));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
