/*
 * Robolectric tests that drive the game table's GameBoard fragment the way a player does, with
 * synthetic touch events, view clicks and simulated waits, and then check player4's rack, the
 * table's texts and the images drawn. open must run first in each test, because it sets activity
 * and gb, which every other helper reads. setRack swaps in a known hand, rack() turns the 36 rack
 * slots into a string, and drag() moves a view by finger. Host.idle advances the looper, so the
 * game's own timers, animations and computer seats move on between steps. spareViews holds the
 * rack's unused tile views across setRack calls within one test.
 */
package com.cyvaren.yuzbirokey;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The table's rack jobs for player4, the seat driven by touch: J12, J14, J15, J16, J17, J18, J23 (issue 10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableRackTest {
    private MainActivity activity;
    private GameBoard gb;
    /** Rack views that setRack left without a tile. */
    private final List<ImageView> spareViews = new ArrayList<>();

    /** HEMEN OYNA as the menu's tap calls it. currentPlayer names the seat before the round's starter:
     *  "oyuncu4" (its start value) lets player1 start, "oyuncu3" lets player4 start with 22 tiles. */
    private void open(String beforeStarter) {
        // The seat before the starter is written over the activity's value before switchScreen(1),
        // so the round that screen 1 begins uses it.
        activity = Host.start().get();
        activity.currentPlayer = beforeStarter;
        activity.switchScreen(1);
        // The idle lets the switch finish, so that currentFragment is the board by the next line.
        Host.idle(500);
        gb = (GameBoard) activity.currentFragment;
    }

    private TextView text(int id) {
        return (TextView) gb.getView().findViewById(id);
    }

    /**
     * Slots 0 to 35 are the rack. The tests also reach past it: slot 41 is where the pile's center
     * tile stands, 39 holds player3's discard and 36 is the discard spot.
     */
    private TileSlot slot(int i) {
        return gb.slots.get(i);
    }

    private static final String[] COLORS = {"kirmizi", "mavi", "siyah", "yesil"};

    /** "k5" is red 5 (k, m, s, y: kirmizi, mavi, siyah, yesil). */
    private static Tile tile(String name) {
        Tile t = new Tile();
        // The first letter picks the colour by its place in "kmsy" and the rest is parsed as the
        // number, so "m12" gives COLORS[1] and 12. A letter outside "kmsy" gives index -1 and an
        // ArrayIndexOutOfBoundsException.
        t.setGroup(COLORS["kmsy".indexOf(name.charAt(0))]);
        t.setNumber(Integer.parseInt(name.substring(1)));
        return t;
    }

    private static String name(Tile t) {
        // This inverts tile(): the group's first letter plus the number, so a "kirmizi" 5 gives
        // "k5". Each colour in COLORS starts with a different letter, so the names don't collide.
        return t.getGroup().charAt(0) + "" + t.getNumber();
    }

    /** player4's rack, slots 0 to 17 | 18 to 35, "." for an empty slot. */
    private String rack() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 36; i++) {
            // "| " goes in before slot 18 to split the two rows, so with slot 1 holding k1 and the
            // rest empty the text starts ". k1 . ." and the second row follows after the bar.
            sb.append(i == 18 ? "| " : "").append(slot(i).isEmpty() ? "." : name(slot(i).getTile())).append(' ');
        }
        // trim drops only the space after slot 35.
        return sb.toString().trim();
    }

    private int rackCount() {
        int n = 0;
        for (int i = 0; i < 36; i++) {
            if (!slot(i).isEmpty()) n++;
        }
        return n;
    }

    /** Every filled rack slot shows its own visible view, standing on the slot. */
    private void assertViewsOnSlots() {
        // A set of views counts the distinct views, so if two filled slots pointed at one view the
        // size check below would fail.
        Set<View> views = new HashSet<>();
        for (int i = 0; i < 36; i++) {
            if (!slot(i).isEmpty()) {
                View v = slot(i).getView();
                assertEquals(View.VISIBLE, v.getVisibility());
                // The 0.5 tolerance takes up float rounding of positions after an animated move.
                assertEquals("slot " + i, slot(i).getX(), v.getX(), 0.5);
                assertEquals("slot " + i, slot(i).getY(), v.getY(), 0.5);
                views.add(v);
            }
        }
        assertEquals(rackCount(), views.size());
    }

    /** Puts known tiles (slot, name or Tile, ...) on player4's rack with the rack's own views, as the deal does,
     *  with green 13 as the okey so that no named tile is the okey by chance. */
    private void setRack(Object... at) {
        // The okey is reset before any view is drawn, since showTile and ScoreCalculator both
        // receive gb.okeyTile.
        gb.okeyTile.setGroup("yesil");
        gb.okeyTile.setNumber(13);
        // views is the same list as spareViews: views hidden by an earlier call come first, then
        // this call adds the views of tiles now on the rack.
        List<ImageView> views = spareViews;
        for (int i = 0; i < 36; i++) {
            if (!slot(i).isEmpty()) {
                views.add(slot(i).getView());
                // Each slot is cleared and loses its view, so only the tiles named below end up on
                // the rack.
                slot(i).setEmpty(true);
                slot(i).setView(null);
            }
        }
        // The hand is emptied, so it ends up holding exactly the tiles placed here, for the open
        // buttons and the score.
        gb.player4.getHand().clear();
        for (int i = 0; i < at.length; i += 2) {
            // Arguments come in pairs of slot index and tile: a String is built with tile(), a
            // Tile is used as given. That lets a test put back a tile it already holds, such as a
            // taken discard.
            Tile t = at[i + 1] instanceof Tile ? (Tile) at[i + 1] : tile((String) at[i + 1]);
            // remove(0) takes the oldest spare first. Asking for more tiles than there are views
            // throws IndexOutOfBoundsException.
            ImageView v = views.remove(0);
            v.setVisibility(View.VISIBLE);
            gb.tileCache.showTile(t, v, true, gb.okeyTile, false, false);
            // The TilePlacer is kept only for its constructor, which is given the view, the slot
            // list, the slot index and the tile. The checks in rack() and assertViewsOnSlots then
            // read the tile and view back from that slot.
            new TilePlacer(v, gb.slots, (Integer) at[i], t);
            gb.player4.getHand().add(t);
        }
        // Views left over are hidden but stay in spareViews, ready for the next setRack.
        for (ImageView v : views) {
            v.setVisibility(View.GONE);
        }
        // The rack total is written here from ScoreCalculator, since this helper changes the hand
        // outside the game's own moves and the tests compare against this text.
        text(R.id.el_degeri_toplami).setText("" + new ScoreCalculator().calculate(gb));
        Host.idle(400);
    }

    private void touch(View v, int action, float x, float y) {
        // Coordinates are in the view's own frame because the event goes straight to the view's
        // dispatchTouchEvent. The down time of 0 and meta state of 0 are not looked at by the
        // checks here.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // recycle returns the event to MotionEvent's pool once it has been dispatched.
        e.recycle();
    }

    /** Drags a view with a finger so that its top-left corner comes to (x, y), and lets go there. */
    private void drag(View v, float x, float y) {
        // The finger lands 10 px inside the view's top-left corner.
        touch(v, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving the finger by (x - getX) moves a view that follows it by the same amount: for a
        // view at x 100 and a target of 300, the move and the lift are at 210, 200 px right of the
        // down point.
        float dx = 10 + x - v.getX(), dy = 10 + y - v.getY();
        touch(v, MotionEvent.ACTION_MOVE, dx, dy);
        touch(v, MotionEvent.ACTION_UP, dx, dy);
        // The 700 ms wait lets the drop's animation and any message settle before the next check.
        Host.idle(700);
    }

    private void dragToSlot(View v, int to) {
        drag(v, slot(to).getX(), slot(to).getY());
    }

    private void click(int id) {
        gb.getView().findViewById(id).performClick();
        Host.idle(500);
    }

    /** The text of the newest snackbar on the table. */
    private String lastMessage() {
        // The wait gives a just-shown snackbar time to be added to the view tree.
        Host.idle(300);
        List<String> found = new ArrayList<>();
        // collect walks the tree under snackbarlocation depth-first, so the last snackbar_text
        // found is taken as the newest. With none found the result is null.
        collect(gb.getView().findViewById(R.id.snackbarlocation), found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private void collect(View v, List<String> found) {
        if (v.getId() == R.id.snackbar_text) found.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** Lets the computer seats play by the game's own timers until player3's discard lights player4's marker. */
    private void waitForTurn() {
        // It polls at most 60 times 500 ms, 30 s of simulated time, and stops early once the
        // marker shows. The assert below fails the test if the turn never comes.
        for (int t = 0; t < 60 && gb.player4Marker.getVisibility() != View.VISIBLE; t++) {
            Host.idle(500);
        }
        assertEquals(View.VISIBLE, gb.player4Marker.getVisibility());
    }

    private int firstFreeSlot() {
        // The search starts at 1 and stops before 17, skipping end slot 0 and end slot 17 and the
        // whole second row. With no free slot the error carries the rack text.
        for (int i = 1; i < 17; i++) {
            if (slot(i).isEmpty()) return i;
        }
        throw new AssertionError(rack());
    }

    private Bitmap image(ImageView v) {
        // The cast assumes each tile view is given a BitmapDrawable by showTile or a renderer.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    // J12
    @Test
    public void roundIsDealtOntoTheRack() {
        open("oyuncu4");
        List<Tile> all = new ArrayList<>(gb.drawPile);
        // The pile plus four hands must make the full set of 105 tiles, so no tile is lost or
        // doubled by the deal.
        for (Level seat : new Level[] {gb.player1, gb.player2, gb.player3, gb.player4}) all.addAll(seat.getHand());
        assertEquals(105, all.size());
        assertEquals(22, gb.player1.getHand().size());
        // The indicator number is one below the okey, wrapping 1 round to 13: an okey of 7 gives
        // 6, an okey of 1 gives 13.
        int below = gb.okeyTile.getNumber() == 1 ? 13 : gb.okeyTile.getNumber() - 1;
        int fakes = 0, indicators = 0;
        for (Tile t : all) {
            // Exactly two tiles are flagged fake, and each carries the okey's own colour and
            // number. Exactly one tile anywhere in the deal has the indicator's face.
            if (t.isFake()) {
                fakes++;
                assertEquals(gb.okeyTile.getNumber(), t.getNumber());
                assertEquals(gb.okeyTile.getGroup(), t.getGroup());
            } else if (t.getNumber() == below && t.getGroup().equals(gb.okeyTile.getGroup())) {
                indicators++;
            }
        }
        assertEquals(2, fakes);
        assertEquals(1, indicators);
        // the indicator shows the tile one below the okey
        Tile indicator = new Tile();
        indicator.setGroup(gb.okeyTile.getGroup());
        indicator.setNumber(below);
        // The indicator's image is drawn into a fresh view and must match the okeygoster view. The
        // okey's own image must differ from it, so the view shows the indicator rather than the
        // okey.
        ImageView expected = new ImageView(activity);
        gb.tileCache.showTile(indicator, expected, false, gb.okeyTile, false, false);
        ImageView okeyView = (ImageView) gb.getView().findViewById(R.id.okeygoster);
        assertTrue(image(expected).sameAs(image(okeyView)));
        gb.tileCache.showTile(gb.okeyTile, expected, false, gb.okeyTile, false, false);
        assertFalse(image(expected).sameAs(image(okeyView)));

        // player4's 21 tiles stand on the rack, each group in a row of slots, the end slots free
        assertEquals(21, rackCount());
        assertViewsOnSlots();
        for (int i : new int[] {0, 17, 18, 35}) assertTrue(slot(i).isEmpty());
        // Tiles are matched by identity, so each hand tile stands in exactly one slot.
        for (Tile t : gb.player4.getHand()) {
            int n = 0;
            for (int i = 0; i < 36; i++) if (!slot(i).isEmpty() && slot(i).getTile() == t) n++;
            assertEquals(1, n);
        }
        // For each group, the scan finds the slot of its first tile, and the following slots must
        // hold the rest of the group in order.
        for (ArrayList<Tile> group : gb.player4.getGroups()) {
            int at = 0;
            while (slot(at).isEmpty() || slot(at).getTile() != group.get(0)) at++;
            for (int k = 0; k < group.size(); k++) assertSame(group.get(k), slot(at + k).getTile());
        }
        assertEquals("Oyuncu1 Oyuncu2 Oyuncu3 Siz", gb.player1NameView.getText() + " " + gb.player2NameView.getText()
                + " " + gb.player3NameView.getText() + " " + gb.player4NameView.getText());
        assertEquals("Oyuncu1", gb.player1.getLabel());
        assertEquals("101", text(R.id.el_acma_degeri).getText().toString());
        assertEquals("55", text(R.id.el_acma_degeri_cift).getText().toString());
        assertEquals("7 / 1", text(R.id.tvElSayisi).getText().toString());
        // 20 is what stays in the pile: 105 less 22 for player1 and 21 each for the other three
        // seats.
        assertEquals("20", text(R.id.text_kalan).getText().toString());
        assertEquals("" + new ScoreCalculator().calculate(gb), text(R.id.el_degeri_toplami).getText().toString());
    }

    // J14
    @Test
    public void takesPlayer3sDiscardGivesItBackAndDrawsFromThePile() {
        open("oyuncu4");
        // player1 starts: the pile can't be drawn from yet (read before player1's first decision, 1 s in)
        int free = firstFreeSlot();
        touch(gb.centerTileView, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger offset is taken from slot 41, the center tile's home, to the free slot, as
        // drag() would do from the tile's own position.
        touch(gb.centerTileView, MotionEvent.ACTION_MOVE, 10 + slot(free).getX() - slot(41).getX(), 10 + slot(free).getY() - slot(41).getY());
        touch(gb.centerTileView, MotionEvent.ACTION_UP, 10 + slot(free).getX() - slot(41).getX(), 10 + slot(free).getY() - slot(41).getY());
        assertEquals("Sıra Sizde Değil", lastMessage());
        assertEquals(21, rackCount());
        waitForTurn();
        // Once player4's marker shows, slot 39 holds player3's discard.
        Tile discard = slot(39).getTile();
        dragToSlot(slot(39).getView(), free);
        assertSame(discard, slot(free).getTile());
        assertEquals(22, rackCount());
        // Taking the discard ends the drawing step, so the marker goes out and the series open
        // button appears.
        assertEquals(View.INVISIBLE, gb.player4Marker.getVisibility());
        assertEquals(View.VISIBLE, gb.seriesOpenButton.getVisibility());

        // Clicking oyuncu4tas puts the taken discard back on 39 and relights the marker, so the
        // player may draw again.
        click(R.id.oyuncu4tas);
        assertTrue(slot(free).isEmpty());
        assertSame(discard, slot(39).getTile());
        assertEquals(21, rackCount());
        assertEquals(View.VISIBLE, gb.player4Marker.getVisibility());

        // The pile is copied before the draw, so the drawn tile can be proved to come from it and
        // to have left it.
        List<Tile> pile = new ArrayList<>(gb.drawPile);
        dragToSlot(gb.centerTileView, free);
        Tile drawn = slot(free).getTile();
        assertTrue(pile.contains(drawn));
        assertFalse(gb.drawPile.contains(drawn));
        assertEquals(pile.size() - 1, gb.drawPile.size());
        assertEquals("" + gb.drawPile.size(), text(R.id.text_kalan).getText().toString());
        assertEquals(22, rackCount());
        assertViewsOnSlots();
        assertEquals(View.INVISIBLE, gb.player4Marker.getVisibility());
        // The center tile view goes back to slot 41's place after its tile is drawn, ready for the
        // next draw.
        assertEquals(slot(41).getX(), gb.centerTileView.getX(), 0.5);
        // one draw a turn
        dragToSlot(gb.centerTileView, firstFreeSlot());
        assertEquals("Taş Atma Sırası Sizde", lastMessage());
        assertEquals(pile.size() - 1, gb.drawPile.size());
        assertEquals(22, rackCount());
    }

    // J14: a drop on the discard spot gives the taken tile back too; once the hand is open it stays
    @Test
    public void takenDiscardGoesBackOnlyUntilTheHandOpens() {
        open("oyuncu4");
        waitForTurn();
        Tile discard = slot(39).getTile();
        int free = firstFreeSlot();
        dragToSlot(slot(39).getView(), free);
        int other = free + 1;
        while (slot(other).isEmpty()) other++;
        Tile otherTile = slot(other).getTile();
        // Slot 36 is the discard spot. Before the hand is open, a drop there shows a toast and
        // gives back the taken discard, while the dropped tile stays on the rack.
        drag(slot(other).getView(), slot(36).getX(), slot(36).getY());
        assertEquals("El açmadınız", ShadowToast.getTextOfLatestToast());
        assertSame(otherTile, slot(other).getTile());
        assertTrue(slot(free).isEmpty());
        assertSame(discard, slot(39).getTile());
        assertEquals(21, rackCount());
        assertEquals(View.VISIBLE, gb.player4Marker.getVisibility());

        dragToSlot(slot(39).getView(), free);
        // Three runs add up to 46 + 46 + 30 = 122, past the 101 that is asked for, and the taken
        // discard is placed on slot 30 outside the runs.
        setRack(1, "k10", 2, "k11", 3, "k12", 4, "k13", 6, "m10", 7, "m11", 8, "m12", 9, "m13",
                19, "s9", 20, "s10", 21, "s11", 30, discard);
        gb.seriesOpenButton.performClick();
        // The 3 s wait lets the opening finish on the game's timers before isOpened is read.
        Host.idle(3000);
        assertTrue(gb.player4.isOpened());
        click(R.id.oyuncu4tas);
        // After the opening, the oyuncu4tas click leaves the discard on the rack and the marker
        // stays out.
        assertSame(discard, slot(30).getTile());
        assertEquals(View.INVISIBLE, gb.player4Marker.getVisibility());
    }

    // J15
    @Test
    public void rackMovesUseAFreeSlotOrShiftNeighboursAndOtherDropsReturn() {
        // "oyuncu3" makes player4 start, so player4 may move rack tiles right away. Its dealt hand
        // is then replaced by setRack.
        open("oyuncu3");
        setRack(1, "k1", 2, "k2", 3, "k3", 5, "m7", 6, "m8", 14, "m11", 15, "m12", 16, "m13", 19, "s4", 20, "s9");
        // Slot 10 is empty, so k1 just moves there.
        dragToSlot(slot(1).getView(), 10);
        assertEquals(". . k2 k3 . m7 m8 . . . k1 . . . m11 m12 m13 . | . s4 s9 . . . . . . . . . . . . . . .", rack());
        assertEquals("36", text(R.id.el_degeri_toplami).getText().toString());
        // onto k2: k2 and k3 move right into the free slot 4
        dragToSlot(slot(19).getView(), 2);
        assertEquals(". . s4 k2 k3 m7 m8 . . . k1 . . . m11 m12 m13 . | . . s9 . . . . . . . . . . . . . . .", rack());
        // onto m11, with no free slot on its right: m11 moves left
        dragToSlot(slot(20).getView(), 14);
        assertEquals(". . s4 k2 k3 m7 m8 . . . k1 . . m11 s9 m12 m13 . | . . . . . . . . . . . . . . . . . .", rack());
        assertEquals("0", text(R.id.el_degeri_toplami).getText().toString());
        assertViewsOnSlots();
        // the table, the pile and a rack end slot send the tile back
        drag(slot(6).getView(), gb.screenHeight / 4, gb.screenWidth / 4);
        drag(slot(6).getView(), slot(41).getX(), slot(41).getY());
        drag(slot(6).getView(), slot(17).getX(), slot(17).getY());
        assertEquals(". . s4 k2 k3 m7 m8 . . . k1 . . m11 s9 m12 m13 . | . . . . . . . . . . . . . . . . . .", rack());
        assertViewsOnSlots();
        // a row full but for its first slot (1, then 19): a drop on a tile's left part shifts the tiles before it
        // into that slot; s4 comes from the other row
        String[] row = {"k1", "k2", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k11", "k12", "k13", "m1", "m2"};
        // The loop runs twice. With first 1, the 15 tiles fill slots 2 to 16 and s4 sits on slot
        // 20. With first 19, they fill 20 to 34 and s4 sits on slot 2.
        for (int first = 1; first < 20; first += 18) {
            Object[] at = new Object[32];
            for (int i = 0; i < 15; i++) {
                at[2 * i] = first + 1 + i;
                at[2 * i + 1] = row[i];
            }
            at[30] = 21 - first;
            at[31] = "s4";
            setRack(at);
            // The target first + 4 holds k4. k1 to k4 each move one slot left, taking the free
            // first slot, and s4 lands where k4 was, so both rows end up as the same shifted text.
            dragToSlot(slot(21 - first).getView(), first + 4);
            String shifted = ". k1 k2 k3 k4 s4 k5 k6 k7 k8 k9 k10 k11 k12 k13 m1 m2 .";
            String empty = ". . . . . . . . . . . . . . . . . .";
            assertEquals(first == 1 ? shifted + " | " + empty : empty + " | " + shifted, rack());
            assertViewsOnSlots();
        }
    }

    // J16
    @Test
    public void seriDizAndCiftDizSortTheRack() {
        open("oyuncu3");
        setRack(1, "k1", 2, "k9", 4, "s5", 5, "m7", 6, "k2", 7, "m5", 8, "k12", 9, "k5", 10, "s12", 11, "k12",
                12, "m7", 13, "k3", 19, "m9", 20, "m10", 21, "m11");
        // The seri button rebuilds the rack into groups on the first row, one empty slot between
        // groups. The tiles it leaves out go to the end of the second row, and the total is
        // recomputed to 51.
        click(R.id.seri);
        assertEquals(". m9 m10 m11 . k1 k2 k3 . s5 k5 m5 . s12 k12 . . . | . . . . . . . . . . . . . k9 k12 m7 m7 .", rack());
        assertEquals("51", text(R.id.el_degeri_toplami).getText().toString());
        assertViewsOnSlots();
        // The cift button puts pairs at the start of the first row and the other tiles at the end
        // of the second row, and the total drops to 0.
        click(R.id.cift);
        assertEquals(". m7 m7 . k12 k12 . . . . . . . . . . . . | . . . . . . s5 s12 k1 k2 k3 k5 k9 m5 m9 m10 m11 .", rack());
        assertEquals("0", text(R.id.el_degeri_toplami).getText().toString());
        assertViewsOnSlots();
    }

    // J17
    @Test
    public void seriAcOpensRunsAboveTheBarWithAFinishingTile() {
        // The preference is written before open, so the board starts in the mode shown by
        // tvKatlamali.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("katlamali", "true").commit();
        open("oyuncu3");
        assertEquals("Katlamalı", text(R.id.tvKatlamali).getText().toString());
        setRack(1, "k1", 2, "k2", 3, "k3", 5, "m7");
        gb.seriesOpenButton.performClick();
        // k1 k2 k3 is worth 6, far below the 101 needed.
        assertEquals("Eliniz 101 Olmalı", lastMessage());
        // every tile in a group (the last one reaching slot 15): nothing left to finish with
        setRack(1, "k10", 2, "k11", 3, "k12", 4, "k13", 6, "m10", 7, "m11", 8, "m12", 9, "m13", 13, "s9", 14, "s10", 15, "s11");
        assertEquals("122", text(R.id.el_degeri_toplami).getText().toString());
        gb.seriesOpenButton.performClick();
        assertEquals("Bitiş Taşınız Yok", lastMessage());
        assertFalse(gb.player4.isOpened());
        assertTrue(gb.runSets.isEmpty());

        // the finishing tile on slot 16
        setRack(1, "k10", 2, "k11", 3, "k12", 4, "k13", 6, "m10", 7, "m11", 8, "m12", 9, "m13", 16, "m2", 19, "s9", 20, "s10", 21, "s11");
        gb.seriesOpenButton.performClick();
        Host.idle(3000);
        assertTrue(gb.player4.isOpened());
        assertEquals(3, gb.runSets.size());
        assertEquals(". . . . . . . . . . . . . . . . m2 . | . . . . . . . . . . . . . . . . . .", rack());
        assertEquals("2", text(R.id.el_degeri_toplami).getText().toString());
        // stacked: the next opening must beat 122
        assertEquals(122, gb.requiredScore);
        assertEquals("123", text(R.id.el_acma_degeri).getText().toString());
    }

    // J18
    @Test
    public void ciftAcOpensFiveOrMorePairs() {
        open("oyuncu3");
        // The hand has only four pairs plus m1, one short of the five that are needed.
        setRack(1, "k5", 2, "k5", 4, "m9", 5, "m9", 7, "s3", 8, "s3", 10, "k12", 11, "k12", 30, "m1");
        gb.pairOpenButton.performClick();
        assertEquals("en az 5 Çiftiniz Olmalıdır", lastMessage());
        assertFalse(gb.player4.isOpened());
        assertTrue(gb.pairSets.isEmpty());

        // s1 pairs with neither neighbour; the y4 pair right after it is still found
        setRack(1, "k5", 2, "k5", 4, "m9", 5, "m9", 7, "s3", 8, "s3", 10, "k12", 11, "k12", 13, "s1", 14, "y4", 15, "y4", 30, "m1");
        gb.pairOpenButton.performClick();
        Host.idle(6000);
        assertTrue(gb.player4.isOpened());
        assertTrue(gb.player4.isPairsOpened());
        assertEquals(5, gb.pairSets.size());
        // After the opening only the two single tiles, s1 and m1, stay on the rack, and the series
        // button is hidden.
        assertEquals(". . . . . . . . . . . . . s1 . . . . | . . . . . . . . . . . . m1 . . . . .", rack());
        assertEquals(View.GONE, gb.seriesOpenButton.getVisibility());
    }

    // J13, J18: the table's images of pairs and of a seat's laid tiles
    @Test
    public void tableImagesDrawEveryRowAndTile() {
        open("oyuncu3");
        // 13 rows a column: row 26 is the third column's first
        for (int i = 0; i < 27; i++) {
            ArrayList<Tile> pair = new ArrayList<>();
            pair.add(tile("k5"));
            pair.add(tile("k5"));
            gb.pairSets.add(pair);
        }
        // A renderer made with 1000 clears the board, then one made with 26 draws the pairs.
        new BoardRenderer(gb, 1000).clearBoard();
        new BoardRenderer(gb, 26);
        Bitmap board = image(gb.centerSmallView);
        // The probe reads a pixel near the top of the third column, which must not be transparent,
        // so row 26 was drawn.
        int third = (int) (gb.centerSmallView.getWidth() / 1.52);
        assertTrue(Color.alpha(board.getPixel(third + 2, 2)) > 0);

        ArrayList<Tile> run = new ArrayList<>();
        for (int n = 1; n <= 13; n++) run.add(tile("m" + n));
        new TileStripRenderer(gb, run);
        Bitmap strip = image((ImageView) gb.getView().findViewById(R.id.view_gidecek_taslar));
        // The strip's last thirteenth, cut with integer width, must match m13's own bitmap scaled
        // to that size, so the last tile of the run was drawn.
        Bitmap last = Bitmap.createScaledBitmap(gb.tileCache.createTileBitmap(tile("m13"), true, gb.okeyTile, false),
                strip.getWidth() / 13, strip.getHeight(), false);
        assertTrue(last.sameAs(Bitmap.createBitmap(strip, strip.getWidth() - last.getWidth(), 0, last.getWidth(), last.getHeight())));
    }

    // J23: without help a playable tile is drawn, and kept for later, as any other
    @Test
    public void withoutHelpPlayableTilesAreNotMarked() {
        // The preference turns help off before open, as the tvYardimli text confirms.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("yardimli", "false").commit();
        open("oyuncu3");
        assertEquals("Yardımsız", text(R.id.tvYardimli).getText().toString());
        // a face not drawn yet: not the okey's colour, not in player4's hand
        Set<String> dealt = new HashSet<>();
        for (Tile t : gb.player4.getHand()) dealt.add(name(t));
        // The face takes a colour other than the okey's: "s", or "m" when the okey is siyah. n is
        // the first number with that colour that is not in the hand.
        String face = gb.okeyTile.getGroup().equals("siyah") ? "m" : "s";
        int n = 1;
        while (dealt.contains(face + n)) n++;
        Tile fresh = tile(face + n);
        ImageView v = new ImageView(activity);
        // Even with the last flag set to true, the tile is flagged as highlighted, but its image
        // must equal the plain bitmap. Without help, no mark is drawn.
        gb.tileCache.showTile(fresh, v, true, gb.okeyTile, false, true);
        assertTrue(fresh.isHighlighted());
        assertTrue(image(v).sameAs(gb.tileCache.createTileBitmap(tile(face + n), true, gb.okeyTile, false)));
    }

    // J23
    @Test
    public void holdingTheOkeyTogglesItsMarkAndPlayableTilesAreHighlighted() {
        open("oyuncu3");
        assertEquals("Yardımlı", text(R.id.tvYardimli).getText().toString());
        setRack(1, "k10", 2, "k11", 3, "k12", 4, "k13", 6, "m10", 7, "m11", 8, "m12", 9, "m13", 19, "s9", 20, "s10", 21, "s11",
                23, "y13", 25, "s12", 27, "m2");
        // setRack made green 13 the okey, so y13 on slot 23 is the okey and starts out marked.
        Tile okey = slot(23).getTile();
        ImageView okeyView = slot(23).getView();
        assertTrue(okey.isMarked());
        Bitmap marked = image(okeyView);
        // Holding the okey for 1.5 s clears its mark and changes its image. Lifting the finger
        // leaves it on slot 23.
        touch(okeyView, MotionEvent.ACTION_DOWN, 10, 10);
        Host.idle(1500);
        assertFalse(okey.isMarked());
        assertFalse(marked.sameAs(image(okeyView)));
        touch(okeyView, MotionEvent.ACTION_UP, 10, 10);
        Host.idle(500);
        assertSame(okey, slot(23).getTile());
        // A second hold of the same length puts the mark back, and the image matches the first
        // bitmap again.
        touch(okeyView, MotionEvent.ACTION_DOWN, 10, 10);
        Host.idle(1500);
        touch(okeyView, MotionEvent.ACTION_UP, 10, 10);
        Host.idle(500);
        assertTrue(okey.isMarked());
        assertTrue(marked.sameAs(image(okeyView)));

        // s12's image is saved before the opening, so that the highlight after it can be seen as a
        // change in pixels.
        Bitmap plain = image(slot(25).getView());
        gb.seriesOpenButton.performClick();
        Host.idle(3000);
        assertTrue(gb.player4.isOpened());
        // The runs are laid down and y13, s12 and m2 stay on the rack. s12 is highlighted, while
        // m2 and the okey are not.
        assertEquals(". . . . . . . . . . . . . . . . . . | . . . . . y13 . s12 . m2 . . . . . . . .", rack());
        assertTrue(slot(25).getTile().isHighlighted());
        assertFalse(plain.sameAs(image(slot(25).getView())));
        assertFalse(slot(27).getTile().isHighlighted());
        assertFalse(okey.isHighlighted());
    }
}
