package com.galvoria.brave.game.chat;

import com.galvoria.brave.handler.SceneHelper;

/**
 * A UI form: the screen name and the UI file it is built from (UiManager.openUi). The static names
 * are the task screens that the task list closes when it leaves for a stage: the task list
 * "frmTaskUI" (opened from "ui_task") and its detail screen.
 */
public final class Form
{
    public static String taskForm = "frmTaskUI";
    public static String taskInfoForm = "frmTaskInfoUI";

    public final String name;
    public final String ui;

    public Form(String name, String ui)
    {
        this.name = name;
        this.ui = ui;
    }

    public void open()
    {
        SceneHelper.getScene().openUi(name, ui, false);
    }

    public boolean isOpen()
    {
        return SceneHelper.getScene().find(name) != null;
    }
}
