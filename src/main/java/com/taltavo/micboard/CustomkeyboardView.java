/*
 * Builds an on-screen input panel that shows one of three faces: the qwerty layout with a strip of
 * text styles, the qwerty1 layout with an emoji strip, or a voice panel with a speak button,
 * punctuation buttons and pulsing labels. The face is chosen at construction from shared
 * preferences, and each switch writes the choice back, so the next instance opens on the same
 * face. Typed letters and digits are replaced by strings from the row of DatabaseHelper text
 * styles at index checkedOption, and the same row relabels the keys; isCaps and doubleTap choose
 * between the caps and plain forms. Each action commits through the stored InputConnection and
 * reports to the context cast to KeyboardListener, while serviceRunning tracks voice input and
 * drives the listening animation.
 */
package com.taltavo.micboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vdurmont.emoji.Emoji;
import com.vdurmont.emoji.EmojiManager;
import com.taltavo.speechtotext.micboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Input view combining a key layout, an emoji strip, a text style strip and a voice panel. The
 * context must implement KeyboardListener, because every action casts it and reports
 * through it. setInputConnection must be called before any key or button is used.
 */
public class CustomkeyboardView extends LinearLayout implements View.OnClickListener ,KeyboardView.OnKeyboardActionListener {
  KeyboardView keyboardView;
  /**
   * recyclerView holds the emoji strip and recyclerView1 the text style strip; every layout switch
   * makes one of them visible and hides the other, and the voice face hides both.
   */
  RecyclerView recyclerView,recyclerView1;
  /**
   * The voice panel, shown by the -1005 key and hidden again by the text and number buttons.
   */
  LinearLayout linearLayout;
  Context context;
  ImageButton done,cancel,settings;
  Button number;
  TextView listening,nointernet,notsupported;
  FrameLayout  frameLayout;
  Button speak;
  Button question,comma,dot,space,text;
  /**
   * Language name shown on the voice panel, read from the "lang" preference.
   */
  String current;
  private Keyboard keyboard;
  /**
   * Caps state for the next key; cleared after one letter unless doubleTap locked it.
   */
  Boolean isCaps = false;
  private KeyboardListener keyboardListener;
  InputConnection inputConnection;
  /**
   * True when the last shift tap came within 300 ms of the one before, which keeps caps on after
   * typing.
   */
  Boolean doubleTap = false;
  /**
   * Time of the last shift tap; it starts at construction time, so a shift tap within 300 ms of
   * creation counts as a double tap.
   */
  long clickTime = System.currentTimeMillis();
  /**
   * 0 while the qwerty layout with the style strip is loaded, 1 while qwerty1 with the emoji strip
   * is loaded; KEYCODE_MODE_CHANGE flips between them. The voice-only start path leaves it at 0.
   */
  Integer option = 0;
  /**
   * Whether voice input is on. Every toggle passes the old value to onSpeakButton before flipping
   * it.
   */
  Boolean serviceRunning = false;
  public CustomkeyboardView(Context context){
    this(context,null);
  }
  public CustomkeyboardView(Context context, AttributeSet attrs){
    this(context, attrs, 0);
  }
  public CustomkeyboardView(Context context, AttributeSet attrs, int defStyleAttr){
    super(context, attrs, defStyleAttr);
      // The saved style index is read before init, because init uses checkedOption to mark the
      // saved style in the strip and to label the keys.
      SharedPreferences prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
      checkedOption = prefs.getInt("fonts", 0);
    init(context,attrs);
  }

  /**
   * Field initializers run right after super() and before the rest of the constructor body, so
   * this 0 is assigned before the preference read and does not overwrite it.
   */
  private int checkedOption = 0;

