package com.cyvaren.yuzbirokey;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J13: the computer seats' turns (TurnController), their discard choice and finish scores, and GameBoard.scoreRound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ComputerSeatsTest {

    /** J13: HEMEN OYNA's table with the okey set to yesil 4 and known hands: player1 loose tiles only, player2 runs
     *  over 100, player3 six pairs and two tiles that fit player2's runs, and a pile of yesil 11s that fit nothing;
     *  the seats play through the game's timers, player4 draws and discards by drag, until the score dialog. */
    @Test
    public void computerSeatsPlayARoundToItsEnd() {
        MainActivity activity = Host.start().get();
        activity.switchScreen(1);
        Host.idle(100);
        GameBoard board = (GameBoard) activity.currentFragment;
        board.okeyTile.setGroup("yesil");
        board.okeyTile.setNumber(4);
        // player1's first decision, due at one second, reads the score and pairs of its dealt hand: neither opens
        board.player1.setHandScore(0);
        board.requiredPairs = 22;
        board.player1.getHand().clear();
        Tile discard = deal(board.player1, "kirmizi", "1 3 5 6 8 10 12", "mavi", "1 3 5 7 9 13",
                "siyah", "2 6 9 10 12 13", "yesil", "2 7 8").get(0);
        board.player2.getHand().clear();
        board.player3.getHand().clear();
        List<Tile> runs = deal(board.player2, "siyah", "9 10 11 12 13", "kirmizi", "8 9 10 11 12");
        deal(board.player2, "siyah", "2 4 6", "kirmizi", "1 3 5", "mavi", "1 3 5 7 13");
        List<Tile> pairs = deal(board.player3, "siyah", "2 2 6 6", "kirmizi", "3 3 9 9", "mavi", "5 5 12 12");
        List<Tile> fits = deal(board.player3, "siyah", "8", "kirmizi", "13");
        deal(board.player3, "siyah", "10 13", "kirmizi", "1 6", "mavi", "1 3 10");
        // player2's score before a discard counts as at the bar, so it takes player1's discard to open
        board.player2.setPreviousScore(100);
        for (int i = 0; i < board.drawPile.size(); i++) {
            board.drawPile.set(i, tile("yesil", 11));
        }
        Host.idle(1000);
        board.requiredPairs = 4;

        int turns = 0;
        for (int i = 0; i < 400 && !scoreDialogShown(); i++) {
            Host.idle(500);
            if (board.allTilesMarker.getVisibility() == View.VISIBLE && !scoreDialogShown()) {
                if (turns++ == 0) {
                    // player2 opened its runs; player3 opened pairs, laid a tile on a run and threw to player4
                    assertTrue(board.player2.isOpened() && !board.player2.isPairsOpened());
                    assertTrue(board.player2.getHand().contains(discard));
                    for (Tile tile : runs) {
                        assertTrue(onTable(board.runSets, tile) && !board.player2.getHand().contains(tile));
                    }
                    assertTrue(board.player3.isPairsOpened() && board.pairsOpened);
                    for (Tile tile : pairs) {
                        assertTrue(onTable(board.pairSets, tile) && !board.player3.getHand().contains(tile));
                    }
                    assertTrue(board.player3.hasProcessedTile());
                    assertTrue(onTable(board.runSets, fits.get(0)) || onTable(board.runSets, fits.get(1)));
                    Tile thrown = board.slots.get(39).getTile();
                    assertNotNull(thrown);
                    assertFalse(board.player3.getHand().contains(thrown) || onTable(board.runSets, thrown));
                }
                humanTurn(board);
            }
        }
        assertTrue(scoreDialogShown());
        assertTrue(turns > 0);
        assertEquals(1, board.roundCount);
        // player4 never opened and threw no playable tile: the flat 202
        assertEquals(202, board.player4.getScores().get(0).getValue());
    }

    /** finishTurn, first stage: tiles that fit a table group, grouped tiles and the okey stay; before opening the
     *  lowest tile goes (a fake okey is a plain tile), after opening the highest, the earliest on a tie. */
    @Test
    public void discardKeepsPlayableGroupedAndOkeyTilesLowestBeforeOpeningHighestAfter() {
        GameBoard board = quietTable();
        board.runSets.add(tableRun("siyah", 6, 7, 8));
        Level seat = reset(board.player1, false);
        seat.getGroups().add(add(seat, tile("kirmizi", 1), tile("kirmizi", 2), tile("kirmizi", 3)));
        add(seat, tile("siyah", 5), tile("yesil", 4), tile("mavi", 6), tile("kirmizi", 12));
        Tile fake = tile("yesil", 4);
        fake.setFake(true);
        add(seat, fake);
        assertSame(fake, throwOf(board, seat));
        assertFalse(seat.hasDiscardedAfterOpening());

        Level opened = reset(board.player2, true);
        opened.getGroups().add(add(opened, tile("mavi", 11), tile("mavi", 12), tile("mavi", 13)));
        Tile highest = tile("kirmizi", 12);
        add(opened, tile("mavi", 2), highest, tile("siyah", 12), tile("kirmizi", 9));
        assertSame(highest, throwOf(board, opened));
        assertTrue(opened.hasDiscardedAfterOpening());
    }

    /** finishTurn's fallbacks: the two-tile pieces (less a playable tile), then the whole hand (less tiles fitting the
     *  first table spot), and only when nothing is left the first tile with 101 added. */
    @Test
    public void discardFallsBackToTwoTilePiecesThenTheHandAndPaysForAPlayableTile() {
        GameBoard board = quietTable();
        board.runSets.add(tableRun("siyah", 6, 7, 8));
        Level seat = reset(board.player1, false);
        seat.getGroups().add(add(seat, tile("kirmizi", 1), tile("kirmizi", 2), tile("kirmizi", 3)));
        seat.getGroups().add(add(seat, tile("mavi", 11), tile("mavi", 12)));
        Tile ten = tile("siyah", 10);
        seat.getGroups().add(add(seat, tile("siyah", 9), ten));
        assertSame(ten, throwOf(board, seat));

        seat = reset(board.player2, false);
        Tile one = tile("kirmizi", 1);
        add(seat, tile("siyah", 5));
        seat.getGroups().add(add(seat, one, tile("kirmizi", 2), tile("kirmizi", 3)));
        int before = last(seat).getValue();
        assertSame(one, throwOf(board, seat));
        assertEquals(before, last(seat).getValue());

        seat = reset(board.player3, false);
        Tile first = tile("siyah", 5);
        add(seat, first, tile("siyah", 5));
        before = last(seat).getValue();
        assertSame(first, throwOf(board, seat));
        assertEquals(before + 101, last(seat).getValue());
        assertSame(first, board.slots.get(39).getTile());
    }

    /** playTurn for an opened seat: the real tile takes back the okey standing for it in a run, the okey then goes
     *  in front of that run one below it, and the seat throws its highest tile to player4. With every row full the
     *  okey stays in hand and the seat only throws. */
    @Test
    public void openedSeatSwapsTheOkeyOutOfARunAndLaysItBeforeDiscarding() {
        GameBoard board = quietTable();
        ArrayList<Tile> run = tableRun("siyah", 5, 6, 7);
        Tile okey = tile("yesil", 4);
        okey.setKind("artan");
        okey.setColor("siyah");
        okey.setRank(6);
        Tile five = run.get(0);
        Tile seven = run.get(2);
        run.set(1, okey);
        board.runSets.add(run);
        Level seat = reset(board.player3, true);
        Tile six = tile("siyah", 6);
        Tile twelve = tile("kirmizi", 12);
        add(seat, six, tile("mavi", 2), twelve);
        new TurnController(board, seat);
        Host.idle(3000);
        assertEquals(Arrays.asList(okey, five, six, seven), board.runSets.get(0));
        assertEquals(4, okey.getRank());
        assertTrue(seat.hasProcessedTile());
        assertEquals(1, seat.getHand().size());
        assertSame(twelve, board.slots.get(39).getTile());

        board.runSets.clear();
        ArrayList<Tile> set = new ArrayList<>(Arrays.asList(tile("siyah", 5), tile("kirmizi", 5), tile("mavi", 5), tile("yesil", 4)));
        for (Tile tile : set) {
            tile.setKind("ayni");
            tile.setRank(5);
        }
        board.runSets.add(set);
        seat = reset(board.player3, true);
        twelve = tile("kirmizi", 12);
        add(seat, tile("yesil", 4), tile("mavi", 2), twelve);
        new TurnController(board, seat);
        assertEquals(4, set.size());
        assertFalse(seat.hasProcessedTile());
        assertEquals(2, seat.getHand().size());
        assertSame(twelve, board.slots.get(39).getTile());
    }

    /** finishTurn with one tile left: 101 after a discard since opening or a laid tile, else 202; the okey and a
     *  pairs opening each double it; the round ends with the others scored and the dialog shown. */
    @Test
    public void finishingSeatScoresByDiscardLayOffOkeyAndPairs() {
        GameBoard board = quietTable();
        Object[][] cases = {
            // seat, discardedAfterOpening, processedTile, pairsOpened, okey, points
            {board.player1, true, false, false, false, -101},
            {board.player2, false, true, false, true, -202},
            {board.player3, false, false, true, false, -404},
            {board.player1, false, false, true, true, -808},
        };
        for (Object[] row : cases) {
            Level seat = reset((Level) row[0], true);
            seat.setDiscardedAfterOpening((Boolean) row[1]);
            seat.setProcessedTile((Boolean) row[2]);
            seat.setPairsOpened((Boolean) row[3]);
            add(seat, (Boolean) row[4] ? tile("yesil", 4) : tile("mavi", 6));
            int rounds = board.roundCount;
            int before = last(seat).getValue();
            new TurnController(board, seat);
            assertEquals((int) (Integer) row[5], last(seat).getValue() - before);
            assertEquals(rounds + 1, board.roundCount);
            assertTrue(scoreDialogShown());
        }
    }

    /** scoreRound through endTurn(null), the empty-pile end: 202 for a seat that never opened, else the tiles'
     *  sum with the okey as 101 (a fake okey as its number), doubled after pairs; player4's from rack slots. */
    @Test
    public void roundScoresCountTheTilesLeft() {
        GameBoard board = quietTable();
        reset(board.player1, false);
        add(board.player1, tile("mavi", 13));
        add(reset(board.player2, true), tile("mavi", 3), tile("kirmizi", 7), tile("yesil", 4));
        Level pairs = reset(board.player3, true);
        pairs.setPairsOpened(true);
        Tile fake = tile("yesil", 4);
        fake.setFake(true);
        add(pairs, tile("mavi", 3), tile("kirmizi", 7), tile("yesil", 4), fake);
        reset(board.player4, true);
        for (int s = 0; s < 36; s++) {
            board.slots.get(s).setEmpty(true);
        }
        Tile[] rack = {tile("mavi", 3), tile("kirmizi", 7), tile("yesil", 4), tile("siyah", 5)};
        int[] at = {1, 16, 19, 34};
        for (int i = 0; i < 4; i++) {
            board.slots.get(at[i]).setTile(rack[i]);
            board.slots.get(at[i]).setEmpty(false);
        }
        int[] before = {last(board.player1).getValue(), last(board.player2).getValue(),
                last(board.player3).getValue(), last(board.player4).getValue()};
        board.endTurn(null);
        assertEquals(202, last(board.player1).getValue() - before[0]);
        assertEquals(111, last(board.player2).getValue() - before[1]);
        assertEquals(230, last(board.player3).getValue() - before[2]);
        assertEquals(116, last(board.player4).getValue() - before[3]);
        assertTrue(scoreDialogShown());
    }

    /** An opened player3 throws as the last pile tile is gone: the round ends at once and its entry is the sum of
     *  the tiles left in its hand, without the discard. */
    @Test
    public void player3sDiscardOnAnEmptyPileIsNotScored() {
        GameBoard board = quietTable();
        board.drawPile.clear();
        Level seat = reset(board.player3, true);
        Tile highest = tile("siyah", 12);
        add(seat, tile("mavi", 3), tile("kirmizi", 7), highest);
        int rounds = board.roundCount;
        int before = last(seat).getValue();
        new TurnController(board, seat);
        assertSame(highest, board.slots.get(39).getTile());
        assertEquals(rounds + 1, board.roundCount);
        assertEquals(10, last(seat).getValue() - before);
    }

    /** The table at player4's first turn to draw, no timer pending; groups cleared and the okey set to yesil 4. */
    private static GameBoard quietTable() {
        MainActivity activity = Host.start().get();
        activity.switchScreen(1);
        Host.idle(100);
        GameBoard board = (GameBoard) activity.currentFragment;
        for (int i = 0; i < 60 && board.allTilesMarker.getVisibility() != View.VISIBLE; i++) {
            Host.idle(500);
        }
        assertEquals(View.VISIBLE, board.allTilesMarker.getVisibility());
        Host.idle(1000);
        board.runSets.clear();
        board.pairSets.clear();
        board.okeyTile.setGroup("yesil");
        board.okeyTile.setNumber(4);
        return board;
    }

    private static Level reset(Level seat, boolean opened) {
        seat.setOpened(opened);
        seat.setPairsOpened(false);
        seat.setProcessedTile(false);
        seat.setDiscardedAfterOpening(false);
        seat.getHand().clear();
        seat.setGroups(new ArrayList<ArrayList<Tile>>());
        return seat;
    }

    /** Runs the seat's turn as resolveTurn hands it over and returns the tile that left its hand. */
    private static Tile throwOf(GameBoard board, Level seat) {
        List<Tile> before = new ArrayList<>(seat.getHand());
        new TurnController(board, seat);
        before.removeAll(seat.getHand());
        assertEquals(1, before.size());
        return before.get(0);
    }

    private static ArrayList<Tile> add(Level seat, Tile... tiles) {
        seat.getHand().addAll(Arrays.asList(tiles));
        return new ArrayList<>(Arrays.asList(tiles));
    }

    private static Tile tile(String colour, int number) {
        Tile tile = new Tile();
        tile.setGroup(colour);
        tile.setNumber(number);
        return tile;
    }

    /** A run on the table as TileSequenceAnimator lays it: kind "artan", colour and rank set. */
    private static ArrayList<Tile> tableRun(String colour, int... numbers) {
        ArrayList<Tile> run = new ArrayList<>();
        for (int number : numbers) {
            Tile tile = tile(colour, number);
            tile.setKind("artan");
            tile.setColor(colour);
            tile.setRank(number);
            run.add(tile);
        }
        return run;
    }

    private static ScoreEntry last(Level seat) {
        return seat.getScores().get(seat.getScores().size() - 1);
    }

    /** Adds tiles to the seat's hand ("colour", "n n n", ...) and returns them. */
    private static List<Tile> deal(Level seat, String... colourAndNumbers) {
        List<Tile> dealt = new ArrayList<>();
        for (int i = 0; i < colourAndNumbers.length; i += 2) {
            for (String number : colourAndNumbers[i + 1].split(" ")) {
                dealt.add(tile(colourAndNumbers[i], Integer.parseInt(number)));
            }
        }
        seat.getHand().addAll(dealt);
        return dealt;
    }

    private static boolean onTable(List<ArrayList<Tile>> groups, Tile tile) {
        for (List<Tile> group : groups) {
            if (group.contains(tile)) {
                return true;
            }
        }
        return false;
    }

    private static boolean scoreDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** player4's least turn by drag: the pile onto the first free rack slot, then a tile that is neither the okey
     *  nor highlighted as playable onto the discard spot (slot 36). */
    private static void humanTurn(GameBoard board) {
        List<TileSlot> slots = board.slots;
        int free = 1;
        while (!slots.get(free).isEnabled() || !slots.get(free).isEmpty()) {
            free++;
        }
        drag(board.centerTileView, slots.get(free).getX(), slots.get(free).getY());
        Host.idle(400);
        assertFalse(slots.get(free).isEmpty());
        int pick = 1;
        while (slots.get(pick).isEmpty() || pick == free || board.isOkey(slots.get(pick).getTile())
                || slots.get(pick).getTile().isHighlighted()) {
            pick++;
        }
        drag(slots.get(pick).getView(), slots.get(36).getX(), slots.get(36).getY());
        assertTrue(slots.get(pick).isEmpty());
    }

    private static void drag(View view, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        float dx = toX - view.getX();
        float dy = toY - view.getY();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, dy, 0));
    }
}
