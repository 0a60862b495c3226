package com.taltavo.micboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.inputmethod.EditorInfo;

/**
 * The input method that Android starts: shows a fresh CustomkeyboardView in each field, starts and
 * stops Speech for it, and types what Speech reports through its "SENDMESSAGE" broadcasts.
 */
public class KeyboardService extends InputMethodService implements CustomkeyboardView.KeyboardListener {
    CustomkeyboardView keyboardView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("message") && getCurrentInputConnection() != null)
                getCurrentInputConnection().commitText(intent.getStringExtra("message"), 1);
            if (intent.getBooleanExtra("stop", false) && keyboardView != null)
                keyboardView.stop();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("SENDMESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // A fresh view reads the saved language, layout, text style and colour again.
        keyboardView = new CustomkeyboardView(this);
        setInputView(keyboardView);
        keyboardView.setInputConnection(getCurrentInputConnection());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onKeyTap(int code) {
    }

    /**
     * toggle is the state before the tap: false starts listening, true stops it.
     */
    @Override
    public void onSpeakButton(Boolean toggle) {
        Intent speech = new Intent(this, Speech.class);
        if (toggle)
            stopService(speech);
        else
            startService(speech);
    }
}
