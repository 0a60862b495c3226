/*
 * Runs one speech-recognition session per start command and broadcasts the recognized text to this
 * app's own package under the action "SENDMESSAGE". onStartCommand looks up the saved language
 * name in a name-to-tag map, then starts a SpeechRecognizer that reports partial results back to
 * this service. Each partial result overwrites `partial`. A final result is broadcast through
 * sendMessage, and then the service stops itself and broadcasts a "stop" extra. An error takes the
 * same stop path, and onDestroy releases the recognizer and broadcasts the last partial text when
 * no final result was stored.
 */
package com.taltavo.micboard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Speech extends Service implements RecognitionListener {

    /**
     * Maps display names, as saved under the "lang" preference, to the language tags passed to the
     * recognizer; it is rebuilt on each start command.
     */
    HashMap<String, String> hashMap;
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    private SpeechRecognizer speechRecognizer;
    /**
     * Display-name key into hashMap; it also serves as the default when no language is saved.
     */
    String current ="English (India)";
    /**
     * Language tag looked up from current; it is null when the saved name is not a key of hashMap.
     */
    String id = "";
    /**
     * First final hypothesis; while it stays "", onDestroy treats the session as having no final
     * result and sends the partial text instead.
     */
    String result ="";
    /**
     * Set only in sendMessage, so at most one final message is broadcast per service instance.
     */
    Boolean sent = false;
    /**
     * Latest partial hypothesis, overwritten on every onPartialResults call.
     */
    String partial = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        hashMap = new LinkedHashMap<>();
        putMap();

        SharedPreferences sharedPreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // getString returns the "" default when the key is absent, so a missing or empty
        // preference both fall back to English (India).
        if (sharedPreferences.getString("lang", "").equals("")) {
            current = "English (India)";
        } else {
            current = sharedPreferences.getString("lang", "");
        }


        // For example, "Hindi (India)" gives "hi-IN"; a saved name that is not in the map gives
        // null here.
        id = hashMap.get(current);
        // The listener is this service, so the callbacks below drive the rest of the session.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
        speechRecognizer.setRecognitionListener(this);
        // Clearing both fields here keeps the fallback in onDestroy tied to this session's text.
        result = "";
        partial = "";
        Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, id);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getClass().getPackage().getName());
        // Partial results are requested so that onPartialResults has text for the fallback when no
        // final result comes.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizer.startListening(recognizerIntent);
        // If the process is killed, the system recreates the service and redelivers this intent,
        // which starts a new listening session.
        return START_REDELIVER_INTENT;
    }

    /**
     * Delegates unchanged to the Context implementation.
     */
    @Override
    public boolean stopService(Intent name) {


        return super.stopService(name);
    }

    /**
     * onDestroy runs after stopSelf from onResults or onError and after any external stop, so the
     * fallback below covers sessions that ended without a final result.
     */
    @Override
    public void onDestroy() {
        Log.e("Speech", "STOPPED");
        Log.e("partials", partial);
        // The recognizer is null when onStartCommand never ran, for example when the service is
        // destroyed before it is started.
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            speechRecognizer.destroy();
        }
        // No final result arrived: hand over the last partial text instead
        if (result.equals(""))
            sendBroadcast(new Intent().setAction("SENDMESSAGE").setPackage(getPackageName()).putExtra("message", partial));

        super.onDestroy();
    }
    @Override
    public void onResults(Bundle results) {
        // Takes the first hypothesis as the recognized text; get(0) requires the bundle to hold a
        // non-empty list.
        ArrayList<String> arrayList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Storing the result before stopSelf makes onDestroy skip the partial-text fallback, so
        // the text is not sent twice.
        result = arrayList.get(0);
        Log.e("Speech", result);
        sendMessage(arrayList.get(0));
        // onDestroy runs later on the main thread, after this callback returns, so the stop notice
        // below goes out before the recognizer is released.
        stopSelf();
        sendStop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through start commands; binding is not supported.
        return null;
    }

    /**
     * This callback and the other empty ones are no-ops; only partial results, final results and
     * errors affect the session.
     */
    @Override
    public void onReadyForSpeech(Bundle bundle) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float v) {

    }

    @Override
    public void onBufferReceived(byte[] bytes) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    /**
     * Every error code is handled the same way.
     */
    @Override
    public void onError(int i) {
        // The session is over: stopping hands the partial text over in onDestroy, and the stop
        // notice resets the panel.
        stopSelf();
        sendStop();
    }

    /**
     * The stop notice carries only a boolean "stop" extra and no "message", so receivers can tell
     * it from text; setPackage limits delivery to this app.
     */
    private void sendStop() {
        sendBroadcast(new Intent().setAction("SENDMESSAGE").setPackage(getPackageName()).putExtra("stop", true));

    }
    /**
     * Later calls on the same instance are dropped, because sent is never cleared in this class.
     */
    private void sendMessage(String message) {
        if (!sent) {
            sent = true;
            sendBroadcast(new Intent().setAction("SENDMESSAGE").setPackage(getPackageName()).putExtra("message", message));

        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // Only the first hypothesis of the latest partial result is kept; earlier partials are
        // discarded.
        ArrayList<String> arrayList = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        partial = arrayList.get(0);
    }

    @Override
    public void onEvent(int i, Bundle bundle) {

    }

    /**
     * Keys must match the names saved under "lang", and the values are sent as EXTRA_LANGUAGE; the
     * LinkedHashMap keeps this listing order.
     */
    void putMap() {
        hashMap.put("Afrikaans (South Africa)", "af-ZA");
        hashMap.put("Albanian (Albania)", "sq-AL");
        hashMap.put("Amharic (Ethiopia)", "am-ET");
        hashMap.put("Arabic (Algeria)", "ar-DZ");
        hashMap.put("Arabic (Bahrain)", "ar-BH");
        hashMap.put("Arabic (Egypt)", "ar-EG");
        hashMap.put("Arabic (Iraq)", "ar-IQ");
        hashMap.put("Arabic (Israel)", "ar-IL");
        hashMap.put("Arabic (Jordan)", "ar-JO");
        hashMap.put("Arabic (Kuwait)", "ar-KW");
        hashMap.put("Arabic (Lebanon)", "ar-LB");
        hashMap.put("Arabic (Morocco)", "ar-MA");
        hashMap.put("Arabic (Oman)", "ar-OM");
        hashMap.put("Arabic (Qatar)", "ar-QA");
        hashMap.put("Arabic (Saudi Arabia)", "ar-SA");
        hashMap.put("Arabic (State of Palestine)", "ar-PS");
        hashMap.put("Arabic (Tunisia)", "ar-TN");
        hashMap.put("Arabic (United Arab Emirates)", "ar-AE");
        hashMap.put("Armenian (Armenia)", "hy-AM");
        hashMap.put("Azerbaijani (Azerbaijan)", "az-AZ");
        hashMap.put("Basque (Spain)", "eu-ES");
        hashMap.put("Bengali (Bangladesh)", "bn-BD");
        hashMap.put("Bengali (India)", "bn-IN");
        hashMap.put("Bulgarian (Bulgaria)", "bg-BG");
        hashMap.put("Burmese (Myanmar)", "my-MM");
        hashMap.put("Catalan (Spain)", "ca-ES");
        hashMap.put("Chinese, Cantonese (Traditional, Hong Kong)", "yue-Hant-HK");
        // Reuses the key of the previous line, so that entry keeps its position but now maps to
        // "zh-HK".
        hashMap.put("Chinese, Cantonese (Traditional, Hong Kong)", "zh-HK");
        hashMap.put("Chinese, Mandarin (Simplified, China)", "cmn-Hans-CN");
        hashMap.put("Chinese, Mandarin (Traditional, Taiwan)", "cmn-Hant-TW");
        hashMap.put("Croatian (Croatia)", "hr-HR");
        hashMap.put("Czech (Czech Republic)", "cs-CZ");
        hashMap.put("Danish (Denmark)", "da-DK");
        hashMap.put("Dutch (Belgium)", "nl-BE");
        hashMap.put("Dutch (Netherlands)", "nl-NL");
        hashMap.put("English (Australia)", "en-AU");
        hashMap.put("English (Canada)", "en-CA");
        hashMap.put("English (Ghana)", "en-GH");
        // This entry backs the default language chosen in onStartCommand.
        hashMap.put("English (India)", "en-IN");
        hashMap.put("English (Ireland)", "en-IE");
        hashMap.put("English (Kenya)", "en-KE");
        hashMap.put("English (New Zealand)", "en-NZ");
        hashMap.put("English (Nigeria)", "en-NG");
        hashMap.put("English (Philippines)", "en-PH");
        hashMap.put("English (Singapore)", "en-SG");
        hashMap.put("English (South Africa)", "en-ZA");
        hashMap.put("English (Tanzania)", "en-TZ");
        hashMap.put("English (United Kingdom)", "en-GB");
        hashMap.put("English (United States)", "en-US");
        hashMap.put("Estonian (Estonia)", "et-EE");
        hashMap.put("Filipino (Philippines)", "fil-PH");
        hashMap.put("Finnish (Finland)", "fi-FI");
        hashMap.put("French (Canada)", "fr-CA");
        hashMap.put("French (France)", "fr-FR");
        hashMap.put("Galician (Spain)", "gl-ES");
        hashMap.put("Georgian (Georgia)", "ka-GE");
        hashMap.put("German (Germany)", "de-DE");
        hashMap.put("Greek (Greece)", "el-GR");
        hashMap.put("Gujarati (India)", "gu-IN");
        hashMap.put("Hebrew (Israel)", "he-IL");
        hashMap.put("Hindi (India)", "hi-IN");
        hashMap.put("Hungarian (Hungary)", "hu-HU");
        hashMap.put("Icelandic (Iceland)", "is-IS");
        hashMap.put("Indonesian (Indonesia)", "id-ID");
        hashMap.put("Italian (Italy)", "it-IT");
        hashMap.put("Japanese (Japan)", "ja-JP");
        hashMap.put("Javanese (Indonesia)", "jv-ID");
        hashMap.put("Kannada (India)", "kn-IN");
        hashMap.put("Khmer (Cambodia)", "km-KH");
        hashMap.put("Korean (South Korea)", "ko-KR");
        hashMap.put("Lao (Laos)", "lo-LA");
        hashMap.put("Latvian (Latvia)", "lv-LV");
        hashMap.put("Lithuanian (Lithuania)", "lt-LT");
        hashMap.put("Macedonian (North Macedonia)", "mk-MK");
        hashMap.put("Malay (Malaysia)", "ms-MY");
        hashMap.put("Malayalam (India)", "ml-IN");
        hashMap.put("Marathi (India)", "mr-IN");
        hashMap.put("Mongolian (Mongolia)", "mn-MN");
        hashMap.put("Nepali (Nepal)", "ne-NP");
        hashMap.put("Norwegian Bokmål (Norway)", "nb-NO");
        hashMap.put("Persian (Iran)", "fa-IR");
        hashMap.put("Polish (Poland)", "pl-PL");
        hashMap.put("Portuguese (Brazil)", "pt-BR");
        hashMap.put("Portuguese (Portugal)", "pt-PT");
        hashMap.put("Punjabi (Gurmukhi, India)", "pa-guru-IN");
        hashMap.put("Romanian (Romania)", "ro-RO");
        hashMap.put("Russian (Russia)", "ru-RU");
        hashMap.put("Serbian (Serbia)", "sr-RS");
        hashMap.put("Sinhala (Sri Lanka)", "si-LK");
        hashMap.put("Slovak (Slovakia)", "sk-SK");
        hashMap.put("Slovenian (Slovenia)", "sl-SI");
        hashMap.put("Spanish (Argentina)", "es-AR");
        hashMap.put("Spanish (Bolivia)", "es-BO");
        hashMap.put("Spanish (Chile)", "es-CL");
        hashMap.put("Spanish (Colombia)", "es-CO");
        hashMap.put("Spanish (Costa Rica)", "es-CR");
        hashMap.put("Spanish (Dominican Republic)", "es-DO");
        hashMap.put("Spanish (Ecuador)", "es-EC");
        hashMap.put("Spanish (El Salvador)", "es-SV");
        hashMap.put("Spanish (Guatemala)", "es-GT");
        hashMap.put("Spanish (Honduras)", "es-HN");
        hashMap.put("Spanish (Mexico)", "es-MX");
        hashMap.put("Spanish (Nicaragua)", "es-NI");
        hashMap.put("Spanish (Panama)", "es-PA");
        hashMap.put("Spanish (Paraguay)", "es-PY");
        hashMap.put("Spanish (Peru)", "es-PE");
        hashMap.put("Spanish (Puerto Rico)", "es-PR");
        hashMap.put("Spanish (Spain)", "es-ES");
        hashMap.put("Spanish (United States)", "es-US");
        hashMap.put("Spanish (Uruguay)", "es-UY");
        hashMap.put("Spanish (Venezuela)", "es-VE");
        hashMap.put("Sundanese (Indonesia)", "su-ID");
        hashMap.put("Swahili (Kenya)", "sw-KE");
        hashMap.put("Swahili (Tanzania)", "sw-TZ");
        hashMap.put("Swedish (Sweden)", "sv-SE");
        hashMap.put("Tamil (India)", "ta-IN");
        hashMap.put("Tamil (Malaysia)", "ta-MY");
        hashMap.put("Tamil (Singapore)", "ta-SG");
        hashMap.put("Tamil (Sri Lanka)", "ta-LK");
        hashMap.put("Telugu (India)", "te-IN");
        hashMap.put("Thai (Thailand)", "th-TH");
        hashMap.put("Turkish (Turkey)", "tr-TR");
        hashMap.put("Ukrainian (Ukraine)", "uk-UA");
        hashMap.put("Urdu (India)", "ur-IN");
        hashMap.put("Urdu (Pakistan)", "ur-PK");
        hashMap.put("Uzbek (Uzbekistan)", "uz-UZ");
        hashMap.put("Vietnamese (Vietnam)", "vi-VN");
        hashMap.put("Zulu (South Africa)", "zu-ZA");
    }
}
