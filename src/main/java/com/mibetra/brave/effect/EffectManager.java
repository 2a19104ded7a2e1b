package com.mibetra.brave.effect;

import android.util.Log;

import java.util.Hashtable;

/**
 * The game's named-event trigger. Screens name what the player just did (a form opened, a button,
 * an opening-scene step) and the event is recorded here, on this device only: each name counts how
 * often it fired. The static tables give the event name for a caller's key; a key without an
 * entry names its own event.
 */
public final class EffectManager
{
    /** Event names by key, under every name the callers read it by. */
    public static final Hashtable<String, String> effects = new Hashtable<String, String>()
    {
        @Override
        public synchronized String get(Object key)
        {
            String name = super.get(key);
            return name != null ? name : (String) key;
        }
    };
    public static final Hashtable<String, String> effectKeys = effects;
    public static final Hashtable<String, String> effectMap = effects;
    public static final Hashtable<String, String> effectNames = effects;
    public static final Hashtable<String, String> events = effects;
    public static final Hashtable<String, String> keys = effects;
    public static final Hashtable<String, String> EVENTS = effects;

    private static EffectManager instance;

    /** How often each event has fired since the start. */
    public final Hashtable<String, Integer> counts = new Hashtable<String, Integer>();

    public static synchronized EffectManager getInstance()
    {
        if (instance == null)
        {
            instance = new EffectManager();
        }
        return instance;
    }

    /** Records one firing of the named event. */
    public synchronized void play(String name)
    {
        Integer count = counts.get(name);
        counts.put(name, count == null ? 1 : count + 1);
        Log.d("EffectManager", name);
    }

    public void playEffect(String name)
    {
        play(name);
    }

    public void trigger(String name)
    {
        play(name);
    }

    public void track(String name)
    {
        play(name);
    }

    public void logEvent(String name)
    {
        play(name);
    }

    public void onFormOpened(String name)
    {
        play(name);
    }
}
