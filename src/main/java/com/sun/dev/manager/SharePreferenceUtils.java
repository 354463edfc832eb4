/*
 * Reads and writes study settings in one private preferences file, each value under its own key
 * constant. Every setter writes through apply(), and every getter falls back to a fixed default
 * when its key is absent. getInstance builds a new wrapper on each call over the application
 * context, so the wrappers hold no state apart from the preferences object. All values are stored
 * as strings except the exercise-config flag, which is a boolean.
 */
package com.sun.dev.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The study settings: the exercise language and its name, the home tab's language, and the
 * exercise options (level, question type, count, with answers). Java on purpose: Kotlin callers
 * read getCHOOSE_LANGUAGE() as the property choosE_LANGUAGE.
 */
public class SharePreferenceUtils {
    /**
     * Every key lives in this file; renaming it makes all settings read as their defaults.
     */
    private static final String FILE_NAME = "study_settings";
    /**
     * These strings are the keys on disk, so changing one loses the value saved under it.
     */
    private static final String CHOOSE_LANGUAGE = "CHOOSE_LANGUAGE";
    private static final String LANGUAGE_NAME = "languageName";
    private static final String HOME_LANGUAGE_NAME = "homeLanguageName";
    private static final String HOME_LANGUAGE_KIND = "homeLanguageKind";
    private static final String LEVEL = "level";
    private static final String QUESTION_TYPE = "questionType";
    private static final String IS_HAVE_ANSWER = "isHaveAnswer";
    private static final String EXAMS_NUM = "examsNum";
    private static final String IS_SHOW_EXERCISE_CONFIG = "IS_SHOW_EXERCISE_CONFIG";

    private final SharedPreferences preferences;

    private SharePreferenceUtils(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    // Cheap: the context keeps one SharedPreferences per file.
    public static SharePreferenceUtils getInstance(Context context) {
        return new SharePreferenceUtils(context);
    }

    // The defaults are the first choices the screens offer.
    public String getCHOOSE_LANGUAGE() {
        // CHOOSE_LANGUAGE goes with LANGUAGE_NAME, and HOME_LANGUAGE_KIND goes with
        // HOME_LANGUAGE_NAME. The setters are separate, so callers must set both values of a pair
        // to keep them matching.
        return preferences.getString(CHOOSE_LANGUAGE, "English");
    }

    public void setCHOOSE_LANGUAGE(String languageKind) {
        // apply() updates memory at once and writes to disk later, so a read right after this
        // already sees the new value.
        preferences.edit().putString(CHOOSE_LANGUAGE, languageKind).apply();
    }

    public String getLanguageName() {
        return preferences.getString(LANGUAGE_NAME, "英语");
    }

    public void setLanguageName(String languageName) {
        preferences.edit().putString(LANGUAGE_NAME, languageName).apply();
    }

    public String getHomeLanguageName() {
        return preferences.getString(HOME_LANGUAGE_NAME, "英语");
    }

    public void setHomeLanguageName(String homeLanguageName) {
        preferences.edit().putString(HOME_LANGUAGE_NAME, homeLanguageName).apply();
    }

    public String getHomeLanguageKind() {
        return preferences.getString(HOME_LANGUAGE_KIND, "English");
    }

    public void setHomeLanguageKind(String homeLanguageKind) {
        preferences.edit().putString(HOME_LANGUAGE_KIND, homeLanguageKind).apply();
    }

    // "Esay" is the server's spelling of the level.
    public String getlevel() {
        return preferences.getString(LEVEL, "Esay");
    }

    public void setlevel(String level) {
        preferences.edit().putString(LEVEL, level).apply();
    }

    public String getquestionType() {
        // Question type, answer flag and count are kept as text; callers must convert numbers
        // themselves, and a missing value reads as the string "1" or "0".
        return preferences.getString(QUESTION_TYPE, "1");
    }

    public void setquestionType(String questionType) {
        preferences.edit().putString(QUESTION_TYPE, questionType).apply();
    }

    public String getisHaveAnswer() {
        return preferences.getString(IS_HAVE_ANSWER, "0");
    }

    public void setisHaveAnswer(String isHaveAnswer) {
        preferences.edit().putString(IS_HAVE_ANSWER, isHaveAnswer).apply();
    }

    public String getexamsNum() {
        return preferences.getString(EXAMS_NUM, "1");
    }

    public void setexamsNum(String examsNum) {
        preferences.edit().putString(EXAMS_NUM, examsNum).apply();
    }

    public void setIS_SHOW_EXERCISE_CONFIG(boolean show) {
        // This key holds a boolean, so reading it back with getString would throw
        // ClassCastException.
        preferences.edit().putBoolean(IS_SHOW_EXERCISE_CONFIG, show).apply();
    }
}
