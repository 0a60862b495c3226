/*
 * Lets the user pick a speech language from a searchable list and saves the choice before
 * returning to MainActivity. onCreate styles the window and fills an ordered map of display names
 * to language codes with putMap. It then copies the names into the languages list and hands that
 * same list to an AdapterListEmoji. On each keystroke, the search box in the options menu rebuilds
 * languages in place from the map and notifies the adapter, so the map stays the full source and
 * the list holds the current view. Tapping a row stores its display name under "lang" in the
 * "prefs" preferences and starts MainActivity.
 */
package com.taltavo.micboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltavo.speechtotext.micboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LanguageChange extends AppCompatActivity {
    RecyclerView recyclerView;
    AdapterListEmoji mAdapter;
    /**
     * Shared with mAdapter by reference. Both onCreate and the search filter change its contents
     * instead of replacing it, so the adapter always sees the current entries.
     */
    ArrayList<String>languages = new ArrayList<>();
    /**
     * Holds a LinkedHashMap at run time, so iteration follows putMap's insertion order and the
     * list appears in that order rather than in hash order.
     */
    HashMap<String, String>hashMap;
    ImageButton back;


    /**
     * Only on API 21 and later, makes the status and navigation bars transparent and sets the
     * background drawable as the window background so it shows behind them. On older versions, the
     * window is left unchanged.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.background);
            // Without this flag, the window does not paint the system bar colours set on the next
            // two lines.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_language_change);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        back = findViewById(R.id.back);
        // Starts a new MainActivity instead of finishing this one, so this activity stays on the
        // back stack beneath it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LanguageChange.this,MainActivity.class);
                startActivity(intent);
            }
        });


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(LanguageChange.this));
        // Allowed because the list's own size does not depend on how many languages are shown;
        // filtering only changes its contents.
        recyclerView.setHasFixedSize(true);
        // Must exist before putMap runs, because putMap writes into this field.
        hashMap = new LinkedHashMap<String, String>();
        putMap();
        // Only the keys go into the list. The codes stay in the map, and this activity never reads
        // them.
        Iterator<Map.Entry<String, String>> itr1 = hashMap.entrySet().iterator();
        while (itr1.hasNext()) {
            Map.Entry<String, String> entry = itr1.next();
            languages.add(entry.getKey());
        }
        mAdapter = new AdapterListEmoji(this,languages);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterListEmoji.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String name, int position) {
                SharedPreferences shared = getSharedPreferences("prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // MainActivity started next already reads the new "lang" value.
                editor.putString("lang",name).apply();
                Intent intent = new Intent(LanguageChange.this,MainActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        MenuItem searchItem = menu.findItem(R.id.app_bar_search);
        // Cast to the framework SearchView, so the menu item must declare that class as its action
        // view or this throws ClassCastException.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Select Language");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering already happened as the text changed.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Rebuilds from the full map each time, so deleting characters brings entries
                // back. An empty query matches every name, because every string contains the empty
                // string.
                languages.clear();
                Iterator<Map.Entry<String, String>> itr1 = hashMap.entrySet().iterator();
                while (itr1.hasNext()) {
                    Map.Entry<String, String> entry = itr1.next();
                    // Case-insensitive substring match. For example, "TAMIL" becomes "tamil" and
                    // keeps the four Tamil entries for India, Malaysia, Singapore and Sri Lanka.
                    if(entry.getKey().toLowerCase().contains(s.toLowerCase())){
                        languages.add(entry.getKey());
                    }
                }
                // Needed because the list was changed in place; without this call the adapter
                // would keep showing the old rows and count.
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Does not call super, so back never finishes this activity. Like the back button, it opens a
     * new MainActivity on top instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LanguageChange.this,MainActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    /**
     * Fills hashMap with display names as keys and language codes as values, in the order the list
     * shows them. onCreate calls it right after creating the map and before reading the keys.
     */
    void putMap(){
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

        // Same key as the previous put, so this replaces that value with "zh-HK" while the entry
        // keeps its original position; the list shows this name only once.
        hashMap.put("Chinese, Cantonese (Traditional, Hong Kong)", "zh-HK");

        hashMap.put("Chinese, Mandarin (Simplified, China)", "zh (cmn-hans-cn)");

        hashMap.put("Chinese, Mandarin (Traditional, Taiwan)", "zh-TW (cmn-hans-tw)");

        hashMap.put("Croatian (Croatia)", "hr-HR");

        hashMap.put("Czech (Czech Republic)", "cs-CZ");


        hashMap.put("Danish (Denmark)", "da-DK");

        hashMap.put("Dutch (Belgium)", "nl-BE");

        hashMap.put("Dutch (Netherlands)", "nl-NL");


        hashMap.put("English (Australia)", "en-AU");

        hashMap.put("English (Canada)", "en-CA");

        hashMap.put("English (Ghana)", "en-GH");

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

        // The escape is the Unicode letter å, so the key displays as "Norwegian Bokmål (Norway)"
        // once AdapterListEmoji renders it.
        hashMap.put("Norwegian Bokm\u00e5l (Norway)", "nb-NO");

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
