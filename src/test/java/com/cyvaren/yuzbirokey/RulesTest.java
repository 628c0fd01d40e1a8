package com.cyvaren.yuzbirokey;

import android.widget.ImageView;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the table's jobs rest on: the deal, the rack scorers, the hand arranger and the pair rules.
 *  Tiles are written "m5" (mavi 5), s = siyah, k = kirmizi, y = yesil; "*" marks a fake okey.
 *  The okey is kirmizi 9 (indicator kirmizi 8), so "k9" is the wildcard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RulesTest {
    private GameBoard board;

    @Before
    public void setUp() {
        board = new GameBoard();
        board.okeyTile.setNumber(9);
        board.okeyTile.setGroup("kirmizi");
    }

    private static Tile t(String s) {
        Tile tile = new Tile();
        String g = s.charAt(0) == 's' ? "siyah" : s.charAt(0) == 'k' ? "kirmizi" : s.charAt(0) == 'm' ? "mavi" : "yesil";
        tile.setGroup(g);
        tile.setNumber(Integer.parseInt(s.substring(1).replace("*", "")));
        tile.setFake(s.endsWith("*"));
        return tile;
    }

    private static ArrayList<Tile> tiles(String spec) {
        ArrayList<Tile> list = new ArrayList<>();
        for (String s : spec.split(" ")) {
            list.add(t(s));
        }
        return list;
    }

    private static String names(List<Tile> list) {
        StringBuilder b = new StringBuilder();
        for (Tile tile : list) {
            b.append(b.length() == 0 ? "" : " ").append(tile.getGroup().charAt(0)).append(tile.getNumber()).append(tile.isFake() ? "*" : "");
        }
        return b.toString();
    }

    /** A 42-slot rack as GameBoard holds it: the upper row from slot 1, the lower row from slot 18;
     *  "_" leaves a slot empty. A filled slot is not visible and shows its tile on a view. */
    private static ArrayList<TileSlot> rack(String upper, String lower) {
        ArrayList<TileSlot> slots = new ArrayList<>();
        for (int y = 0; y < 42; y++) {
            slots.add(new TileSlot());
        }
        fill(slots, 1, upper);
        fill(slots, 18, lower);
        return slots;
    }

    private static void fill(ArrayList<TileSlot> slots, int at, String spec) {
        if (spec.isEmpty()) {
            return;
        }
        for (String s : spec.split(" ")) {
            if (!s.equals("_")) {
                slots.get(at).setTile(t(s));
                slots.get(at).setEmpty(false);
                slots.get(at).setView(new ImageView(RuntimeEnvironment.getApplication()));
            }
            at++;
        }
    }

    private int score(String upper) {
        return new OkeyScorer().calculateScore(0, 14, board, rack(upper, ""), null);
    }

    private int grouped(String upper) {
        return new GroupedTileCounter().countGroupedTiles(0, 14, board, rack(upper, ""));
    }

    private void scoreAndCount(String upper, int score, int count) {
        assertEquals(upper, score, score(upper));
        assertEquals(upper, count, grouped(upper));
    }

    @Test
    public void dealGivesEachSeatItsTilesAndTheOkeyIsOneAboveTheIndicator() {
        boolean wrapped = false;
        for (int deal = 0; deal < 600 && !(wrapped && deal >= 20); deal++) {
            Level a = new Level(), b = new Level(), c = new Level(), d = new Level();
            ArrayList<Tile> pile = new ArrayList<>();
            Tile okey = new Tile();
            new TileDealer(a, b, c, d, pile, okey);
            assertEquals(21, a.getHand().size());
            assertEquals(21, b.getHand().size());
            assertEquals(21, c.getHand().size());
            assertEquals(22, d.getHand().size());
            assertEquals(20, pile.size());
            List<Tile> all = new ArrayList<>(pile);
            all.addAll(a.getHand());
            all.addAll(b.getHand());
            all.addAll(c.getHand());
            all.addAll(d.getHand());
            Map<String, Integer> counts = new HashMap<>();
            int fakes = 0;
            for (Tile tile : all) {
                if (tile.isFake()) {
                    fakes++;
                    assertEquals(okey.getNumber(), tile.getNumber());
                    assertEquals(okey.getGroup(), tile.getGroup());
                } else {
                    String key = tile.getGroup() + tile.getNumber();
                    counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
                }
            }
            assertEquals(2, fakes);
            // 4 colours x 13 x 2, less the indicator that stays face up: one kind is left once
            String indicator = null;
            assertEquals(52, counts.size());
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                if (e.getValue() == 1) {
                    assertEquals(null, indicator);
                    indicator = e.getKey();
                } else {
                    assertEquals(e.getKey(), 2, (int) e.getValue());
                }
            }
            int shown = Integer.parseInt(indicator.replaceAll("[a-z]", ""));
            assertEquals(indicator, shown == 13 ? 1 : shown + 1, okey.getNumber());
            assertEquals(indicator.replaceAll("[0-9]", ""), okey.getGroup());
            wrapped |= shown == 13;
        }
        assertTrue("no indicator 13 in 600 deals", wrapped);
    }

    @Test
    public void setsScoreTheirNumberPerTileAndNeedThreeOrFourColours() {
        scoreAndCount("s7 k7 m7", 21, 3);
        scoreAndCount("s7 k7 m7 y7", 28, 4);
        scoreAndCount("s7 s7 k7", 0, 0);
        scoreAndCount("s7 k8 m7", 0, 0);
        scoreAndCount("s7 k7", 0, 0);
        scoreAndCount("s7 k7 m7 y7 s7", 0, 0);
        // a set and a run on one row, apart
        scoreAndCount("s13 k13 y13 _ m3 m4 m5 _ y1", 51, 6);
    }

    @Test
    public void runsScoreTheirNumbersInOneColourWithoutWrapping() {
        scoreAndCount("m3 m4 m5", 12, 3);
        scoreAndCount("m9 m8 m7", 24, 3);
        scoreAndCount("m11 m12 m13", 36, 3);
        scoreAndCount("m1 m2 m3 m4 m5 m6 m7 m8 m9 m10 m11 m12 m13", 91, 13);
        scoreAndCount("m12 m13 m1", 0, 0);
        scoreAndCount("m1 m2 m3 m4 m5 m6 m7 m8 m9 m10 m11 m12 m13 m1", 0, 0);
        scoreAndCount("m3 s4 m5", 0, 0);
        scoreAndCount("m3 m4 m6", 0, 0);
        // ScoreCalculator adds both rack rows of the board
        board.slots = rack("m3 m4 m5 _ s7 k7 m7", "y10 y11 y12 y13");
        assertEquals(12 + 21 + 46, new ScoreCalculator().calculate(board));
    }

    @Test
    public void okeyStandsForTheTileItReplacesAndAFakeOkeyForTheOkey() {
        scoreAndCount("m3 k9 m5", 12, 3);
        scoreAndCount("k9 m5 m6", 15, 3);
        scoreAndCount("m5 m6 k9", 18, 3);
        scoreAndCount("k9 k9 m5 m6", 18, 4);
        scoreAndCount("s7 k9 m7", 21, 3);
        scoreAndCount("k9* k10 k11", 30, 3);
        scoreAndCount("y7 k9* m7", 0, 0);
        // an okey can't be 14
        scoreAndCount("m12 m13 k9", 0, 0);
        scoreAndCount("k9 m13 m12", 0, 0);
        // nor 0, below a falling run
        scoreAndCount("m2 m1 k9", 0, 0);
        // 1, 2, okey, 4 .. 13 and one more tile: fourteen tiles are no run either way
        scoreAndCount("m1 m2 k9 m4 m5 m6 m7 m8 m9 m10 m11 m12 m13 m5", 0, 0);
        scoreAndCount("m1 m2 m3 m4 m5 m6 m7 m8 m9 m10 m11 m12 m13 k9", 0, 0);
        // okey, okey, 5 is the falling 7, 6, 5, whatever tile the next group starts with
        scoreAndCount("k9 k9 m5 _ m1 m2 m3", 18 + 6, 6);
        // a lone okey before the slot a returned discard leaves empty without a tile
        ArrayList<TileSlot> lone = rack("m3 m4 m5 _ k9", "");
        lone.get(6).setTile(null);
        assertEquals(12, new OkeyScorer().calculateScore(0, 14, board, lone, null));
        assertEquals(3, new GroupedTileCounter().countGroupedTiles(0, 14, board, lone));

        // laid out for the table: each group's tiles leave the rack with kind, rank and colour
        ArrayList<TileSlot> slots = rack("m3 k9 m5 _ m9 m8 m7 _ s7 k7 m7", "");
        ArrayList<ArrayList<Tile>> groups = new ArrayList<>();
        assertEquals(12 + 24 + 21, new OkeyScorer().calculateScore(0, 14, board, slots, groups));
        assertEquals(3, groups.size());
        assertEquals("m3 k9 m5", names(groups.get(0)));
        assertEquals("m9 m8 m7", names(groups.get(1)));
        assertEquals("s7 k7 m7", names(groups.get(2)));
        String[] kinds = {"artan", "azalan", "ayni"};
        int[][] ranks = {{3, 4, 5}, {9, 8, 7}, {7, 7, 7}};
        for (int g = 0; g < 3; g++) {
            for (int i = 0; i < 3; i++) {
                assertEquals(kinds[g], groups.get(g).get(i).getKind());
                assertEquals(ranks[g][i], groups.get(g).get(i).getRank());
            }
        }
        assertEquals("mavi", groups.get(0).get(1).getColor());
        assertEquals("mavi", groups.get(1).get(0).getColor());
        for (int y = 1; y < 12; y++) {
            assertTrue(slots.get(y).isEmpty());
        }
    }

    private Level hand(String spec) {
        Level level = new Level();
        level.getHand().addAll(tiles(spec));
        return level;
    }

    private static String melds(List<ArrayList<Tile>> groups) {
        StringBuilder b = new StringBuilder();
        for (ArrayList<Tile> g : groups) {
            b.append(b.length() == 0 ? "" : " | ").append(names(g));
        }
        return b.toString();
    }

    @Test
    public void arrangerTakesRunsAndSetsOutOfTheHandAndScoresThem() {
        Level level = hand("s1 k11 m5 y7 m3 k10 s7 m6 y13 k12 k7 m4 m9");
        level.setHandScore(50);
        ArrayList<ArrayList<Tile>> melds = new OkeyHandArranger().arrange(board, null, level, board.okeyTile, true);
        assertEquals("m3 m4 m5 m6 | k10 k11 k12 | s7 k7 y7", melds(melds));
        assertSame(melds, level.getGroups());
        assertEquals("m3 m4 m5 m6 k10 k11 k12 s7 k7 y7 s1 m9 y13", names(level.getHand()));
        assertEquals(33 + 18 + 21, level.getHandScore());
        assertEquals(50, level.getPreviousScore());

        // the okey fills a gap; a second copy splits a long run in two
        level = hand("m4 m5 m7 k9 y3 y4 y5 y6 y7 y8 y5");
        melds = new OkeyHandArranger().arrange(board, null, level, board.okeyTile, false);
        assertEquals("y5 y6 y7 y8 | y3 y4 y5 | m4 m5 k9 m7", melds(melds));
        assertEquals(26 + 12 + 22, level.getHandScore());
        assertEquals(60, level.getPreviousScore());

        // a two-tile run grows to three with one tile from a set of four, and no further
        level = hand("k3 s1 k2 m3 k1 y1 s3 y3 m1 k3");
        melds = new OkeyHandArranger().arrange(board, null, level, board.okeyTile, false);
        assertEquals("s1 m1 y1 | s3 k3 m3 y3 | k1 k2 k3", melds(melds));
        assertEquals(3 + 12 + 6, level.getHandScore());

        // the okeys fill gaps only within one group, also where a second copy was held back
        level = hand("m4 m6 m7 m7 m9 m10 y5 k9 k9");
        melds = new OkeyHandArranger().arrange(board, null, level, board.okeyTile, false);
        assertEquals("m6 m7 k9 m9 m10", melds(melds));
        assertEquals(40, level.getHandScore());
    }

    @Test
    public void pairGrouperPairsEqualTilesAndGivesTheOkeyTheHighestTile() {
        Level level = hand("m5 s2 k3 y1 m5 k12 k3 m5 k9 k9* k9*");
        ArrayList<ArrayList<Tile>> groups = new PairGrouper().group(level, board.okeyTile);
        assertEquals("m5 m5 | k9* k9* | k3 k3 | k9 k12", melds(groups));
        assertSame(groups, level.getGroups());
        assertEquals("m5 m5 k9* k9* k3 k3 k9 k12 s2 m5 y1", names(level.getHand()));

        // no tile is left for the okey: it stays after the pairs
        level = hand("m5 s2 m5 k9 s2");
        groups = new PairGrouper().group(level, board.okeyTile);
        assertEquals("m5 m5 | s2 s2", melds(groups));
        assertEquals("m5 m5 s2 s2 k9", names(level.getHand()));
    }

    @Test
    public void pairCounterCountsEqualTilesOrAnOkeyWithAnyTileInBothRows() {
        ArrayList<TileSlot> slots = rack("s5 s5 _ k3 m3 _ y11 k9 _ m2 m4 _ k9* k9*", "m8 m8 _ k9 s1 _ y6 y7");
        assertEquals(5, new PairCounter().countPairs(board, slots, new Level(), board.okeyTile));
    }
}
