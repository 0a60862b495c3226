/*
 * Drives KeyboardService and the CustomkeyboardView it shows against a real EditText in a
 * Robolectric host activity. Each test first writes any preferences it needs, then calls show(),
 * because every show builds a fresh view that reads the saved settings at creation. Keys are
 * pressed through onKey or by clicking panel views, and typed() lets the main looper run before
 * reading the field, so broadcasts and posted edits have landed. The speech tests also run Speech
 * as a service and feed its recognizer canned results or errors through Robolectric's shadows.
 */
package com.taltavo.micboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltavo.speechtotext.micboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import com.vdurmont.emoji.EmojiManager;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    /**
     * Shared by the tests to write and read named preference files and to inspect the services and
     * activities the app starts or stops.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private KeyboardService service;
    private EditText field;
    private InputMethod input;

    @Before
    public void setUp() {
        // A device names its networks; Robolectric's defaults have no type name.
        for (NetworkInfo info : connectivity().getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // The host activity is brought up to resumed and given window focus so the EditText can
        // take focus and create an input connection.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(host.get());
        host.get().setContentView(field);
        host.windowFocusChanged(true);
        field.requestFocus();
        // The panel's hints pulse for ever: frames run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
        // setupService runs onCreate, which registers the "SENDMESSAGE" receiver that Speech's
        // results reach the field through.
        service = Robolectric.setupService(KeyboardService.class);
        // The InputMethod interface is what startInput goes through, which is what makes
        // getCurrentInputConnection return the field's connection.
        input = (InputMethod) service.onCreateInputMethodInterface();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Hands the field to the keyboard as the host does when the field gets focus, then shows the keyboard. */
    private CustomkeyboardView show() {
        EditorInfo info = new EditorInfo();
        // Input must start before onStartInputView, or setInputConnection would receive no
        // connection for the field.
        input.startInput(field.onCreateInputConnection(info), info);
        service.onStartInputView(info, false);
        return service.keyboardView;
    }

    private String typed() {
        // Committed text from broadcasts only reaches the field once the main looper runs its
        // queued work.
        shadowOf(Looper.getMainLooper()).idle();
        return field.getText().toString();
    }

    /**
     * Returns null when the current layout has no key with that primary code, which the tests use
     * to tell the letter layout from the others.
     */
    private String label(CustomkeyboardView view, int code) {
        for (Keyboard.Key key : view.keyboardView.getKeyboard().getKeys())
            if (key.codes[0] == code) return String.valueOf(key.label);
        return null;
    }

    /**
     * With frames paused the strip lays out no children, so a holder is created and bound by hand
     * for the position and its view clicked.
     */
    private void tap(RecyclerView strip, int position) {
        RecyclerView.Adapter adapter = strip.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(strip, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Callers commit before calling show(), since the view reads these files only when it is
     * built.
     */
    private SharedPreferences.Editor prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    /**
     * With style 1 saved, 'a' takes entry 26 and '7' takes entry 52 + 7 = 59 of that style, while
     * ',' has no entry and is typed as itself; the key label shows the styled form too.
     */
    @Test
    public void keysTypeTheSavedStyleAndOtherKeysTheirOwnCharacter() {
        prefs("prefs").putInt("fonts", 1).commit();
        CustomkeyboardView view = show();
        view.onKey('a', null);
        view.onKey('7', null);
        view.onKey(',', null);
        assertEquals("\uD835\uDC1A\uD835\uDFD5,", typed());
        assertEquals("\uD835\uDC1A", label(view, 'a'));
    }

    /**
     * A lone shift capitalises only the next letter, giving "A" then "b" and a lowercase label
     * again; two shifts in quick succession lock caps for "C", "D" and the "E" label. The pauses
     * keep each first shift apart from any earlier one.
     */
    @Test
    public void shiftOnceCapsTheNextLetterAndTwiceLocksCaps() throws InterruptedException {
        CustomkeyboardView view = show();
        // Shift times its taps by the wall clock, from the view's creation on.
        Thread.sleep(400);
        view.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals("A", label(view, 'a'));
        view.onKey('a', null);
        view.onKey('b', null);
        assertEquals("b", label(view, 'b'));
        Thread.sleep(400);
        view.onKey(Keyboard.KEYCODE_SHIFT, null);
        view.onKey(Keyboard.KEYCODE_SHIFT, null);
        view.onKey('c', null);
        view.onKey('d', null);
        assertEquals("AbCD", typed());
        assertEquals("E", label(view, 'e'));
    }

    /**
     * Starting from "abc" with the cursor at the end, the delete key and the cancel button each
     * remove one character, leaving "a", and the done key and done button each add a newline.
     */
    @Test
    public void deleteKeyAndCancelDeleteAndDoneEnters() {
        field.setText("abc");
        field.setSelection(3);
        CustomkeyboardView view = show();
        view.onKey(Keyboard.KEYCODE_DELETE, null);
        view.findViewById(R.id.cancel).performClick();
        view.onKey(Keyboard.KEYCODE_DONE, null);
        view.findViewById(R.id.done).performClick();
        assertEquals("a\n\n", typed());
    }

    /**
     * Switching layout saves 0 under "options", shows the digit keys and swaps the emoji strip in
     * for the style strip; a new view restores that layout until switched back. Saving inputType
     * as false also brings up a layout without an 'a' key.
     */
    @Test
    public void layoutSwitchIsSavedAndRestored() {
        CustomkeyboardView view = show();
        view.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals(0, app.getSharedPreferences("options", Context.MODE_PRIVATE).getInt("options", -1));
        assertEquals("0", label(view, '0'));
        assertEquals(View.VISIBLE, view.recyclerView.getVisibility());
        assertEquals(View.GONE, view.recyclerView1.getVisibility());

        view = show();
        assertEquals("0", label(view, '0'));
        assertNull(label(view, 'a'));
        view.onKey(Keyboard.KEYCODE_MODE_CHANGE, null);
        assertEquals("a", label(view, 'a'));
        assertEquals(View.VISIBLE, view.recyclerView1.getVisibility());

        prefs("inputType").putBoolean("inputType", false).commit();
        assertNull(label(show(), 'a'));
    }

    /**
     * Position 0 of the emoji strip matches the first entry of the emoji library's list, and
     * tapping it commits that emoji's text.
     */
    @Test
    public void emojiTapCommitsThatEmoji() {
        CustomkeyboardView view = show();
        tap(view.recyclerView, 0);
        assertEquals(new ArrayList<>(EmojiManager.getAll()).get(0).getUnicode(), typed());
    }

    /**
     * Picking position 9 saves 9 under "fonts" and relabels the keys at once; a later view types
     * with the same style.
     */
    @Test
    public void stylePickIsSavedRelabelsTheKeysAndIsRemembered() {
        CustomkeyboardView view = show();
        tap(view.recyclerView1, 9);
        assertEquals(9, app.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("fonts", -1));
        assertEquals("\u24D0", label(view, 'a'));
        show().onKey('b', null);
        assertEquals("\u24D1", typed());
    }

    /**
     * Key code -1005 hides the keys, shows the voice panel with the saved language name and
     * "Listening...", and starts Speech. Tapping speak while listening stops Speech and shows "Tap
     * to Speak"; the second tap starts it again, so leaving the panel through the text button
     * stops it once more and brings back the letter keys.
     */
    @Test
    public void voiceKeyOpensThePanelAndStartsSpeech() {
        prefs("prefs").putString("lang", "French (France)").commit();
        CustomkeyboardView view = show();
        view.onKey(-1005, null);
        assertEquals(View.VISIBLE, view.linearLayout.getVisibility());
        assertEquals(View.GONE, view.keyboardView.getVisibility());
        assertEquals("French (France)", ((android.widget.TextView) view.findViewById(R.id.language)).getText().toString());
        assertEquals("Listening...", view.listening.getText().toString());
        assertEquals(Speech.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        view.findViewById(R.id.question).performClick();
        view.findViewById(R.id.comma).performClick();
        view.findViewById(R.id.dot).performClick();
        view.findViewById(R.id.space).performClick();
        assertEquals("?,. ", typed());

        view.speak.performClick();
        assertEquals(Speech.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Tap to Speak", view.listening.getText().toString());
        view.speak.performClick();
        view.findViewById(R.id.text).performClick();
        assertEquals(View.GONE, view.linearLayout.getVisibility());
        assertEquals("a", label(view, 'a'));
        assertEquals(Speech.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        view.settings.performClick();
        assertEquals(LanguageChange.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Takes the intent the keyboard sent and runs Speech's onCreate and onStartCommand with it, as
     * the system would on a real start.
     */
    private ServiceController<Speech> startSpeech(CustomkeyboardView view) {
        view.onKey(-1005, null);
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(Speech.class, started).create().startCommand(0, 1);
    }

    /**
     * Builds the bundle shape a recognizer reports: a one-entry list under RESULTS_RECOGNITION.
     */
    private Bundle heard(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    /**
     * The saved name "German (Germany)" becomes the tag "de-DE" on the recognizer intent. The
     * heard text reaches the field only through the service's broadcast, read after destroy, which
     * also destroys the recognizer and resets the panel.
     */
    @Test
    public void speechTypesTheResultInTheSavedLanguageAndResetsThePanel() {
        prefs("prefs").putString("lang", "German (Germany)").commit();
        CustomkeyboardView view = show();
        ServiceController<Speech> speech = startSpeech(view);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("de-DE", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(recognizer).triggerOnResults(heard("guten tag"));
        speech.destroy();
        assertTrue(shadowOf(recognizer).isDestroyed());
        assertEquals("guten tag", typed());
        assertEquals("Tap to Speak", view.listening.getText().toString());
    }

    /**
     * A no-match error makes Speech stop itself; nothing is typed and the panel goes back to "Tap
     * to Speak".
     */
    @Test
    public void recognitionErrorEndsTheSessionAndResetsThePanel() {
        prefs("prefs").putString("lang", "Chinese, Mandarin (Traditional, Taiwan)").commit();
        CustomkeyboardView view = show();
        ServiceController<Speech> speech = startSpeech(view);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("cmn-Hant-TW", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(shadowOf(speech.get()).isStoppedBySelf());
        assertEquals("", typed());
        assertEquals("Tap to Speak", view.listening.getText().toString());
    }

    /**
     * Partial results are asked for, and a partial "hello wor" is typed when the user stops before
     * a final result arrives.
     */
    @Test
    public void stoppingEarlyTypesThePartialText() {
        CustomkeyboardView view = show();
        ServiceController<Speech> speech = startSpeech(view);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertTrue(shadowOf(recognizer).getLastRecognizerIntent().getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
        shadowOf(recognizer).triggerOnPartialResults(heard("hello wor"));
        view.speak.performClick();
        assertEquals(Speech.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        speech.destroy();
        assertEquals("hello wor", typed());
    }

    /**
     * The hint is checked each time the voice key opens the panel: hidden while setUp's named
     * networks are connected, shown once all of them are disconnected.
     */
    @Test
    public void noInternetHintShowsOnlyWithoutWifiOrMobile() {
        CustomkeyboardView view = show();
        assertEquals(View.GONE, view.nointernet.getVisibility());
        for (NetworkInfo info : connectivity().getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        view.onKey(-1005, null);
        assertEquals(View.VISIBLE, view.nointernet.getVisibility());
    }

    /**
     * The saved theme colours the backgrounds of both the keys and the voice panel, and the hint
     * text colour changes with the theme, differing between color3 and color1.
     */
    @Test
    public void colourThemeSetsBackgroundsAndHintText() {
        prefs("color").putString("color", "color3").commit();
        CustomkeyboardView view = show();
        int color = app.getResources().getColor(R.color.color3);
        assertEquals(color, ((ColorDrawable) view.keyboardView.getBackground()).getColor());
        assertEquals(color, ((ColorDrawable) view.linearLayout.getBackground()).getColor());
        assertEquals(0x80FFFFFF, view.listening.getCurrentTextColor());
        prefs("color").putString("color", "color1").commit();
        assertEquals(0x80000000, show().listening.getCurrentTextColor());
    }
}
