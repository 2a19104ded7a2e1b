package engine.core.platform;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import app.res.raw.ResourceIds;

import com.galvoria.brave.LoongActivity;

import engine.core.storage.DataStore;

import java.util.HashMap;

/**
 * The sound service: short effects by R.raw id through a SoundPool, and one music track at a time
 * through a MediaPlayer, found by its raw name in app.res.raw.ResourceIds. Two switches hold:
 * mediaEnabled for music and soundEnabled for effects; GameView loads them from the DataStore
 * "soundsetting" (keys "media" and "sound", first byte above 0 means on) and the setters save
 * them there.
 */
public class PlatformService
{
    public static PlatformService instance;
    public static boolean mediaEnabled = true;
    public static boolean soundEnabled = true;
    /** The player of the current music track, null if there is none. */
    public static MediaPlayer mediaPlayer;

    /** The raw name of the current music track. */
    public String currentSound;
    public SoundPool soundPool = new SoundPool(10, 3, 0);
    public SoundPool audioManager = soundPool;
    /** The stream last started for each raw id. */
    public HashMap<Integer, Integer> streamIds = new HashMap<Integer, Integer>();
    /** The loaded sample of each raw id, and the plays that wait for their sample to load. */
    private HashMap<Integer, Integer> samples = new HashMap<Integer, Integer>();
    private HashMap<Integer, int[]> pending = new HashMap<Integer, int[]>();
    private boolean musicPaused;

    public PlatformService()
    {
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool pool, int sample, int status)
            {
                int[] play = pending.remove(sample);
                if (play != null && status == 0) {
                    for (int i = 0; i < play[2]; i++) {
                        streamIds.put(play[0], pool.play(sample, 1.0F, 1.0F, 1, play[1], 1.0F));
                    }
                }
            }
        });
    }

    public static PlatformService getInstance()
    {
        if (instance == null) {
            instance = new PlatformService();
        }
        return instance;
    }

    public static PlatformService a()
    {
        return getInstance();
    }

    /** Loads a raw effect into the pool once and answers its sample id. */
    public int load(Context context, int resId)
    {
        Integer sample = samples.get(resId);
        if (sample == null) {
            sample = soundPool.load(context, resId, 1);
            samples.put(resId, sample);
        }
        return sample;
    }

    public void loadSound(Context context, int resId)
    {
        load(context, resId);
    }

    public void unload(int resId)
    {
        Integer sample = samples.remove(resId);
        if (sample != null) {
            soundPool.unload(sample);
        }
    }

    public void unloadSound(int resId)
    {
        unload(resId);
    }

    /** Plays a raw effect, loop more times (-1 for ever), if sounds are on. */
    public void playSound(int resId, int loop)
    {
        if (!soundEnabled) {
            return;
        }
        Integer sample = samples.get(resId);
        int[] waiting = sample == null ? null : pending.get(sample);
        if (sample == null) {
            pending.put(load(LoongActivity.instance, resId), new int[] { resId, loop, 1 });
        } else if (waiting != null) {
            waiting[2]++;
        } else {
            streamIds.put(resId, soundPool.play(sample, 1.0F, 1.0F, 1, loop, 1.0F));
        }
    }

    public void a(int resId, int loop)
    {
        playSound(resId, loop);
    }

    public void play(int resId, int loop)
    {
        playSound(resId, loop);
    }

    public void playRaw(int resId, int loop)
    {
        playSound(resId, loop);
    }

    public void playEffect(int resId, int loop)
    {
        playSound(resId, loop);
    }

    /** Makes name the current track, releasing the one before; no player if the name is unknown. */
    public void prepareMusic(String name)
    {
        if (name.equals(currentSound) && mediaPlayer != null) {
            return;
        }
        releaseMusic(currentSound);
        currentSound = name;
        try {
            mediaPlayer = MediaPlayer.create(LoongActivity.instance, ResourceIds.class.getField(name).getInt(null));
        } catch (Exception e) {
            mediaPlayer = null;
        }
    }

    public void loadMusic(String name)
    {
        prepareMusic(name);
    }

    /** Makes name the current track and starts it if music is on. */
    public void playMusic(String name, boolean loop)
    {
        prepareMusic(name);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
            if (mediaEnabled) {
                mediaPlayer.start();
            }
        }
    }

    public void playSound(String name, boolean loop)
    {
        playMusic(name, loop);
    }

    public void play(String name, boolean loop)
    {
        playMusic(name, loop);
    }

    /** Stops the track if it is the current one and winds it back to its start. */
    public void stopMusic(String name)
    {
        if (name.equals(currentSound) && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.seekTo(0);
        }
    }

    public void stopSound(String name)
    {
        stopMusic(name);
    }

    public void stop(String name)
    {
        stopMusic(name);
    }

    public void releaseMusic(String name)
    {
        if (name != null && name.equals(currentSound)) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            currentSound = null;
        }
    }

    public void releaseSound(String name)
    {
        releaseMusic(name);
    }

    /** Stops the current track and every effect stream. */
    public void stopAll()
    {
        if (currentSound != null) {
            stopMusic(currentSound);
        }
        stopEffects();
    }

    private void stopEffects()
    {
        for (Integer stream : streamIds.values()) {
            soundPool.stop(stream);
        }
        streamIds.clear();
    }

    public void reset()
    {
        stopAll();
    }

    /** Pauses the music while the activity is paused (LoongActivity pauses the pool itself). */
    public void pause()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            musicPaused = true;
        }
    }

    public void resume()
    {
        soundPool.autoResume();
        if (musicPaused && mediaPlayer != null) {
            mediaPlayer.start();
        }
        musicPaused = false;
    }

    /** Turns music on or off now and saves the choice. */
    public void setMusicEnabled(boolean on)
    {
        mediaEnabled = on;
        new DataStore(LoongActivity.instance, "soundsetting").write("media", new byte[] { (byte) (on ? 1 : 0) });
        if (mediaPlayer != null) {
            if (on) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /** Turns effects on or off, stopping the ones that play, and saves the choice. */
    public void setSoundEnabled(boolean on)
    {
        soundEnabled = on;
        new DataStore(LoongActivity.instance, "soundsetting").write("sound", new byte[] { (byte) (on ? 1 : 0) });
        if (!on) {
            stopEffects();
        }
    }
}
