/*
 * Stores serializable objects in one SQLite database behind a process-wide singleton. Each class
 * gets a two-column table, created on first use, keyed by the string value of its @Unique field
 * and holding the Java-serialized object. Lookups by other fields deserialize every row and
 * compare string forms. update merges named fields into the stored copy before saving it back. The
 * public methods are synchronized on the instance and log and swallow failures.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Unique;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The module's local store of devices. Each class has its own table, one row per value of its
 * {@link Unique} field; the row holds the whole object serialized, so the nested air-cleaner and
 * fresh-air models are kept with their device.
 */
public class SdkInitializer extends SQLiteOpenHelper {

    /**
     * Set once by getInstance from the application context, not the caller's, so no activity is
     * retained.
     */
    public static SdkInitializer instance;

    public SdkInitializer(Context context) {
        super(context, "lifaair.db", null, 1);
    }

    /** Opens the store before the first device is read or saved. */
    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized SdkInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new SdkInitializer(context.getApplicationContext());
        }
        return instance;
    }

    public static SdkInitializer create(Context context) {
        return getInstance(context);
    }

    /**
     * Schema version 1 with empty onCreate and onUpgrade: tables are made lazily by open, not by
     * the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static String table(Class<?> type) {
        return "t_" + type.getSimpleName();
    }

    SQLiteDatabase open(Class<?> type) {
        SQLiteDatabase db = getWritableDatabase();
        // Runs on every access so a class's table exists before its first query or insert; IF NOT
        // EXISTS makes the repeats harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (k TEXT PRIMARY KEY, v BLOB)");
        return db;
    }

    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks up the superclass chain so inherited fields can be matched; the first declaration
        // found, from the subclass upward, wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    static String key(Object obj) throws Exception {
        // Only fields declared on the object's own class are searched, and the first one annotated
        // @Unique is taken; a null value becomes the key "null".
        for (Field f : obj.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(Unique.class)) {
                f.setAccessible(true);
                return String.valueOf(f.get(obj));
            }
        }
        throw new IllegalArgumentException(obj.getClass() + " has no @Unique field");
    }

    /** Every stored object of the class. */
    public synchronized List<?> findAll(Class<?> type) {
        List<Object> list = new ArrayList<>();
        try (Cursor cursor = open(type).rawQuery("SELECT v FROM " + table(type), null)) {
            while (cursor.moveToNext()) {
                list.add(read(cursor.getBlob(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The first stored object whose field column equals value, or null. */
    public synchronized Object findFirst(Class<?> type, String column, Object value) {
        try {
            Field f = field(type, column);
            for (Object obj : findAll(type)) {
                // Comparison is by string form, so a value of 5 matches a stored 5L or "5"; the
                // scan is linear over every row.
                if (String.valueOf(f.get(obj)).equals(String.valueOf(value))) {
                    return obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Object findBy(Class<?> type, String column, Object value) {
        return findFirst(type, column, value);
    }

    /** Inserts the object or replaces the stored one with the same unique key. */
    public synchronized void save(Object obj) {
        try {
            ContentValues values = new ContentValues();
            values.put("k", key(obj));
            values.put("v", write(obj));
            // CONFLICT_REPLACE on the primary key k turns an insert of an existing key into a
            // replacement of that row.
            open(obj.getClass()).insertWithOnConflict(table(obj.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Copies only the named fields of obj into its stored copy (the object is saved if absent). */
    public synchronized void update(Object obj, String... columns) {
        try {
            String k = key(obj);
            Object stored = null;
            try (Cursor cursor = open(obj.getClass()).rawQuery("SELECT v FROM " + table(obj.getClass()) + " WHERE k = ?", new String[]{k})) {
                if (cursor.moveToFirst()) {
                    stored = read(cursor.getBlob(0));
                }
            }
            // With no stored row the whole object is saved, and columns is ignored in that case.
            if (stored == null) {
                save(obj);
                return;
            }
            for (String column : columns) {
                Field f = field(obj.getClass(), column);
                // Only the named fields change, and every other field keeps its stored value. An
                // unknown name throws before saving, so the row stays as it was.
                f.set(stored, f.get(obj));
            }
            save(stored);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static byte[] write(Object obj) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Nested field objects must be serializable too, or writeObject throws and save only
            // logs it.
            out.writeObject((Serializable) obj);
        }
        return bytes.toByteArray();
    }

    static Object read(byte[] data) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }
}
