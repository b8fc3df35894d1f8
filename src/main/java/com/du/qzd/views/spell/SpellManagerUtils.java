/*
 * Speaks short prompts chosen by event key. The key maps to a string resource, and the text is
 * read in Simplified Chinese or in the "bo" locale, as App.isChLanguage() decides. One
 * TextToSpeech engine per application context speaks it. Until onInit reports success, speak()
 * only collects texts in waitTexts; onInit then sets the language and plays them in order. After
 * that, each speak() replaces whatever is playing.
 */
package com.du.qzd.views.spell;

import android.content.Context;
import android.content.res.Configuration;
import android.speech.tts.TextToSpeech;

import com.du.qzd.App;
import com.du.qzd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报: speaks the voice prompt named by a key with Android's TextToSpeech, in the app's current
 * language (the texts are string resources). Prompts asked for before the engine is ready are
 * spoken once it is.
 */
public class SpellManagerUtils implements TextToSpeech.OnInitListener {

    private static SpellManagerUtils instance;

    private Context context;
    private TextToSpeech textToSpeech;
    /**
     * Set only by a successful onInit; while it is false, speak() queues texts instead of speaking
     * them.
     */
    private boolean ready = false;
    private List<String> waitTexts = new ArrayList<>();

    public static synchronized SpellManagerUtils getInstance(Context context) {
        // A new application context (a new process) gets its own engine.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpellManagerUtils(context.getApplicationContext());
        }
        return instance;
    }

    private SpellManagerUtils(Context context) {
        this.context = context;
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        ready = true;
        textToSpeech.setLanguage(getLocale());
        for (String text : waitTexts) {
            // QUEUE_ADD plays the waiting prompts one after another instead of each cutting off
            // the one before.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
        waitTexts.clear();
    }

    public void speak(String key) {
        int resId = getTextId(key);
        // A key outside the switch yields 0, so nothing is spoken or queued.
        if (resId == 0) {
            return;
        }
        Locale locale = getLocale();
        // A copy of the current configuration with the chosen locale makes getString pick that
        // language's resources, whatever the device language is.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        String text = context.createConfigurationContext(config).getString(resId);
        if (!ready) {
            waitTexts.add(text);
            return;
        }
        textToSpeech.setLanguage(locale);
        // QUEUE_FLUSH drops anything still playing; the key serves as the utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, key);
    }

    private Locale getLocale() {
        return ((App) App.getInstance()).isChLanguage() ? Locale.SIMPLIFIED_CHINESE : new Locale("bo");
    }

    private int getTextId(String key) {
        switch (key) {
            case "START_REVORDER":
                return R.string.spell_start_rev_order;
            case "STOP_REV_ORDER":
                return R.string.spell_stop_rev_order;
            case "DRIVER_NEW_ORDERTIP":
                return R.string.spell_driver_new_order;
            case "PASSENGER_ARRIVE_INCAR":
                return R.string.spell_passenger_arrive_incar;
            case "PASSENGER_INCAR":
                return R.string.spell_passenger_incar;
            case "PASSENGER_SERVCE":
                return R.string.spell_passenger_service;
            case "PASSENGER_CANCEL":
                return R.string.spell_passenger_cancel;
            default:
                return 0;
        }
    }
}
