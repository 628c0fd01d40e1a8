/*
 * Robolectric tests, on a landscape 800x480 mdpi screen, for the rules behind the main menu:
 * DataStore persistence, adding to the score, the five-label wheel's wrap, snap and tap, and the
 * settings dialog's name, speed and sign-in handling. Most tests start MainActivity through
 * Host.start. They drive it with MenuJobsTest's static touch, drag and dialog helpers, then call
 * Host.idle so the activity's posted animations and timers run before the asserts. The @Before
 * step clears the Facebook token and profile, so each test begins signed out unless it signs in
 * itself.
 */
package com.cyvaren.yuzbirokey;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvaren.yuzbirokey.data.DataStore;
import com.cyvaren.yuzbirokey.data.ScoreRecord;
import com.cyvaren.yuzbirokey.data.UserProfile;
import com.cyvaren.yuzbirokey.fragments.GameBoard;
import com.cyvaren.yuzbirokey.fragments.MainMenuFragment;
import com.facebook.AccessToken;
import com.facebook.Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.cyvaren.yuzbirokey.MenuJobsTest.drag;
import static com.cyvaren.yuzbirokey.MenuJobsTest.enterName;
import static com.cyvaren.yuzbirokey.MenuJobsTest.prefs;
import static com.cyvaren.yuzbirokey.MenuJobsTest.tapMiddle;
import static com.cyvaren.yuzbirokey.MenuJobsTest.text;
import static com.cyvaren.yuzbirokey.MenuJobsTest.texts;
import static com.cyvaren.yuzbirokey.MenuJobsTest.touch;
import static com.cyvaren.yuzbirokey.MenuJobsTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules the menu's jobs rest on: DataStore, the score, the wheel's wrap and tap, the settings' name and value rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuRulesTest {
    /**
     * Assigned by each test through Host.start; restY, assertAtRest and the wheel helpers read the
     * wheel through it, so they only work after that.
     */
    MainActivity activity;

    @Before
    public void reset() {
        // The current access token and profile are static in the Facebook SDK, so a sign-in made
        // by one test would otherwise carry into the next.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * Records where the five wheel labels rest; tests take it right after start, before any touch,
     * and rest[1] - rest[0] gives the spacing of one slot.
     */
    float[] restY() {
        float[] y = new float[5];
        for (int i = 0; i < 5; i++) y[i] = wheel(activity).get(i).getY();
        return y;
    }

    void assertAtRest(float[] restY) {
        // A 0.5 px tolerance lets a snap animation that ends on a fractional position still count
        // as at rest.
        for (int i = 0; i < 5; i++) assertEquals("slot " + i, restY[i], wheel(activity).get(i).getY(), 0.5f);
    }

    @Test
    public void dataStoreDefaultsPersistenceAndClear() {
        // A fresh store on the application context starts from its defaults: score "0", an empty
        // name, signed out.
        DataStore store = new DataStore(RuntimeEnvironment.getApplication());
        assertEquals("0", store.getScoreRecord().getScore());
        UserProfile empty = store.getUserProfile();
        assertEquals("", empty.getName());
        assertFalse(empty.isLoggedIn());

        ScoreRecord record = new ScoreRecord();
        // Eleven digits are past int's largest value, 2147483647, and the score must still come
        // back unchanged as text.
        record.setScore("12345678901");
        store.saveScoreRecord(record);
        UserProfile profile = new UserProfile();
        profile.setName("Ali V.");
        profile.setPhotoUrl("https://graph.facebook.com/42/picture");
        profile.setLoggedIn(true);
        store.saveUserProfile(profile);

        // A second DataStore over the same context must read what the first one saved.
        DataStore again = new DataStore(RuntimeEnvironment.getApplication());
        assertEquals("12345678901", again.getScoreRecord().getScore());
        assertEquals("Ali V.", again.getUserProfile().getName());
        assertEquals("https://graph.facebook.com/42/picture", again.getUserProfile().getPhotoUrl());
        assertTrue(again.getUserProfile().isLoggedIn());

        // Clearing through one instance and reading through the other shows that clear empties the
        // profile fields but keeps the score record.
        again.clear();
        assertEquals("", store.getUserProfile().getName());
        assertEquals("", store.getUserProfile().getPhotoUrl());
        assertFalse(store.getUserProfile().isLoggedIn());
        assertEquals("12345678901", store.getScoreRecord().getScore());
    }

    @Test
    public void addScoreDoublesIgnoresNonPositiveAndALostRoundAddsNothing() {
        activity = Host.start().get();
        // 7 is added as it is, 5 with the flag is doubled to 10, and -20 adds nothing: 7 + 10 =
        // 17.
        activity.addScore(7, false);
        activity.addScore(5, true);
        activity.addScore(-20, false);
        assertEquals("17", new DataStore(activity).getScoreRecord().getScore());

        // a round ended by the empty pile, player4 unopened: (202 - 202) / 10 = 0 points
        prefs().edit().putString("elSayisi", "1").commit();
        // tapMiddle opens the label in the wheel's middle slot, which at rest opens the table.
        tapMiddle(activity);
        Host.idle(1000);
        GameBoard board = (GameBoard) activity.currentFragment;
        // With a one-round game, ending the turn here closes the round and brings up the score
        // dialog.
        board.endTurn(null);
        Dialog scores = ShadowDialog.getLatestDialog();
        assertEquals("+0", ((TextView) scores.findViewById(R.id.kazanilan)).getText().toString());
        // On the last round this button leads back to the menu, where the score still reads 17
        // because the +0 round added nothing.
        scores.findViewById(R.id.yeni_oyun).performClick();
        Host.idle(1000);
        assertTrue(activity.currentFragment instanceof MainMenuFragment);
        assertEquals("17", text(activity, R.id.tvPuan));
    }

    @Test
    public void wheelWrapsSeveralSlotsInOneMoveAndKeepsLabelsWithViews() {
        activity = Host.start().get();
        float[] rest = restY();
        float step = rest[1] - rest[0];
        // The wheel spans five slots, so after any wrap each label must lie between 0 and 5 steps.
        float scrollHeight = 5 * step;

        // two and a half slots down in a single move: two labels wrap from the bottom to the top
        touch(activity, MotionEvent.ACTION_DOWN, 50);
        // The whole 2.5-step move arrives as one MOVE event, so the wrap must handle more than one
        // label in a single event.
        touch(activity, MotionEvent.ACTION_MOVE, 50 + 2.5f * step);
        List<String> order = texts(wheel(activity));
        assertEquals(Arrays.asList("TOP25", "BİZE YAZIN", "SSS", "HEMEN OYNA", "NASIL OYNANIR ?"), order);
        for (TextView view : wheel(activity)) {
            assertTrue(view.getY() >= 0 && view.getY() <= scrollHeight);
        }
        touch(activity, MotionEvent.ACTION_UP, 50 + 2.5f * step);
        Host.idle(1000);
        assertAtRest(rest);

        // more than a whole turn (seven slots) up in one move
        touch(activity, MotionEvent.ACTION_DOWN, 400);
        touch(activity, MotionEvent.ACTION_MOVE, 400 - 7 * step);
        touch(activity, MotionEvent.ACTION_UP, 400 - 7 * step);
        Host.idle(1000);
        // Seven slots up is one full turn plus two, so this is the order after the first drag (two
        // slots down) shifted up by two. That is the starting order, which shows the 2.5-step drag
        // settled two slots down.
        assertEquals(Arrays.asList("SSS", "HEMEN OYNA", "NASIL OYNANIR ?", "TOP25", "BİZE YAZIN"), texts(wheel(activity)));
        assertAtRest(rest);

        // the label shown in the middle is the one a tap opens
        drag(activity, 300, -3 * step);
        // Three slots up from the starting order puts "BİZE YAZIN" in slot 1, the middle one.
        assertEquals("BİZE YAZIN", wheel(activity).get(1).getText().toString());
        tapMiddle(activity);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gonder));
    }

    @Test
    public void slowDragsAndTapsBeforeTheSnapNeitherOpenNorStrandTheWheel() {
        activity = Host.start().get();
        float[] rest = restY();
        // The vertical centre of the middle label (slot 1), where a tap opens that label.
        float middle = rest[1] + wheel(activity).get(1).getHeight() / 2f;

        // a slow drag (4 px a move) away from the middle: it snaps back
        touch(activity, MotionEvent.ACTION_DOWN, 300);
        // Fifteen moves of 4 px, 60 px in all: no single step is large, yet the total still counts
        // as a drag and must snap back.
        for (int y = 304; y <= 360; y += 4) touch(activity, MotionEvent.ACTION_MOVE, y);
        touch(activity, MotionEvent.ACTION_UP, 360);
        Host.idle(1000);
        assertAtRest(rest);

        // a slow drag ending on the middle label is no tap: the table does not open
        touch(activity, MotionEvent.ACTION_DOWN, middle - 60);
        // This drag also covers 60 px in 4 px steps and is released exactly on the middle label.
        // The release must still not count as a tap.
        for (float y = middle - 56; y <= middle; y += 4) touch(activity, MotionEvent.ACTION_MOVE, y);
        touch(activity, MotionEvent.ACTION_UP, middle);
        Host.idle(1000);
        assertTrue(activity.currentFragment instanceof MainMenuFragment);
        assertAtRest(rest);

        // a tap beside the middle right after a release, before the snap-back: the wheel comes to rest
        touch(activity, MotionEvent.ACTION_DOWN, 300);
        touch(activity, MotionEvent.ACTION_MOVE, 340);
        touch(activity, MotionEvent.ACTION_UP, 340);
        // This tap comes before any idle, so the snap-back from the release at 340 is still
        // pending. The y of 400 is away from the middle label.
        touch(activity, MotionEvent.ACTION_DOWN, 400);
        touch(activity, MotionEvent.ACTION_UP, 400);
        Host.idle(1000);
        assertAtRest(rest);
        assertTrue(activity.currentFragment instanceof MainMenuFragment);
    }

    @Test
    public void nameRulesBlankZerosLengthCancelAndDefaults() {
        activity = Host.start().get();
        // the first launch stores the default names, and the settings show them
        assertEquals("Oyuncu1", prefs().getString("isim1", ""));
        assertEquals("Siz", prefs().getString("isim4", ""));
        activity.findViewById(R.id.rl_ayarlar).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        TextView name1 = (TextView) settings.findViewById(R.id.tv_ayarlar_oyuncu1_adi);
        assertEquals("Oyuncu1", name1.getText().toString());

        // A name of only spaces, or of only spaces and zeros, is refused: the stored name and the
        // label both keep "Oyuncu1".
        for (String ignored : new String[] {"   ", " 0 00 "}) {
            name1.performClick();
            enterName(ignored);
            assertEquals(ignored, "Oyuncu1", prefs().getString("isim1", ""));
            assertEquals(ignored, "Oyuncu1", name1.getText().toString());
        }

        name1.performClick();
        // Twenty-six letters are cut to the first twenty for both the preference and the label.
        enterName("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        assertEquals("ABCDEFGHIJKLMNOPQRST", prefs().getString("isim1", ""));
        assertEquals("ABCDEFGHIJKLMNOPQRST", name1.getText().toString());

        // cancel keeps the stored name
        name1.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Text typed into the prompt and then cancelled must not reach the preference.
        MenuJobsTest.find(prompt.getWindow().getDecorView(), android.widget.EditText.class).setText("Veli");
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("ABCDEFGHIJKLMNOPQRST", prefs().getString("isim1", ""));
    }

    @Test
    public void otherSeatsNamesChangedWhilePlayingShowOnTheTable() {
        activity = Host.start().get();
        tapMiddle(activity);
        Host.idle(1000);
        GameBoard board = (GameBoard) activity.currentFragment;
        // The settings open here from the table's own button while the board is showing. Names
        // entered there must reach both the board's name views and each seat's Level label.
        activity.findViewById(R.id.ayarlar).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // seat 1 is in MenuJobsTest's J8; each other seat has its own branch
        int[] ids = {R.id.tv_ayarlar_oyuncu2_adi, R.id.tv_ayarlar_oyuncu3_adi, R.id.tv_ayarlar_oyuncu4_adi};
        String[] names = {"Ayse", "Can", "Deniz"};
        for (int i = 0; i < 3; i++) {
            settings.findViewById(ids[i]).performClick();
            enterName(names[i]);
        }
        TextView[] views = {board.player2NameView, board.player3NameView, board.player4NameView};
        Level[] seats = {board.player2, board.player3, board.player4};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], views[i].getText().toString());
            assertEquals(names[i], seats[i].getLabel());
        }
    }

    @Test
    public void speedNeverBelowOneBadSpeedResetsAndHandCountRestores() {
        activity = Host.start().get();
        // "hizli" is not a number, so the dialog must fall back to speed 5. An "elSayisi" of "9"
        // must show in the spinner and stay stored.
        prefs().edit().putString("hiz", "hizli").putString("elSayisi", "9").commit();
        activity.findViewById(R.id.rl_ayarlar).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        Host.idle(100);
        SeekBar speed = (SeekBar) settings.findViewById(R.id.sbSeviyeler);
        TextView speedText = (TextView) settings.findViewById(R.id.tvHiz);
        assertEquals(5, speed.getProgress());
        assertEquals("Oyun Hızı  5/10", speedText.getText().toString());
        assertEquals("9", ((Spinner) settings.findViewById(R.id.spinner_bitis_sayisi)).getSelectedItem().toString());
        assertEquals("9", prefs().getString("elSayisi", ""));

        // Progress 0 is pushed back up to 1, and the stored value and the label follow the
        // corrected progress; 10 is stored as it is.
        speed.setProgress(0);
        assertEquals(1, speed.getProgress());
        assertEquals("1", prefs().getString("hiz", ""));
        assertEquals("Oyun Hızı  1/10", speedText.getText().toString());
        speed.setProgress(10);
        assertEquals("10", prefs().getString("hiz", ""));
    }

    @Test
    public void signInWithoutAccountOrLastNameAndLaterLaunches() {
        activity = Host.start().get();
        View login = activity.findViewById(R.id.button_facebook_login);
        TextView name = (TextView) activity.findViewById(R.id.tvisim);

        // nobody signed in: the tap is cancelled and the button stays
        login.performClick();
        Host.idle(100);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        assertFalse(new DataStore(activity).getUserProfile().isLoggedIn());

        // a profile without a last name shows the first name alone
        AccessToken.setCurrentAccessToken(new AccessToken("token", "appId", "7"));
        // The profile's last name is null, so the shown name must be the first name alone, without
        // a trailing space or "null".
        Profile.setCurrentProfile(new Profile("7", "Zeynep", null, null, "Zeynep", null));
        login.performClick();
        Host.idle(100);
        assertEquals("Zeynep", name.getText().toString());
        assertEquals(View.GONE, login.getVisibility());

        // the next launch, still signed in, shows the user again
        activity = Host.start().get();
        assertEquals("Zeynep", text(activity, R.id.tvisim));
        assertEquals(View.GONE, activity.findViewById(R.id.button_facebook_login).getVisibility());
    }
}
