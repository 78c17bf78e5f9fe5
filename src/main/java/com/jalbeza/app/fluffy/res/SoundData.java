/*
 * Holds two fixed lists, sound file names and language codes, both filled once when the class
 * loads, and answers membership checks against them. hasLangSound logs each query and its result
 * under TAG, while isLangAvailable checks without logging.
 */
package com.jalbeza.app.fluffy.res;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SoundData {
    /**
     * Public and not final, so reassigning it changes the tag of later log lines from
     * hasLangSound.
     */
    public static String TAG = "talkingfluffy";
    static List<String> langSounds = new ArrayList<>();
    static List<String> languages;

    static {
        langSounds.add("dzwiek1.mp3");
        langSounds.add("dzwiek2.mp3");
        langSounds.add("dzwiek3.mp3");
        langSounds.add("dzwiek4.mp3");

        langSounds.add("dzwiek7.mp3");
        langSounds.add("dzwiek8.mp3");
        langSounds.add("dzwiek9.mp3");
        langSounds.add("dzwiek10.mp3");
        langSounds.add("dzwiek11.mp3");
        langSounds.add("dzwiek12.mp3");
        langSounds.add("dzwiek13.mp3");
        langSounds.add("dzwiek14.mp3");

        langSounds.add("dzwiek23.mp3");
        langSounds.add("dzwiek24.mp3");
        langSounds.add("dzwiek25.mp3");

        languages = new ArrayList<>();
        languages.add("pl");
        languages.add("es");
        languages.add("fr");
        languages.add("pt");
        languages.add("ru");
    }

    private SoundData() {}

    public static boolean hasLangSound(String word) {
        Log.i(TAG, "hasLangSound sound:" + word);
        // contains matches with equals, so the check is exact and case-sensitive, and a null word
        // returns false.
        if (langSounds.contains(word)) {
            Log.i(TAG, "hasLangSound return true");

            return true;
        } else {
            Log.i(TAG, "hasLangSound return false");

            return false;
        }
    }

    public static boolean isLangAvailable(String lang) {
        // Exact, case-sensitive match against the five codes added in the static block; null gives
        // false.
        return languages.contains(lang);
    }

}
