/*
 * Keeps one shared UiManager behind static methods. resetScene, handleEvent and flushScene act
 * only on a manager that already exists, while dispatch, enterScene and getScene create one on
 * first use. mainScene is held apart from the manager and is only set or cleared here.
 */
package com.galvoria.brave.handler;

import engine.core.graphics.Graphics;
import com.galvoria.brave.net.Packet;
import com.galvoria.brave.uimanager.MainScene;
import com.galvoria.brave.uimanager.UiManager;

public final class SceneHelper
{

    private static UiManager currentScene;
    public static MainScene mainScene;

    public static void resetScene()
    {
        if(currentScene != null)
        {
			currentScene.update();
        }
    }

    public static void handleEvent(Graphics g)
    {
        if(currentScene != null)
            currentScene.drawAll(g);
    }

    public static void dispatch(Packet
packet)
    {
        // Goes through getScene, so a key packet creates the manager if none exists yet.
        getScene().dispatchKey(packet);
    }

    public static void enterScene(String s)
    {
        // Either branch ends with s passed to queueUi on a manager, creating the manager first if
        // there is none.
        if(currentScene != null && (currentScene instanceof UiManager))
        {
            currentScene.queueUi(s);
        } else
        {
            currentScene = new UiManager();
            currentScene.queueUi(s);
        }
    }

    public static synchronized UiManager getScene()
    {
        // Synchronized so that concurrent first calls through this method build a single manager.
        if(currentScene == null)
            currentScene = new UiManager();
        return currentScene;
    }

    public static UiManager getInstance()
    {
        return getScene();
    }

    /** Marks the scene as loading its UI files until clearMainScene. */
    public static void showMessage()
    {
        mainScene = new MainScene();
    }

    /** Ends the wait that the scene shows while something loads. */
    public static void finishLoading()
    {
        getScene().closeLoading();
    }

    public static void init()
    {
    }

    public static void clearMainScene()
    {
        mainScene = null;
    }

    public static void refreshScene()
    {
        flushScene();
    }

    public static void flushScene()
    {
        if(currentScene != null && (currentScene instanceof UiManager))
            currentScene.closeAll();
    }

	public static boolean debugEnabled = false;


}
