package engine.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.galvoria.brave.LoongActivity;

/**
 * A named store of small settings in the app's private SharedPreferences; each value is a byte
 * array kept as Base64 text under its key ("soundsetting": "media", "sound"; "hunt").
 */
public class DataStore
{
    private final SharedPreferences prefs;

    public DataStore(LoongActivity activity, String name)
    {
        prefs = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The bytes stored under key, or null if none were stored. */
    public byte[] read(String key)
    {
        String value = prefs.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void write(String key, byte[] value)
    {
        prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }
}
