// Stand-in for the Duoku SDK's settings (com.duoku.platform), which are not part of the project.
package com.duoku.platform;

/** The settings the game gives the SDK's init: its game category and its application id and key. */
public class DkPlatformSettings {

    /** The kind of game the SDK serves. */
    public enum GameCategory {
        ONLINE_Game
    }

    public GameCategory gameCategory;
    public String appId;
    public String appKey;

    public void setGameCategory(GameCategory category) {
        gameCategory = category;
    }

    public void setmAppid(String id) {
        appId = id;
    }

    public void setmAppkey(String key) {
        appKey = key;
    }
}
