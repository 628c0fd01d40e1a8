/*
 * Robolectric tests that play on the game table (GameBoard) inside MainActivity, using touch
 * drags, buttons and the board's own timers. table() opens the board with a chosen seat before the
 * starter. It then derives three colours a, b, c that differ from the okey's colour d, and a set
 * number n, so tiles built from them never equal the okey by accident. deal() writes chosen tiles
 * over player4's first filled rack slots, keeping hand, slot and view in step; keepOnly() empties
 * every other slot; drag() releases a tile at a table position. Tests add groups to runSets or
 * pairSets, call refreshHighlights, drag, and then read groups, rack slots, score entries,
 * snackbar text and dialogs.
 */
package com.cyvaren.yuzbirokey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;
import com.cyvaren.yuzbirokey.fragments.MainMenuFragment;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The table's jobs J19-J22 and J24-J26: player4 plays by touches, the computer seats by the game's own timers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TablePlayTest {
    private MainActivity activity;
    /**
     * Set by table() each time the board is opened; the helpers all act on this board.
     */
    private GameBoard game;
    /** Colours: A, B, C, then the okey's colour; okey is a tile equal to the okey, n a set number that is not the okey's. */
    private String a, b, c, d;
    /**
     * 3, or 12 when the okey's number is 3. A set of n in colours b, c and d then never holds a
     * tile equal to the okey; with okey mavi 3, n is 12.
     */
    private int n;

    @Test
    public void layingOffByDragOntoTableGroups() { // J19
        // "oyuncu3" is the seat before player4, so player4 plays first and may act at once.
        table("oyuncu3");
        game.player4.setOpened(true);
        Tile okey = okey();
        game.runSets.add(run(tile(a, 5), tile(a, 6), tile(a, 7)));
        game.runSets.add(run(tile(a, 9), okey, tile(a, 11)));
        game.runSets.add(set(tile(b, n), tile(c, n), tile(d, n)));
        // left and right extend the first run at either end, inRun matches the okey in the second
        // run, colour is the set's missing fourth colour, and stray fits no group.
        Tile left = tile(a, 4), right = tile(a, 8), inRun = tile(a, 10), colour = tile(a, n), stray = tile(a, 1);
        int[] at = deal(left, right, inRun, colour, stray);
        game.refreshHighlights();

        View leftView = game.slots.get(at[0]).getView();
        // The drop points are table positions in this screen layout: x 150 with y 35, 56 or 76
        // reaches the first, second or third laid group, and x 590 the pair groups.
        drag(at[0], 150, 35);
        assertSame(left, game.runSets.get(0).get(0));
        assertEquals(4, left.getRank());
        assertEquals(View.GONE, leftView.getVisibility());
        assertFalse(game.player4.getHand().contains(left));
        drag(at[1], 150, 35);
        assertEquals(5, game.runSets.get(0).size());
        assertSame(right, game.runSets.get(0).get(4));
        drag(at[2], 150, 56);
        assertSame(inRun, game.runSets.get(1).get(1));
        // The real tile takes the okey's place, and the okey comes back to the rack slot the tile
        // left, so that slot stays filled.
        assertSame(okey, game.slots.get(at[2]).getTile());
        assertFalse(game.slots.get(at[2]).isEmpty());
        drag(at[3], 150, 76);
        assertEquals(4, game.runSets.get(2).size());
        assertSame(colour, game.runSets.get(2).get(3));
        // The stray tile fits nowhere, so the run keeps five tiles and the tile returns to its
        // slot.
        drag(at[4], 150, 35);
        assertEquals(5, game.runSets.get(0).size());
        assertSame(stray, game.slots.get(at[4]).getTile());
        assertFalse(game.slots.get(at[4]).isEmpty());
        assertTrue(game.player4.hasProcessedTile());
    }

    @Test
    public void okeyLayOffsSwapAndPlacementDialog() { // J19: okeys in sets and pairs, an okey on a run
        table("oyuncu3");
        game.player4.setOpened(true);
        game.pairsOpened = true;
        Tile setOkey = okey(), pairOkey = okey(), mine = okey();
        game.runSets.add(run(tile(a, 5), tile(a, 6), tile(a, 7)));
        // The okey stands in the third place of the set; colour must replace it there, at index 2.
        game.runSets.add(set(tile(b, n), tile(c, n), setOkey, tile(d, n)));
        Tile twin = tile(b, 5);
        game.pairSets.add(new ArrayList<>(Arrays.asList(pairOkey, twin)));
        Tile colour = tile(a, n), twin2 = tile(b, 5), after = okey(), nine = tile(a, 9), other = tile(b, 9);
        int[] at = deal(colour, twin2, mine, after, nine, other);
        keepOnly(at);
        game.refreshHighlights();

        drag(at[0], 150, 56);
        assertSame(colour, game.runSets.get(1).get(2));
        assertSame(setOkey, game.slots.get(at[0]).getTile());
        // A 9 of colour b matches neither tile of the pair, so the pair keeps the okey in its
        // first place.
        drag(at[5], 590, 35);
        assertSame(pairOkey, game.pairSets.get(0).get(0));
        // twin2 equals twin, so it takes the okey's place in the pair and the okey returns to
        // twin2's rack slot.
        drag(at[1], 590, 35);
        assertEquals(Arrays.asList(twin2, twin), game.pairSets.get(0));
        assertSame(pairOkey, game.slots.get(at[1]).getTile());
        assertFalse(game.slots.get(at[1]).isEmpty());

        // An okey dropped on a run does not join it at once; the run stays at three tiles until a
        // place is chosen in the dialog.
        drag(at[2], 150, 35);
        assertEquals(3, game.runSets.get(0).size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup places = dialog.findViewById(R.id.lnDis);
        assertEquals(5, places.getChildCount());
        // The first place puts the okey ahead of 5-6-7 with rank 4.
        places.getChildAt(0).performClick();
        Host.idle(100);
        assertFalse(dialog.isShowing());
        assertSame(mine, game.runSets.get(0).get(0));
        assertEquals(4, mine.getRank());

        // an okey placed after the run takes its kind and colour: the next spot asks for a 9 of that colour
        drag(at[3], 150, 35);
        places = ShadowDialog.getLatestDialog().findViewById(R.id.lnDis);
        // The last place adds the okey after 4-5-6-7, so its rank is 8.
        places.getChildAt(places.getChildCount() - 1).performClick();
        Host.idle(100);
        assertSame(after, game.runSets.get(0).get(4));
        assertEquals(8, after.getRank());
        // After that okey stands for 8 in colour a, the 9 of colour a fits next, while the 9 of
        // colour b does not and stays on the rack.
        game.getView().findViewById(R.id.isle).performClick();
        Host.idle(700);
        assertSame(nine, game.runSets.get(0).get(5));
        assertSame(other, game.slots.get(at[5]).getTile());
    }

    @Test
    public void isleLaysOffEveryFittingTile() { // J20
        table("oyuncu3");
        View isle = game.getView().findViewById(R.id.isle);
        isle.performClick();
        // player4 has not opened yet, so the button only shows a message.
        assertEquals("Eliniz Açık Değil", message());

        game.player4.setOpened(true);
        game.runSets.add(run(tile(a, 5), tile(a, 6), tile(a, 7)));
        game.runSets.add(set(tile(b, n), tile(c, n), tile(d, n)));
        Tile left = tile(a, 4), right = tile(a, 8), colour = tile(a, n), one = tile(a, 1);
        int[] at = deal(left, right, colour, one);
        keepOnly(at);
        game.refreshHighlights();
        // One press lays off every tile that fits (the 4, the 8 and the colour), then empties and
        // hides their slots; the 1 fits nothing and stays.
        isle.performClick();
        Host.idle(700);
        assertEquals(5, game.runSets.get(0).size());
        assertSame(left, game.runSets.get(0).get(0));
        assertSame(right, game.runSets.get(0).get(4));
        assertSame(colour, game.runSets.get(1).get(3));
        for (int i = 0; i < 3; i++) {
            assertTrue(game.slots.get(at[i]).isEmpty());
            assertEquals(View.GONE, game.slots.get(at[i]).getView().getVisibility());
        }
        assertSame(one, game.slots.get(at[3]).getTile());
        assertTrue(game.player4.hasProcessedTile());

        // the last rack tile fits too: nothing would be left to finish with
        game.runSets.add(set(tile(b, 1), tile(c, 1), tile(d, 1)));
        isle.performClick();
        assertEquals("Bitiş Taşınız Yok", message());
        assertEquals(3, game.runSets.get(2).size());
        assertFalse(game.slots.get(at[3]).isEmpty());
    }

    @Test
    public void isleRefusedOutOfTurnAndBeforeDrawing() { // J20
        start();
        // With "oyuncu2" as the seat before, player3 starts and it is not player4's turn.
        activity.currentPlayer = "oyuncu2";
        activity.switchScreen(1);
        Host.idle(100);
        game = (GameBoard) activity.currentFragment;
        // player3 starts; its decision, due at one second, reads its dealt hand: it opens nothing, so shows no message
        game.player3.setHandScore(0);
        // 22 pairs need 44 tiles, more than any seat holds, so player3 cannot open by pairs
        // either.
        game.requiredPairs = 22;
        View isle = game.getView().findViewById(R.id.isle);
        isle.performClick();
        assertEquals("Sıra Sizde Değil", message());
        // Waits up to 40 × 250 ms, 10 seconds, for player4's marker, which shows the turn has come
        // round.
        for (int i = 0; i < 40 && game.player4Marker.getVisibility() != View.VISIBLE; i++) {
            Host.idle(250);
        }
        assertEquals(View.VISIBLE, game.player4Marker.getVisibility());
        isle.performClick();
        assertEquals("Taş Çekmediniz", message());
    }

    @Test
    public void discardPassesToPlayer1AndPlayableTileCosts101() { // J21
        table("oyuncu3");
        game.runSets.add(run(tile(a, 5), tile(a, 6), tile(a, 7)));
        Tile playable = tile(a, 8);
        int[] at = deal(playable);
        game.refreshHighlights();
        // a8 extends the run 5-6-7 on the table, so refreshHighlights marks it playable.
        assertTrue(playable.isHighlighted());
        int pile = game.drawPile.size();

        // (714, 221) is the discard spot. Discarding a tile that could be laid off costs player4 a
        // 101-point entry.
        drag(at[0], 714, 221);
        assertEquals(101, last(game.player4).getValue());
        assertTrue(game.slots.get(at[0]).isEmpty());
        assertEquals(View.GONE, game.getView().findViewById(R.id.isle).getVisibility());
        assertEquals(21, game.player1.getHand().size());
        assertEquals("İşlek taş attınız 101 puan ceza yediniz", message());
        // player1 now holds 22: the discard, or a tile from the pile with the discard shown on its spot
        assertEquals(22, game.player1.getHand().size());
        View player1Spot = game.getView().findViewById(R.id.oyuncu1tas);
        assertTrue(game.player1.getHand().contains(playable)
                || player1Spot.getVisibility() == View.VISIBLE && game.drawPile.size() == pile - 1);
    }

    @Test
    public void finishingScoreDialogNextRoundEmptyPileAndMenu() { // J22
        start();
        // The preference must be written before the table opens, which is why start() runs first
        // here; "2" gives a two-round game.
        activity.getSharedPreferences("MyPrefs", 0).edit().putString("elSayisi", "2").commit();
        table("oyuncu3");
        game.player4.setOpened(true);
        int[] at = deal(tile(a, 3));
        keepOnly(at);
        // The only tile left on the rack is discarded, which finishes the round for player4.
        drag(at[0], 714, 221);

        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("1 / 2", text(first, R.id.oyun_sayisi));
        assertEquals("202\n\n", text(first, R.id.oyuncu1puanlar));
        assertEquals("202\n\n", text(first, R.id.oyuncu3puanlar));
        assertEquals("-202\n\n", text(first, R.id.oyuncu4puanlar));
        assertEquals("-202", text(first, R.id.tvOyuncu4Skor));
        assertEquals("202", text(first, R.id.tvOyuncu2Skor));
        // The first of two rounds is over, so this button deals round 2 instead of leaving the
        // table.
        first.findViewById(R.id.yeni_oyun).performClick();
        Host.idle(100);
        assertFalse(first.isShowing());
        assertEquals("2 / 2", ((TextView) game.getView().findViewById(R.id.tvElSayisi)).getText().toString());
        assertEquals(21, game.player4.getHand().size());
        assertEquals(2, game.player4.getScores().size());

        // player1 starts round 2; with the pile empty its discard ends the round with no winner
        game.drawPile.clear();
        // Polls up to 60 × 250 ms, 15 seconds, until the round-2 score dialog replaces the first
        // one.
        for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == first; i++) {
            Host.idle(250);
        }
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        for (Level seat : Arrays.asList(game.player1, game.player2, game.player3, game.player4)) {
            assertTrue(last(seat).getValue() > 0);
        }
        // -202 from round 1 and 202 from round 2 add up to the total of 0.
        assertEquals("-202\n\n202\n\n", text(second, R.id.oyuncu4puanlar));
        assertEquals("0", text(second, R.id.tvOyuncu4Skor));
        assertEquals("Bitir", text(second, R.id.yeni_oyun));
        second.findViewById(R.id.yeni_oyun).performClick();
        Host.idle(1000);
        assertTrue(activity.currentFragment instanceof MainMenuFragment);
        assertFalse(second.isShowing());
    }

    @Test
    public void finishingWithOkeyAfterPairsAndAfterLayingOff() { // J22: 404 doubled, 101 after laying off
        table("oyuncu3");
        game.player4.setOpened(true);
        game.player4.setPairsOpened(true);
        int[] at = deal(okey());
        keepOnly(at);
        drag(at[0], 714, 221);
        // Finishing with an okey is worth 404, doubled after opening by pairs: -808.
        assertEquals(-808, last(game.player4).getValue());

        // Makes player4 the starter again when the next round is dealt.
        activity.currentPlayer = "oyuncu3";
        ShadowDialog.getLatestDialog().findViewById(R.id.yeni_oyun).performClick();
        Host.idle(1000);
        // The new round may deal a different okey; when a now has the okey's colour, b is used
        // instead, since b differs from a.
        a = game.okeyTile.getGroup().equals(a) ? b : a;
        game.player4.setOpened(true);
        game.runSets.add(run(tile(a, 5), tile(a, 6), tile(a, 7)));
        at = deal(tile(a, 4), tile(a, 1));
        keepOnly(at);
        drag(at[0], 150, 35);
        drag(at[1], 714, 221);
        // Finishing after laying off counts 101, and the total is -808 + -101 = -909.
        assertEquals(-101, last(game.player4).getValue());
        assertEquals("-808\n\n-101\n\n", text(ShadowDialog.getLatestDialog(), R.id.oyuncu4puanlar));
        assertEquals("-909", text(ShadowDialog.getLatestDialog(), R.id.tvOyuncu4Skor));
    }

    @Test
    public void backOnTableAsksBeforeMenu() { // J24
        table("oyuncu3");
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ana Menüye", shadowOf(ask).getTitle().toString());
        // The positive button keeps the same table.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        assertSame(game, activity.currentFragment);
        assertFalse(ask.isShowing());

        activity.onBackPressed();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dön", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(1000);
        assertTrue(activity.currentFragment instanceof MainMenuFragment);

        // Reopening the table and pressing back again must build a new question dialog rather than
        // show the old one.
        activity.openGameFragment();
        Host.idle(1000);
        activity.onBackPressed();
        assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Ana Menüye", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void messagesSoundAndAds() throws Exception { // J25
        table("oyuncu3");
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer the game creates, so the discard's sound can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        final boolean[] asked = {false};
        // Reflection replaces the board's private ad with a stub. Its isLoaded only records that
        // it was asked and returns false, so no ad is shown.
        Field ad = GameBoard.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(game, new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                asked[0] = true;
                return false;
            }
        });
        int[] at = deal(okey());
        // With the pile empty, this discard also ends the round.
        game.drawPile.clear();

        drag(at[0], 714, 221);
        assertEquals(101, last(game.player4).getValue());
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        assertTrue(sound.getSourceResId() == R.raw.ses1 || sound.getSourceResId() == R.raw.ses2);
        assertTrue(sound.getState() == ShadowMediaPlayer.State.STARTED || sound.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        // The ad is not asked at the moment of the discard; it is asked after message() has waited
        // 500 ms.
        assertFalse(asked[0]);
        assertEquals("Okey attınız 101 puan ceza yediniz", message());
        // the empty pile ends the round; after the first round the interstitial is offered
        assertTrue(asked[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // without "ses" a discard is silent
        activity.switchScreen(0);
        Host.idle(1000);
        // With "ses" blanked before the table reopens, the next discard must create no player.
        activity.getSharedPreferences("MyPrefs", 0).edit().putString("ses", "").commit();
        players.clear();
        table("oyuncu3");
        drag(deal(tile(a, 2))[0], 714, 221);
        assertTrue(players.isEmpty());
    }

    @Test
    public void messageAdapterListsChatMessages() { // J26
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity hosts the list, so only the adapter and the Chat service's message list
        // are involved.
        Chat chat = Robolectric.setupService(Chat.class);
        for (String text : new String[] {"Merhaba", "Nasılsın"}) {
            LabelHolder message = new LabelHolder();
            message.setLabel(text);
            chat.messages.add(message);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MessageAdapter adapter = new MessageAdapter(list, chat);
        list.setAdapter(adapter);
        host.setContentView(list);
        Host.idle(100);
        assertEquals(2, list.getChildCount());
        assertEquals("Nasılsın", ((TextView) list.getChildAt(1).findViewById(R.id.ara_bar_aciklama)).getText().toString());

        ArrayList<LabelHolder> other = new ArrayList<>();
        other.add(chat.messages.get(0));
        // setMessages replaces the adapter's list, and after a layout pass the view shows only
        // that one message.
        adapter.setMessages(other);
        Host.idle(100);
        assertEquals(1, list.getChildCount());
        assertEquals("Merhaba", ((TextView) list.getChildAt(0).findViewById(R.id.ara_bar_aciklama)).getText().toString());
    }

    // ---- helpers ----

    private void start() {
        activity = Host.start().get();
    }

    /** Opens the table from the menu; seatBefore is MainActivity.currentPlayer, the seat before the one that starts. */
    private void table(String seatBefore) {
        // Tests that must write preferences first call start() themselves; otherwise the activity
        // is started here.
        if (activity == null) {
            start();
        }
        activity.currentPlayer = seatBefore;
        activity.switchScreen(1);
        Host.idle(1000);
        game = (GameBoard) activity.currentFragment;
        List<String> colours = new ArrayList<>(Arrays.asList("kirmizi", "siyah", "mavi", "yesil"));
        colours.remove(game.okeyTile.getGroup());
        a = colours.get(0);
        b = colours.get(1);
        c = colours.get(2);
        d = game.okeyTile.getGroup();
        // Avoids the okey's number for n; see the field comment.
        n = game.okeyTile.getNumber() == 3 ? 12 : 3;
    }

    private static Tile tile(String colour, int number) {
        Tile tile = new Tile();
        tile.setGroup(colour);
        tile.setNumber(number);
        return tile;
    }

    private Tile okey() {
        return tile(game.okeyTile.getGroup(), game.okeyTile.getNumber());
    }

    /** A table run as the game lays one: each tile "artan", the run's colour, its number in the run. */
    private static ArrayList<Tile> run(Tile... tiles) {
        ArrayList<Tile> group = new ArrayList<>();
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].setKind("artan");
            tiles[i].setColor(tiles[0].getGroup());
            tiles[i].setRank(tiles[0].getNumber() + i);
            group.add(tiles[i]);
        }
        return group;
    }

    private static ArrayList<Tile> set(Tile... tiles) {
        ArrayList<Tile> group = new ArrayList<>();
        for (Tile tile : tiles) {
            tile.setKind("ayni");
            tile.setRank(tiles[0].getNumber());
            group.add(tile);
        }
        return group;
    }

    /** Puts the tiles on player4's first filled rack slots (hand and view follow) and returns those slots. */
    private int[] deal(Tile... tiles) {
        int[] at = new int[tiles.length];
        int count = 0;
        // Only slots 0-34 are searched. If fewer filled slots are found than tiles given, the
        // remaining entries of at stay 0.
        for (int k = 0; k < 35 && count < tiles.length; k++) {
            TileSlot slot = game.slots.get(k);
            if (!slot.isEmpty()) {
                // The new tile takes the old tile's place in the hand, so hand and slot stay the
                // same size and in step.
                game.player4.getHand().set(game.player4.getHand().indexOf(slot.getTile()), tiles[count]);
                slot.setTile(tiles[count]);
                game.tileCache.showTile(tiles[count], slot.getView(), true, game.okeyTile, false, false);
                at[count++] = k;
            }
        }
        return at;
    }

    /** Takes every other tile off player4's rack. */
    private void keepOnly(int[] kept) {
        for (int k = 0; k < 35; k++) {
            TileSlot slot = game.slots.get(k);
            boolean keep = false;
            for (int i : kept) {
                keep |= i == k;
            }
            if (!keep && !slot.isEmpty()) {
                game.player4.getHand().remove(slot.getTile());
                slot.getView().setVisibility(View.GONE);
                // The view is hidden and then dropped from the slot, so an emptied slot holds no
                // view.
                slot.setView(null);
                slot.setEmpty(true);
            }
        }
    }

    /** Drags the tile on rack slot k so that its top left corner is released at (x, y). */
    private void drag(int k, float x, float y) {
        View v = game.slots.get(k).getView();
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        // MOVE coordinates are relative to the view, so subtracting its position makes the release
        // land at (x, y).
        touch(v, MotionEvent.ACTION_MOVE, x - v.getX(), y - v.getY());
        touch(v, MotionEvent.ACTION_UP, 0, 0);
        // 600 ms lets the board's move animation and the turn handling that follows the drop run.
        Host.idle(600);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; recycle returns the event to the pool
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The text of the newest snackbar on the table. */
    private String message() {
        // Waits so a just-posted snackbar is present; the newest one is the last child of the
        // bar's container.
        Host.idle(500);
        ViewGroup bar = game.getView().findViewById(R.id.snackbarlocation);
        return ((TextView) bar.getChildAt(bar.getChildCount() - 1).findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static ScoreEntry last(Level seat) {
        // The seat's newest score entry; a seat with no entries throws here.
        return seat.getScores().get(seat.getScores().size() - 1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
