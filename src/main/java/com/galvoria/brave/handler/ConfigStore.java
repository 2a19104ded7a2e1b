/*
 * Keeps named settings in one static Hashtable shared across the process, with typed put and get
 * methods; absent keys read as 0, an empty string or null.
 */
package com.galvoria.brave.handler;

import com.galvoria.brave.LoongActivity;

import java.util.Hashtable;

public final class ConfigStore {
    private static Hashtable values = new Hashtable();

    public static void remove(String key) {
        values.remove(key);
    }

    public static void putInt(String key, int value) {
        values.put(key, new Integer(value));
    }

    public static void putObject(String key, Object value) {
        values.put(key, value);
    }

    public static int getInt(String key) {
        // Assumes an Integer was stored under the key, as putInt does.
        return values.containsKey(key) ? ((Integer) values.get(key)).intValue() : 0;
    }

    public static String getString(String key) {
        // Keys with the MIDlet prefix skip the table: for MIDletHome the activity's getWapUrl gets
        // Home.
        if (key.startsWith("MIDlet")) {
            String name = key.substring("MIDlet".length());
            return LoongActivity.instance.getWapUrl(name);
        }
        return values.containsKey(key) ? (String) values.get(key) : "";
    }

    public static Object getObject(String key) {
        Object result = values.get(key);
        return result;
    }
}
