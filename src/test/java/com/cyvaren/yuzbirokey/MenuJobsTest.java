/*
 * Exercises the main menu end to end through a MainActivity that Host.start has signed, given 100
 * ms sounds and idled past the splash. Each test starts its own activity, then drives it only by
 * touches sent to disKaydirmaButon and by clicks. It checks the results in on-screen views, in the
 * latest dialog or toast from Robolectric's shadows, in the "MyPrefs" preferences and in the
 * Firebase root. reset clears the shared Facebook sign-in and database state before every test,
 * and each helper needs an activity from Host.start before it is called.
 */
package com.cyvaren.yuzbirokey;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvaren.yuzbirokey.data.DataStore;
import com.cyvaren.yuzbirokey.data.ScoreRecord;
import com.cyvaren.yuzbirokey.fragments.GameBoard;
import com.cyvaren.yuzbirokey.fragments.MainMenuFragment;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's jobs J1-J11, one short test each, driven through MainActivity by touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuJobsTest {
    /**
     * The tour overlay's exact title text; overlayWithText finds the overlay by matching this
     * string in full.
     */
    static final String TITLE = "Seçmek İstediğiniz Menüyü Ortaya Getirin";
    /**
     * Set by each test from Host.start().get(); j1 replaces it when it starts a second activity.
     */
    MainActivity activity;

    @Before
    public void reset() {
        // Facebook's current token and profile are static, so clearing them keeps j10's sign-in
        // from making other tests start signed in.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // Writing null at the root empties the whole database, which is why j6 can expect exactly
        // one message under "Bize Yazin".
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    // ---- helpers: the wheel is the five TextViews in rlKaydir, top to bottom ----

    static List<TextView> wheel(MainActivity activity) {
        // Gives the labels ordered top to bottom; index 1 is the slot a tap opens, since "HEMEN
        // OYNA" sits there at rest and opens the table in j3.
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.rlKaydir);
        List<TextView> labels = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Button children are skipped; every other child is cast to TextView, so the layout
            // must hold only labels besides its buttons.
            if (!(layout.getChildAt(i) instanceof Button)) labels.add((TextView) layout.getChildAt(i));
        }
        // Sorting by Y instead of child order matters because wrapping moves labels between top
        // and bottom, so child order stops matching screen order.
        labels.sort(Comparator.comparingDouble(View::getY));
        return labels;
    }

    static List<String> texts(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) texts.add(view.getText().toString());
        return texts;
    }

    static void touch(MainActivity activity, int action, float y) {
        // x is fixed at 50 and both times are 0; only the y coordinate varies between calls.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 50, y, 0);
        activity.findViewById(R.id.disKaydirmaButon).dispatchTouchEvent(event);
        // The event comes from MotionEvent's pool, so it is handed back once dispatch returns.
        event.recycle();
    }

    /** Drags the wheel from y by dy in three moves, releases, and lets the snap-back run. */
    static void drag(MainActivity activity, float y, float dy) {
        // For example, drag(activity, 300, -60) sends DOWN at 300, MOVE at 280 and 260, then UP at
        // 240.
        touch(activity, MotionEvent.ACTION_DOWN, y);
        touch(activity, MotionEvent.ACTION_MOVE, y + dy / 3);
        touch(activity, MotionEvent.ACTION_MOVE, y + 2 * dy / 3);
        touch(activity, MotionEvent.ACTION_UP, y + dy);
        // One second of main-looper time lets the snap-back animation settle the labels on their
        // slots before anyone reads positions.
        Host.idle(1000);
    }

    static void tapMiddle(MainActivity activity) {
        TextView middle = wheel(activity).get(1);
        // Aims at the vertical centre of the label in slot 1, so the tap lands on the label that
        // opens.
        float y = middle.getY() + middle.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, y);
        touch(activity, MotionEvent.ACTION_UP, y);
        // Half a second lets whatever the tap opens, such as a dialog or a fragment change, run.
        Host.idle(500);
    }

    /** Turns the wheel one slot at a time until the label is in the middle, then taps it. */
    static void open(MainActivity activity, String label) {
        // At most five turns, one slot each; with five labels at most four are needed, e.g. "SSS"
        // starts in slot 0 and reaches slot 1 after four upward turns.
        for (int i = 0; i < 5 && !wheel(activity).get(1).getText().toString().equals(label); i++) {
            List<TextView> views = wheel(activity);
            // dy is slot 0's Y minus slot 1's Y, one step upward, which per j2 moves the label
            // below the middle into slot 1; "TOP25" takes two turns.
            drag(activity, 300, views.get(0).getY() - views.get(1).getY());
        }
        // Fails the test here if the label never reached the middle within the five turns.
        assertEquals(label, wheel(activity).get(1).getText().toString());
        tapMiddle(activity);
    }

    static View overlayWithText(MainActivity activity, String text) {
        // Only the decor view's direct children are checked, each with its whole subtree, so the
        // return value is the top-level overlay holding the text, or null.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (holdsText(decor.getChildAt(i), text)) return decor.getChildAt(i);
        }
        return null;
    }

    static boolean holdsText(View view, String text) {
        // The match is exact and on the full text, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, root first; returns the first view of the type, or null when the tree has
        // none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static SharedPreferences prefs() {
        // Tests read every setting as a string with "" as default, so "" means the key was never
        // written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Types the text into the open name prompt and taps its "Güncelle" button. */
    static void enterName(String text) {
        // Assumes the name prompt was the last dialog shown, and fails on the cast otherwise.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Uses the first EditText found in the prompt's view tree.
        find(prompt.getWindow().getDecorView(), EditText.class).setText(text);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that anything the button posts runs before the assertions.
        Host.idle(100);
    }

    static String text(MainActivity activity, int id) {
        // Casts the view to TextView, so the id must name one.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- the jobs ----

    @Test
    public void j1MenuAfterSplashWithScoreDefaultsAndTourOnce() {
        // Saving 250 before the activity starts lets the menu show it on first entry.
        ScoreRecord record = new ScoreRecord();
        record.setScore("250");
        new DataStore(RuntimeEnvironment.getApplication()).saveScoreRecord(record);
        activity = Host.start().get();

        // Host.start idles 5 s, so after the 4 s splash its alpha has reached 0.
        assertEquals(0f, activity.findViewById(R.id.splash).getAlpha(), 0.01f);
        assertEquals(Arrays.asList("SSS", "HEMEN OYNA", "NASIL OYNANIR ?", "TOP25", "BİZE YAZIN"), texts(wheel(activity)));
        assertEquals("250", text(activity, R.id.tvPuan));
        // Values written on first entry: giris counts entries, elSayisi starts at "7", ses at
        // "acik".
        assertEquals("1", prefs().getString("giris", ""));
        assertEquals("7", prefs().getString("elSayisi", ""));
        assertEquals("acik", prefs().getString("ses", ""));
        // The tour shows at full alpha on first entry and is removed from the decor view by one
        // click.
        View tour = overlayWithText(activity, TITLE);
        assertNotNull(tour);
        assertEquals(1f, tour.getAlpha(), 0.01f);
        tour.performClick();
        assertNull(overlayWithText(activity, TITLE));

        // Preferences outlive the first activity, so the second start raises giris to "2" and
        // shows no tour.
        activity = Host.start().get();
        assertEquals("2", prefs().getString("giris", ""));
        assertEquals("250", text(activity, R.id.tvPuan));
        assertNull(overlayWithText(activity, TITLE));
    }

    @Test
    public void j2WheelDragsWrapsSnapsBackAndTapOpensMiddle() {
        activity = Host.start().get();
        List<TextView> rest = wheel(activity);
        float[] restY = new float[5];
        float[] restRotation = new float[5];
        for (int i = 0; i < 5; i++) {
            restY[i] = rest.get(i).getY();
            restRotation[i] = rest.get(i).getRotation();
        }
        // One slot's height in pixels; positive, since the labels are sorted top to bottom.
        float step = restY[1] - restY[0];

        // a short drag moves every label with the finger and snaps back to the same places
        touch(activity, MotionEvent.ACTION_DOWN, 300);
        // A 20-pixel move shifts every label by exactly 20, within 0.5.
        touch(activity, MotionEvent.ACTION_MOVE, 320);
        for (int i = 0; i < 5; i++) assertEquals(restY[i] + 20, rest.get(i).getY(), 0.5f);
        touch(activity, MotionEvent.ACTION_UP, 320);
        // After release the idle lets snap-back return each label to its slot.
        Host.idle(1000);
        for (int i = 0; i < 5; i++) assertEquals(restY[i], wheel(activity).get(i).getY(), 0.5f);
        assertEquals("HEMEN OYNA", wheel(activity).get(1).getText().toString());

        // a slot's drag down wraps the bottom label to the top; the wheel rests on the slots again
        drag(activity, 100, step);
        // One step down wraps the bottom label "BİZE YAZIN" to the top.
        assertEquals(Arrays.asList("BİZE YAZIN", "SSS", "HEMEN OYNA", "NASIL OYNANIR ?", "TOP25"), texts(wheel(activity)));
        for (int i = 0; i < 5; i++) {
            assertEquals(restY[i], wheel(activity).get(i).getY(), 0.5f);
            // Rotation is checked too, since each slot gives its label a rotation that must match
            // the one it had at rest.
            assertEquals(restRotation[i], wheel(activity).get(i).getRotation(), 0.5f);
        }

        // two slots up wrap the top labels to the bottom
        drag(activity, 300, -2 * step);
        // Two steps up from the last order wrap "BİZE YAZIN" and "SSS" to the bottom.
        assertEquals(Arrays.asList("HEMEN OYNA", "NASIL OYNANIR ?", "TOP25", "BİZE YAZIN", "SSS"), texts(wheel(activity)));
        for (int i = 0; i < 5; i++) assertEquals(restY[i], wheel(activity).get(i).getY(), 0.5f);

        // a tap away from the middle label opens nothing; a tap on it opens it
        touch(activity, MotionEvent.ACTION_DOWN, restY[3]);
        // restY[3] is the top edge of slot 3, away from the middle label, so this tap must open
        // nothing.
        touch(activity, MotionEvent.ACTION_UP, restY[3]);
        Host.idle(500);
        // Holds because no dialog has been shown yet in this test.
        assertNull(ShadowDialog.getLatestDialog());
        // The middle is now "NASIL OYNANIR ?", so this tap opens its dialog.
        tapMiddle(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(holdsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.nasil_oynanir_metin)));
    }

    @Test
    public void j3HemenOynaOpensTheTable() {
        activity = Host.start().get();
        // At rest the middle label is "HEMEN OYNA".
        tapMiddle(activity);
        // Gives the fragment change time to finish before currentFragment is read.
        Host.idle(1000);
        assertTrue(activity.currentFragment instanceof GameBoard);
        assertEquals(1, activity.mode);
        assertNotNull(activity.findViewById(R.id.ayarlar));
        // The table replaces the menu, so the wheel layout is no longer in the view tree.
        assertNull(activity.findViewById(R.id.rlKaydir));
    }

    @Test
    public void j4NasilOynanirDialogClosedByIcon() {
        activity = Host.start().get();
        open(activity, "NASIL OYNANIR ?");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(holdsText(dialog.getWindow().getDecorView(), activity.getString(R.string.nasil_oynanir_metin)));
        dialog.findViewById(R.id.iv_dialog_kapat).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void j5SssDialogClosedByIcon() {
        activity = Host.start().get();
        open(activity, "SSS");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(holdsText(dialog.getWindow().getDecorView(), activity.getString(R.string.sss_metin)));
        dialog.findViewById(R.id.iv_dialog_kapat).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j6BizeYazinSendsSubjectAndMailAndCloses() {
        activity = Host.start().get();
        open(activity, "BİZE YAZIN");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.metin)).setText("Oyun güzel");
        ((EditText) dialog.findViewById(R.id.mail)).setText("ali@example.com");
        // Sending both stores the message and dismisses the dialog.
        dialog.findViewById(R.id.gonder).performClick();

        assertFalse(dialog.isShowing());
        // Messages sit under "Bize Yazin" keyed by a key the test doesn't know, so the single
        // value is taken by iterating.
        Map<String, Object> sent = (Map<String, Object>) FirebaseDatabase.getInstance().getReference()
                .child("Bize Yazin").getValue();
        assertEquals(1, sent.size());
        Map<String, Object> message = (Map<String, Object>) sent.values().iterator().next();
        assertEquals("Oyun güzel", message.get("Konu"));
        assertEquals("ali@example.com", message.get("mail"));
    }

    @Test
    public void j7Top25ShowsToast() {
        activity = Host.start().get();
        open(activity, "TOP25");
        assertEquals("Bu sekme pek yakında kullanıma açılacaktır", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect; the menu stays in place.
        assertTrue(activity.currentFragment instanceof MainMenuFragment);
    }

    /** J8; its sign-out button is tapped in J10. */
    @Test
    public void j8SettingsFromMenuAndTable() {
        activity = Host.start().get();
        activity.findViewById(R.id.rl_ayarlar).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        CheckBox katlamali = (CheckBox) settings.findViewById(R.id.cb_katlamali);
        CheckBox yardimli = (CheckBox) settings.findViewById(R.id.cb_yardimli);
        CheckBox renkli = (CheckBox) settings.findViewById(R.id.cb_ayarlar_renkli);
        // Starting settings: katlamali off, yardimli and renkli on.
        assertFalse(katlamali.isChecked());
        assertTrue(yardimli.isChecked());
        assertTrue(renkli.isChecked());

        katlamali.performClick();
        yardimli.performClick();
        ((SeekBar) settings.findViewById(R.id.sbSeviyeler)).setProgress(8);
        // The seek bar saves "hiz" at once, with no idle needed.
        assertEquals("8", prefs().getString("hiz", ""));
        ((Spinner) settings.findViewById(R.id.spinner_bitis_sayisi)).setSelection(1);
        // The spinner's selection callback is posted, so the idle is needed before elSayisi reads
        // "3".
        Host.idle(100);
        assertEquals("3", prefs().getString("elSayisi", ""));
        settings.findViewById(R.id.tv_ayarlar_oyuncu2_adi).performClick();
        enterName("Ayşe");
        assertEquals("Ayşe", prefs().getString("isim2", ""));
        assertEquals("Ayşe", ((TextView) settings.findViewById(R.id.tv_ayarlar_oyuncu2_adi)).getText().toString());
        // katlamali is not written while the dialog is open; closing it writes the check boxes as
        // "true" or "false".
        assertEquals("", prefs().getString("katlamali", ""));

        settings.findViewById(R.id.iv_dialog_kapat).performClick();
        assertFalse(settings.isShowing());
        assertEquals("true", prefs().getString("katlamali", ""));
        assertEquals("false", prefs().getString("yardimli", ""));
        assertEquals("acik", prefs().getString("ses", ""));

        activity.findViewById(R.id.rl_ayarlar).performClick();
        settings = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_katlamali)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_yardimli)).isChecked());
        renkli = (CheckBox) settings.findViewById(R.id.cb_ayarlar_renkli);
        assertTrue(renkli.isChecked());
        // Unlike katlamali, renkli is written at once when clicked.
        renkli.performClick();
        assertEquals("false", prefs().getString("renkli", ""));
        settings.findViewById(R.id.iv_dialog_kapat).performClick();
        // After this second close, ses reads "".
        assertEquals("", prefs().getString("ses", ""));

        // from the table's settings button, a changed name shows on the table
        tapMiddle(activity);
        // Lets the table fragment come up before its settings button is looked up.
        Host.idle(1000);
        GameBoard board = (GameBoard) activity.currentFragment;
        activity.findViewById(R.id.ayarlar).performClick();
        settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.tv_ayarlar_oyuncu1_adi).performClick();
        enterName("Mehmet");
        // A name set from the table's settings reaches the board's name view, player1's label and
        // isim1 together.
        assertEquals("Mehmet", board.player1NameView.getText().toString());
        assertEquals("Mehmet", board.player1.getLabel());
        assertEquals("Mehmet", prefs().getString("isim1", ""));
    }

    @Test
    public void j9StarRowOpensMarketOrShowsToast() {
        activity = Host.start().get();
        activity.findViewById(R.id.rl_star).performClick();
        // The first click starts a market ACTION_VIEW intent for the app's own package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.cyvaren.yuzbirokey", started.getDataString());

        // With activity checking on, starting an intent that no activity resolves fails, so the
        // second click falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rl_star).performClick();
        assertEquals(activity.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j10SignInShowsNameAndSignOutBringsButtonBack() {
        activity = Host.start().get();
        View login = activity.findViewById(R.id.button_facebook_login);
        TextView name = (TextView) activity.findViewById(R.id.tvisim);
        assertEquals(View.VISIBLE, login.getVisibility());

        // Token and profile must be current before the click, since the login click reads them;
        // "42" is the user id.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "appId", "42"));
        Profile.setCurrentProfile(new Profile("42", "Ali", null, "Veli", "Ali Veli", null));
        login.performClick();
        Host.idle(100);
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.VISIBLE, name.getVisibility());
        // The shown name is the first name plus the last name's initial and a dot.
        assertEquals("Ali V.", name.getText().toString());
        // The stored photo URL is the Graph picture address for user 42.
        assertTrue(new DataStore(activity).getUserProfile().getPhotoUrl().startsWith("https://graph.facebook.com/42/picture"));

        // the settings' sign-out button signs out
        activity.findViewById(R.id.rl_ayarlar).performClick();
        View signOut = ShadowDialog.getLatestDialog().findViewById(R.id.button_facebook_signout);
        signOut.performClick();
        Host.idle(100);
        // Signing out hides the sign-out button, brings the login button back, hides the name and
        // clears the token.
        assertEquals(View.INVISIBLE, signOut.getVisibility());
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void j11RoundPointsAddToStoredScoreOnMenu() {
        ScoreRecord record = new ScoreRecord();
        record.setScore("100");
        // Seeds a stored score of 100 so the round's points can be seen to add to it.
        new DataStore(RuntimeEnvironment.getApplication()).saveScoreRecord(record);
        activity = Host.start().get();
        // Written after start but before the table opens, so this game is one round long and the
        // score dialog offers "Bitir".
        prefs().edit().putString("elSayisi", "1").commit();
        tapMiddle(activity);
        Host.idle(1000);
        GameBoard board = (GameBoard) activity.currentFragment;

        // player4 finishes: GameBoard takes 101 off its entry and ends the round with it as winner
        ScoreEntry entry = board.player4.getScores().get(board.player4.getScores().size() - 1);
        // Taking 101 off player4's last entry and ending its turn closes the round with player4 as
        // winner.
        entry.setValue(entry.getValue() - 101);
        board.endTurn(board.player4);
        Dialog scores = ShadowDialog.getLatestDialog();
        assertTrue(scores.isShowing());
        // The round is worth 30 points.
        assertEquals("+30", ((TextView) scores.findViewById(R.id.kazanilan)).getText().toString());
        Button finish = (Button) scores.findViewById(R.id.yeni_oyun);
        assertEquals("Bitir", finish.getText().toString());
        finish.performClick();
        // Finishing returns to the menu, which must show 100 + 30 = 130, the same value DataStore
        // now holds.
        Host.idle(1000);

        assertTrue(activity.currentFragment instanceof MainMenuFragment);
        assertEquals("130", text(activity, R.id.tvPuan));
        assertEquals("130", new DataStore(activity).getScoreRecord().getScore());
    }
}
