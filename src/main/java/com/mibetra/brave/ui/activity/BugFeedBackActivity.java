package com.mibetra.brave.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.net.Packet;

/**
 * The bug report form: the player writes what went wrong and sends it (127/1). PacketDispatcher
 * posts the answer to handler: what 1 (report accepted, resultCode 1) closes the form, what -1 (an
 * error, resultCode -1) tells the player and lets them send again.
 */
public class BugFeedBackActivity extends Activity implements View.OnClickListener, Handler.Callback {

    /** The open form, or null. */
    public static BugFeedBackActivity instance;

    /** 1 once the report was accepted, -1 after an error. */
    public int resultCode;
    public Handler handler = new Handler(Looper.getMainLooper(), this);

    EditText detail;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.BugFeedback_title);
        layout.addView(title);
        detail = new EditText(this);
        detail.setHint(R.string.BugFeedback_detil);
        layout.addView(detail);
        send = new Button(this);
        send.setText(R.string.BugFeedback_send);
        send.setOnClickListener(this);
        layout.addView(send);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }

    /** Send: the report goes to the server once; the button waits for the answer. */
    @Override
    public void onClick(View view) {
        String text = detail.getText().toString();
        if (text.length() == 0)
            return;
        Packet packet = new Packet((byte) 127, (byte) 1);
        try {
            packet.writeString(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AudioManager.send(packet);
        send.setEnabled(false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            finish();
        } else if (msg.what == -1) {
            Toast.makeText(this, R.string.BugFeedback_netwrong, Toast.LENGTH_SHORT).show();
            send.setEnabled(true);
        }
        return true;
    }
}