    /**
     * Wires every child view and listener, then picks the starting face. The order matters:
     * checkedOption must already be set, and keyboard must be built before
     * keyboardView.setKeyboard runs.
     */
    private void init(final Context context, AttributeSet attributeSet){
    this.context = context;

    //inflate the layout of keyboard view
    LayoutInflater inflater = LayoutInflater.from(context);
    // Attaching to this makes the findViewById calls below search the inflated children.
    inflater.inflate(R.layout.keyboard_view,this, true);

    recyclerView = findViewById(R.id.recyclerView);
    recyclerView1 = findViewById(R.id.recyclerView1);
    keyboardView = findViewById(R.id.keyy);
    linearLayout  =  findViewById(R.id.linear);
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
    recyclerView.setHasFixedSize(true);
    recyclerView1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
    recyclerView1.setHasFixedSize(true);
     // Each emoji is kept as its HTML decimal entity string; Html.fromHtml on click turns the
     // entity back into the character that gets committed.
     ArrayList<Emoji> emojis= new ArrayList<Emoji>(EmojiManager.getAll());
     ArrayList<String> htmlCodes=new ArrayList<String>();
     for (Emoji emoji1 : emojis) {
         htmlCodes.add(emoji1.getHtmlDecimal());
     }
     final AdapterListEmoji emoji = new AdapterListEmoji(context,htmlCodes);
    recyclerView.setAdapter(emoji);
    emoji.setOnItemClickListener(new AdapterListEmoji.OnItemClickListener() {
      @Override
      public void onItemClick(View view, String emoji, int position) {
          // Re-registered from the context on every action. The cast throws if the context does
          // not implement KeyboardListener.
          setKeyboardListener((KeyboardListener)context);
          keyboardListener.onKeyTap(0);
        // A cursor position of 1 places the cursor just after the inserted emoji.
        inputConnection.commitText(Html.fromHtml(emoji),1);
      }
    });

        // Each row of textStyles is one style with at least 62 strings: 0 to 25 are the caps forms
        // of a to z, 26 to 51 the plain forms, 52 to 61 the digits 0 to 9.
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<ArrayList<String>> textStyles = dbHelper.getTextStyles();
        int count = 0;
        final ArrayList<SymbolOption> fonts = new ArrayList<>();
        for(ArrayList<String> list : textStyles){
            // count equals the row index, so the row matching the saved index starts checked. Its
            // preview is the concatenation of entries 0 to 3, the caps forms of A to D in that
            // style.
            if(checkedOption == count)
                fonts.add(new SymbolOption(list.get(0)+list.get(1)+list.get(2)+list.get(3), true));
            else
                fonts.add(new SymbolOption(list.get(0)+list.get(1)+list.get(2)+list.get(3), false));
            count++;
        }
        final AdapterFont mAdapterFont = new AdapterFont(context, fonts);
        recyclerView1.setAdapter(mAdapterFont);
        mAdapterFont.setOnItemClickListener(new AdapterFont.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saves the new index, moves the check mark, relabels the keys in the current
                // case, then reapplies the keyboard so the view redraws the new labels.
                SharedPreferences prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
                prefs.edit().putInt("fonts", position).apply();
                // The old entry is unchecked before checkedOption is overwritten; otherwise the
                // previous style would stay marked.
                fonts.get(checkedOption).setChecked(false);
                fonts.get(position).setChecked(true);
                checkedOption = position;
                if(isCaps)
                    setKeyboardTextCaps(keyboard);
                else
                    setKeyboardText(keyboard);
                mAdapterFont.notifyDataSetChanged();
                    setKeyboardListener((KeyboardListener)context);
                    keyboardListener.onKeyTap(0);
                keyboardView.setKeyboard(keyboard);
            }
        });
        // Theme colour from a separate "color" preference file. A value other than color1 to
        // color10 matches no case and leaves the layout's own backgrounds.
        SharedPreferences prefs = context.getSharedPreferences("color",Context.MODE_PRIVATE);
        String color=prefs.getString("color","color1");

        switch(color){
            case "color1": keyboardView.setBackgroundColor(getResources().getColor(R.color.color1));
            linearLayout.setBackgroundColor(getResources().getColor(R.color.color1));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color1));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color1));
            break;
            case "color2": keyboardView.setBackgroundColor(getResources().getColor(R.color.color2));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color2));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color2));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color2));
                break;
            case "color3": keyboardView.setBackgroundColor(getResources().getColor(R.color.color3));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color3));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color3));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color3));
                break;
            case "color4": keyboardView.setBackgroundColor(getResources().getColor(R.color.color4));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color4));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color4));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color4));
                break;
            case "color5": keyboardView.setBackgroundColor(getResources().getColor(R.color.color5));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color5));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color5));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color5));
                break;
            case "color6": keyboardView.setBackgroundColor(getResources().getColor(R.color.color6));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color6));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color6));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color6));
                break;
            case "color7": keyboardView.setBackgroundColor(getResources().getColor(R.color.color7));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color7));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color7));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color7));
                break;
            case "color8": keyboardView.setBackgroundColor(getResources().getColor(R.color.color8));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color8));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color8));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color8));
                break;
            case "color9": keyboardView.setBackgroundColor(getResources().getColor(R.color.color9));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color9));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color9));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color9));
                break;
            case "color10": keyboardView.setBackgroundColor(getResources().getColor(R.color.color10));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.color10));
                recyclerView.setBackgroundColor(getResources().getColor(R.color.color10));
                recyclerView1.setBackgroundColor(getResources().getColor(R.color.color10));
                break;

        }
        // Views of the voice panel.
        text = findViewById(R.id.text);
        listening = findViewById(R.id.listening);
        frameLayout = findViewById(R.id.frame);
        number = findViewById(R.id.number);
        settings = findViewById(R.id.settings);
        question = findViewById(R.id.question);
        comma = findViewById(R.id.comma);
        dot = findViewById(R.id.dot);
        space = findViewById(R.id.space);
        final TextView language = findViewById(R.id.language);
        SharedPreferences prefs1 = context.getSharedPreferences("inputType",Context.MODE_PRIVATE);
        // When "inputType" is false the qwerty1 layout with emoji strip is forced, whatever
        // "options" holds.
        if(!prefs1.getBoolean("inputType",true)){
            keyboard = new Keyboard(getContext(), R.xml.qwerty1);
            setKeyboardText(keyboard);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView1.setVisibility(View.GONE);
            option=1;
        }

        else{
            // "options" 0 opens qwerty1 with emojis, 1 opens qwerty with styles, and any other
            // value, such as the 2 written by the voice key, opens the voice panel with qwerty
            // loaded but hidden.
            if(context.getSharedPreferences("options",Context.MODE_PRIVATE).getInt("options",1)==0){
                keyboard = new Keyboard(getContext(), R.xml.qwerty1);
                setKeyboardText(keyboard);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView1.setVisibility(View.GONE);
                option=1;
            }
            else if(context.getSharedPreferences("options",Context.MODE_PRIVATE).getInt("options",1)==1){
                    recyclerView.setVisibility(View.GONE);
                    recyclerView1.setVisibility(View.VISIBLE);
                keyboard = new Keyboard(getContext(), R.xml.qwerty);
                setKeyboardText(keyboard);
                option=0;
            }
            else {
                keyboard = new Keyboard(getContext(), R.xml.qwerty);
                setKeyboardText(keyboard);
                keyboardView.setVisibility(GONE);
                recyclerView.setVisibility(GONE);
                    recyclerView1.setVisibility(View.GONE);
                linearLayout.setVisibility(VISIBLE);
            }
        }
    // This view handles its own key events through onKey.
    keyboardView.setKeyboard(keyboard);
    keyboardView.setOnKeyboardActionListener(this);
    text.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Leaves the voice panel for the qwerty layout with the style strip and saves 1 so the
          // next start opens the same face.
          linearLayout.setVisibility(GONE);
           keyboard = new Keyboard(getContext(),R.xml.qwerty);
          setKeyboardText(keyboard);
          keyboardView.setKeyboard(keyboard);
          recyclerView.setVisibility(View.GONE);
          recyclerView1.setVisibility(View.VISIBLE);
          keyboardView.setVisibility(View.VISIBLE);
          option=0;
          context.getSharedPreferences("options",Context.MODE_PRIVATE).edit().putInt("options",1).commit();
          // If voice is on, it is stopped before switching: the listener receives true, meaning
          // the state before it turns off.
          if(serviceRunning){
              setKeyboardListener((KeyboardListener)context);
              keyboardListener.onSpeakButton(serviceRunning);
              serviceRunning = false;
              stopListeningAnimation();
          }

      }
    });
      cancel = findViewById(R.id.cancel);
      cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              setKeyboardListener((KeyboardListener)context);
              keyboardListener.onKeyTap(0);
              // With nothing selected one character before the cursor is deleted; with a
              // selection, committing an empty string replaces it. A null selection counts as
              // empty.
              CharSequence selectedText = inputConnection.getSelectedText(0);

              if (TextUtils.isEmpty(selectedText)) {
                  inputConnection.deleteSurroundingText(1, 0);
              } else {
                  inputConnection.commitText("", 1);
              }

          }
      });


      number.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Leaves the voice panel for the qwerty1 layout with the emoji strip and saves 0,
              // stopping voice first if it is on.
              linearLayout.setVisibility(GONE);
              keyboardView.setVisibility(VISIBLE);
              recyclerView.setVisibility(View.VISIBLE);
              recyclerView1.setVisibility(View.GONE);
              keyboard = new Keyboard(getContext(),R.xml.qwerty1);
              setKeyboardText(keyboard);
              context.getSharedPreferences("options",Context.MODE_PRIVATE).edit().putInt("options",0).commit();
              keyboardView.setKeyboard(keyboard);
              option=1;
              if(serviceRunning){
                  setKeyboardListener((KeyboardListener)context);
                  keyboardListener.onSpeakButton(serviceRunning);
                  serviceRunning = false;
                  stopListeningAnimation();
              }

          }
      });
      // Stops voice before opening LanguageChange. FLAG_ACTIVITY_NEW_TASK is needed when the
      // context is not an Activity.
      settings.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if(serviceRunning){
                  setKeyboardListener((KeyboardListener)context);
                  keyboardListener.onSpeakButton(serviceRunning);
                  serviceRunning = false;
                  stopListeningAnimation();
              }
              Intent intent = new Intent(context,LanguageChange.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(intent);
          }
      });
      question.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // 63 is the character code of '?'; the comma, dot and space buttons below pass 44,
              // 46 and 32.
              setText(63);
          }
      });
      comma.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              setText(44);
          }
      });
      dot.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              setText(46);
          }
      });
      space.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              setText(32);
          }
      });
      done = findViewById(R.id.done);
      done.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              setKeyboardListener((KeyboardListener)context);
              keyboardListener.onKeyTap(0);
              // A down then up event for Enter forms one full key press in the target field.
              inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
              inputConnection.sendKeyEvent( new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
          }
      });
      SharedPreferences prefs2 = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
    // An empty or absent "lang" value shows the default label; current is not read anywhere else
    // in this view.
    if(TextUtils.isEmpty(prefs2.getString("lang",""))){
      language.setText("English (India)");
      current = "English (India)";
    }
    else{
        current = prefs2.getString("lang", "");
        language.setText(current);
    }
    nointernet = findViewById(R.id.nointernet);
    notsupported = findViewById(R.id.notsupported);
    speak = findViewById(R.id.speak);
    speak.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Connectivity is checked again on each tap, so the warning reflects the network at that
        // moment.
        if(!haveNetworkConnection())
          nointernet.setVisibility(View.VISIBLE);
        else
          nointernet.setVisibility(View.GONE);
        // Second tap stops: the listener gets true, the flag clears and the label resets. First
        // tap starts: the listener gets false, the flag sets and the pulse begins.
        if(serviceRunning){
            setKeyboardListener((KeyboardListener)context);
            keyboardListener.onSpeakButton(serviceRunning);
            serviceRunning = false;
            stopListeningAnimation();
        }
        else{
            setKeyboardListener((KeyboardListener)context);
            keyboardListener.onSpeakButton(serviceRunning);
            serviceRunning = true;
            startGrow();
        }
      }
    });
    // Sets the warning once at build time; later changes only show after a speak tap or the voice
    // key.
    if(!haveNetworkConnection())
      nointernet.setVisibility(View.VISIBLE);
    else
      nointernet.setVisibility(View.GONE);

    // Only color1 gets dark labels, black at alpha 0x80, about half opacity; every other theme
    // gets white at the same alpha.
    if(color.equals("color1")) {
        listening.setTextColor(Color.parseColor("#80000000"));
        language.setTextColor(Color.parseColor("#80000000"));
        nointernet.setTextColor(Color.parseColor("#80000000"));
        notsupported.setTextColor(Color.parseColor("#80000000"));
    }
    else{
        listening.setTextColor(Color.parseColor("#80ffffff"));
        language.setTextColor(Color.parseColor("#80ffffff"));
        nointernet.setTextColor(Color.parseColor("#80ffffff"));
        notsupported.setTextColor(Color.parseColor("#80ffffff"));
    }
      // The notsupported label pulses: grow scales from 1.0 to 1.15 about its centre over 2000 ms,
      // shrink reverses it, and each one's end starts the other, so the pulse repeats with a 4000
      // ms cycle.
      ScaleAnimation grow = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      ScaleAnimation shrink = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      grow.setDuration(2000);
      shrink.setDuration(2000);
      grow.start();
      grow.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
              notsupported.setAnimation(shrink);
              shrink.start();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
      });
      shrink.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
              notsupported.setAnimation(grow);
              grow.start();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
      });
      notsupported.setAnimation(grow);

  }
    /**
     * Resets the prompt text and removes the frame's current animation.
     */
    public void stopListeningAnimation(){
        listening.setText("Tap to Speak");
      frameLayout.setAnimation(null);
    }
  /**
   * One half of the listening pulse: 1.15 back to 1.0 over 2000 ms about the centre, then
   * startGrow. The two methods alternate through their end listeners.
   */
  public void startShrink(){
      ScaleAnimation shrink = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      shrink.setDuration(2000);
      frameLayout.setAnimation(shrink);
      shrink.start();
      Log.e("CustomkeyboardView","STarting Shrink");
      shrink.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            startGrow();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }

      });
  }
  /**
   * Sets the listening prompt and starts the 1.0 to 1.15 half of the pulse; its end calls
   * startShrink, which calls this again.
   */
  public void startGrow(){
      listening.setText("Listening...");
      ScaleAnimation grow = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      grow.setDuration(2000);
      Log.e("CustomkeyboardView","STarting Grow");
      frameLayout.setAnimation(grow);
      grow.start();
      grow.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            startShrink();
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
      });
  }
  /**
   * code is a character code, and letters are upper-cased when caps is on. The listener gets the
   * code before upper-casing.
   */
  public void setText(int code) {
    setKeyboardListener((KeyboardListener)context);
    keyboardListener.onKeyTap(code);
    char character = (char) code;

    // Example: with caps on, 97 ('a') commits "A" while the listener got 97. Unlike onKey, this
    // commits the plain character rather than a styled string and leaves isCaps unchanged.
    if (Character.isLetter(character) && isCaps) {
      code = Character.toUpperCase(character);
    }
    inputConnection.commitText(String.valueOf((char) code), 1);
  }

  @Override
  public void onClick(View v) {

  }

    public void setInputConnection(InputConnection inputConnection) {
    this.inputConnection = inputConnection;
    }
    /**
     * Clears voice state and animation without calling onSpeakButton, so the listener is not told
     * again.
     */
    public void stop(){
    serviceRunning = false;
    stopListeningAnimation();
    }
    /**
     * Returns true if any network reported as WIFI or MOBILE is connected; other types are
     * ignored.
     */
    private boolean haveNetworkConnection() {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
      boolean  haveConnectedWifi =false;
      boolean haveConnectedMobile =false;
      for (NetworkInfo ni : networkInfo) {
        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
          if (ni.isConnected())
            haveConnectedWifi = true;
        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
          if (ni.isConnected())
            haveConnectedMobile = true;
      }
      return haveConnectedWifi || haveConnectedMobile;
    }
  /**
   * onKeyTap receives the key or character code, or 0 for emoji, font, cancel and done
   * actions. onSpeakButton receives the voice state before it changes.
   */
  public interface KeyboardListener{
    void onKeyTap(int code);
    void onSpeakButton(Boolean toggle);
  }
  public void setKeyboardListener (KeyboardListener keyboardListener) {
    this.keyboardListener = keyboardListener;
  }
  /**
   * Plays the key sound, reports the raw code to the listener, then acts on it; the listener
   * always hears the key before any text is committed.
   */
  @Override
  public void onKey(int primaryCode, int[] keyCodes) {
    playClick(primaryCode);
      setKeyboardListener((KeyboardListener)context);
    keyboardListener.onKeyTap(primaryCode);
          switch (primaryCode) {
      case Keyboard.KEYCODE_DELETE:
        CharSequence selectedText = inputConnection.getSelectedText(0);

        if (TextUtils.isEmpty(selectedText)) {
          inputConnection.deleteSurroundingText(1, 0);
        } else {
          inputConnection.commitText("", 1);
        }
        break;
      case Keyboard.KEYCODE_SHIFT:
          // Example: taps at 1000 ms and 1500 ms are 500 apart, so caps just toggles; a tap at
          // 1700 ms is 200 after 1500, so doubleTap locks caps on instead of toggling.
          if(System.currentTimeMillis()-clickTime<=300){
              doubleTap = true;
          }else
              doubleTap= false;
          clickTime = System.currentTimeMillis();
          if(doubleTap) {
              // Key index 20 carries the caps icon: dark when caps is on, light when off.
              keyboard.getKeys().get(20).icon = getResources().getDrawable(R.drawable.sym_keyboard_shift_lxx_dark);
              isCaps = true;
          }
          else {
              isCaps = !isCaps;
              if(isCaps)
                  keyboard.getKeys().get(20).icon = getResources().getDrawable(R.drawable.sym_keyboard_shift_lxx_dark);
              else
                  keyboard.getKeys().get(20).icon = getResources().getDrawable(R.drawable.sym_keyboard_shift_lxx_light);
          }
          // Relabels the letter keys to match the new case and reapplies the keyboard so the view
          // redraws.
          if(isCaps){
              setKeyboardTextCaps(keyboard);
              keyboardView.setKeyboard(keyboard);
          }
          else{
              setKeyboardText(keyboard);
              keyboardView.setKeyboard(keyboard);
          }
        break;
      case Keyboard.KEYCODE_DONE:
        inputConnection.sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        inputConnection.sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        break;
      // Caps is cleared and the icon reset on the old keyboard, then the other layout is loaded
      // and saved to "options". A freshly built keyboard gets plain labels.
      case Keyboard.KEYCODE_MODE_CHANGE:
          isCaps = false;
          keyboard.getKeys().get(20).icon = getResources().getDrawable(R.drawable.sym_keyboard_shift_lxx_light);
          if(option == 0){
              context.getSharedPreferences("options",Context.MODE_PRIVATE).edit().putInt("options",0).apply();
              keyboard = new Keyboard(getContext(), R.xml.qwerty1);
              setKeyboardText(keyboard);
              recyclerView.setVisibility(View.VISIBLE);
              recyclerView1.setVisibility(View.GONE);
              keyboardView.setKeyboard(keyboard);
              option=1;
          }
          else if(option == 1){
              context.getSharedPreferences("options",Context.MODE_PRIVATE).edit().putInt("options",1).commit();
              keyboard = new Keyboard(getContext(), R.xml.qwerty);
              setKeyboardText(keyboard);
              recyclerView.setVisibility(View.GONE);
              recyclerView1.setVisibility(View.VISIBLE);
              keyboardView.setKeyboard(keyboard);
              option=0;
          }
          break;
        // custom key code of the voice input key
        case -1005:
            if(!haveNetworkConnection())
                nointernet.setVisibility(View.VISIBLE);
            else
                nointernet.setVisibility(View.GONE);

            // Saving 2 makes the next start open the voice panel. The listener receives the state
            // from before this press, and voice is then marked on.
            context.getSharedPreferences("options",Context.MODE_PRIVATE).edit().putInt("options",2).apply();
            keyboardView.setVisibility(GONE);
            recyclerView.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.GONE);
            linearLayout.setVisibility(VISIBLE);
            setKeyboardListener((KeyboardListener)context);
            keyboardListener.onSpeakButton(serviceRunning);
            serviceRunning = true;
            startGrow();
            break;
      default:
          // Rows are reloaded from DatabaseHelper on each key press, so the styled string comes
          // from the current database content at index checkedOption.
          char code = (char) primaryCode;
          int temp = code;
          DatabaseHelper dbHelper = new DatabaseHelper(context);
          ArrayList<ArrayList<String>> textStyles = dbHelper.getTextStyles();
          ArrayList<String> list = textStyles.get(checkedOption);
          // Digits 48 to 57 map to entries 52 to 61; '5' (53) commits entry 57.
          if(code >= 48 && code <= 57){
              inputConnection.commitText(list.get(code+4), 1);
          }
          else if(code >= 97 && code <= 122) {
              if(isCaps) {
                  Log.e("isCaps",list.get(code-97));
                  inputConnection.commitText(list.get(code-97), 1);
              }else
                  inputConnection.commitText(list.get(code-71), 1);
          }else {
              // Other codes are committed as plain characters, upper-cased when they are letters
              // outside a to z and caps is on.
              if (Character.isLetter(code) && isCaps) {
                  temp = Character.toUpperCase(code);
              }
              inputConnection.commitText(String.valueOf((char) temp), 1);
          }
          // One-shot shift: unless caps was locked by a double tap, caps turns off after any typed
          // character and the keys return to plain labels.
          if(!doubleTap) {
              if (isCaps) {
                  isCaps = false;
                  keyboard.getKeys().get(20).icon = getResources().getDrawable(R.drawable.sym_keyboard_shift_lxx_light);
                  setKeyboardText(keyboard);
                  keyboardView.setKeyboard(keyboard);
              }
          }
    }
  }
  /**
   * Relabels digit keys with entries 52 to 61 and a to z keys with entries 26 to 51 of the
   * selected style, judged by each key's first code; every other key keeps its label.
   */
  public void setKeyboardText(Keyboard keyboard){
      DatabaseHelper dbHelper = new DatabaseHelper(context);
      ArrayList<ArrayList<String>> textStyles = dbHelper.getTextStyles();
          List<Keyboard.Key> list = keyboard.getKeys();
          for(int i=0;i<list.size();i++){
              int t = list.get(i).codes[0];
              if(t >= 48 && t <= 57) {
                  keyboard.getKeys().get(i).label = textStyles.get(checkedOption).get(t + 4);
              }
              else if(t >= 97 && t <= 122){
                  keyboard.getKeys().get(i).label = textStyles.get(checkedOption).get(t-71);
              }

          }
  }
    /**
     * Same as setKeyboardText, except letter keys take the caps entries 0 to 25.
     */
    public void setKeyboardTextCaps(Keyboard keyboard){
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        ArrayList<ArrayList<String>> textStyles = dbHelper.getTextStyles();
        List<Keyboard.Key> list = keyboard.getKeys();
        for(int i=0;i<list.size();i++){
            int t = list.get(i).codes[0];
            if(t >= 48 && t <= 57) {
                keyboard.getKeys().get(i).label = textStyles.get(checkedOption).get(t + 4);
            }
            else if(t >= 97 && t <= 122){
                keyboard.getKeys().get(i).label = textStyles.get(checkedOption).get(t-97);
            }

        }
    }
  /**
   * Picks the system key sound by code: delete, return for Done or 10 (newline), spacebar for 32,
   * and the standard click for everything else.
   */
  private void playClick(int primaryCode) {
    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    switch (primaryCode) {
      case Keyboard.KEYCODE_DELETE:
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
        break;
      case Keyboard.KEYCODE_DONE:
      case 10:
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
        break;
      case 32:
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
        break;
      default:
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
    }
  }

  /**
   * Returning false for Enter leaves that event unhandled here; all other keys go to the default
   * handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_ENTER:
        return false;
      default:
        return super.onKeyDown(keyCode, event);
    }
  }
  @Override
  public void onPress(int primaryCode) {

  }

  @Override
  public void onRelease(int primaryCode) {

  }

  @Override
  public void onText(CharSequence text) {

  }

  @Override
  public void swipeLeft() {

  }

  @Override
  public void swipeRight() {

  }

  @Override
  public void swipeDown() {

  }

  @Override
  public void swipeUp() {

  }
}
