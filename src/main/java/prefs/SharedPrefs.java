/*
 * Static helpers over one private preferences file named dheducation. Each read supplies a fixed
 * default for a missing key: null, 0 or false. Each write uses apply(), which updates the
 * in-memory values at once and saves to disk in the background. Objects are Java-serialized,
 * Base64-encoded and stored as strings, so getObject reads what putObject wrote under the same
 * key.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's preferences: strings, ints, booleans and serializable objects by key.
 */
public class SharedPrefs {
    /**
     * Code that opens this file by its name, as MainActivityTest does, reads and writes these same
     * values.
     */
    private static final String NAME = "dheducation";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // putString with a null value removes the key, so this then returns null.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * The object as it was put, or null when nothing (or nothing readable) is kept under the key.
     */
    public static Object getObject(Context context, String key) {
        String encoded = getString(context, key);
        if (encoded == null) {
            return null;
        }
        try {
            // Reverses putObject: it decodes the Base64 back to bytes, then reads one object,
            // which the caller casts to the type it stored.
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT))).readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A stream that no longer deserializes, or names a class that cannot be found, gives
            // null just like an absent key.
            return null;
        }
    }

    public static void putObject(Context context, String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream's buffer; reading the bytes before this could miss
            // the end of the record.
            out.close();
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            // Thrown, for example, when the object holds a field that is not Serializable
            // (NotSerializableException); nothing is stored in that case.
            throw new IllegalArgumentException(e);
        }
    }
}
