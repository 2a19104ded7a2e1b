package com.mibetra.brave.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoria.brave.LoongActivity;
import com.mibetra.brave.ui.panel.Widget;

import java.lang.reflect.Method;

/**
 * The text-entry screen over the game. A caller sets it up (open / prepare / setTarget) and shows
 * it; on OK the entered text is put on the target widget and handed to the callback, a public
 * static method taking one String.
 */
public class InputActivity extends Activity implements View.OnClickListener {

    static Widget target;
    static String title;
    static String text;
    static String hint;
    static int maxLength;
    static Method callback;

    EditText edit;

    /** Sets up an entry of at most maxLength characters (0: no limit) starting from text. */
    public static void open(Widget target, String title, String text, int maxLength, Method callback) {
        InputActivity.target = target;
        InputActivity.title = title;
        InputActivity.text = text;
        InputActivity.hint = null;
        InputActivity.maxLength = maxLength;
        InputActivity.callback = callback;
    }

    /** Like open, with an empty entry that shows hint until something is typed. */
    public static void prepare(Widget target, String title, String hint, int maxLength, Method callback) {
        open(target, title, "", maxLength, callback);
        InputActivity.hint = hint;
    }

    /** Sets up an entry that starts from text and goes only to the callback. */
    public static void setTarget(String text, Method callback) {
        open(null, null, text, 0, callback);
    }

    public static void show() {
        LoongActivity.instance.startActivity(new Intent(LoongActivity.instance, InputActivity.class));
    }

    public static void launch() {
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView label = new TextView(this);
            label.setText(title);
            layout.addView(label);
        }
        edit = new EditText(this);
        if (maxLength > 0)
            edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        edit.setText(text);
        edit.setHint(hint);
        layout.addView(edit);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        layout.addView(ok);
        setContentView(layout);
    }

    /** OK: the entered text goes to the target and the callback, and the screen closes. */
    @Override
    public void onClick(View view) {
        String entered = edit.getText().toString();
        if (target != null)
            target.setText(entered);
        if (callback != null) {
            try {
                callback.invoke(null, entered);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
