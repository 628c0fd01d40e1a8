package com.cyvaren.yuzbirokey.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the score record and the user profile in SharedPreferences. Both are handed out even
 * before anything is saved: the score as "0" and the profile empty, so that a sign-in finds a
 * profile to fill in.
 */
public class DataStore {
    private static final String PREFS_NAME = "OkeyData";
    private static final String KEY_SCORE = "score";
    private static final String KEY_NAME = "name";
    private static final String KEY_PHOTO_URL = "photoUrl";
    private static final String KEY_LOGGED_IN = "loggedIn";

    private SharedPreferences prefs;

    public DataStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public ScoreRecord getScoreRecord() {
        ScoreRecord scoreRecord = new ScoreRecord();
        scoreRecord.setScore(prefs.getString(KEY_SCORE, "0"));
        return scoreRecord;
    }

    public void saveScoreRecord(ScoreRecord scoreRecord) {
        prefs.edit().putString(KEY_SCORE, scoreRecord.getScore()).commit();
    }

    public UserProfile getUserProfile() {
        UserProfile userProfile = new UserProfile();
        userProfile.setName(prefs.getString(KEY_NAME, ""));
        userProfile.setPhotoUrl(prefs.getString(KEY_PHOTO_URL, ""));
        userProfile.setLoggedIn(prefs.getBoolean(KEY_LOGGED_IN, false));
        return userProfile;
    }

    public void saveUserProfile(UserProfile userProfile) {
        prefs.edit()
                .putString(KEY_NAME, userProfile.getName())
                .putString(KEY_PHOTO_URL, userProfile.getPhotoUrl())
                .putBoolean(KEY_LOGGED_IN, userProfile.isLoggedIn())
                .commit();
    }

    /**
     * Forgets the signed-in user. The score record stays.
     */
    public void clear() {
        prefs.edit()
                .remove(KEY_NAME)
                .remove(KEY_PHOTO_URL)
                .remove(KEY_LOGGED_IN)
                .commit();
    }
}
