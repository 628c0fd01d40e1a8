/*
 * Mutable per-player state: the hand and its arranged groups, a list of score entries, the seat,
 * and flags recording whether the player has opened, opened pairs, laid a tile or discarded after
 * opening. The getters return the stored lists themselves, not copies, so TurnController edits the
 * hand, groups and scores in place.
 */
package com.cyvaren.yuzbirokey;

import java.util.ArrayList;

public class Level {

    private String label;
    private int counterStart;
    /**
     * When opened, TurnController lays hand tiles onto board groups and discards the
     * highest-numbered tile; otherwise it discards the lowest.
     */
    private boolean opened = false;
    private int seat;
    /**
     * Returned by getHand without copying; TurnController adds tiles to it and removes them
     * directly.
     */
    private ArrayList<Tile> hand = new ArrayList<>();
    private boolean pairsOpened = false;
    /**
     * Set when the player lays a tile onto the board. If the player has not discarded after
     * opening, this flag decides whether a finish uses the 101 base or the 202 base.
     */
    private boolean processedTile = false;
    private boolean discardedAfterOpening;
    /**
     * The last entry is the current one. A finish or a penalty changes that entry, so the list
     * must be non-empty when either happens.
     */
    private ArrayList<ScoreEntry> scores = new ArrayList<>();
    private int handScore;
    private int previousScore;
    private int counter;
    /**
     * Package-private, unlike the other fields. finishTurn keeps every tile in these groups out of
     * the first discard choice, and falls back to the two-tile groups when nothing else is left.
     */
    ArrayList<ArrayList<Tile>> groups = new ArrayList<>();

    public void setCounterStart(int counterStart) {
        this.counterStart = counterStart;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGroups(ArrayList<ArrayList<Tile>> groups) {
        this.groups = groups;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public int getCounterStart() {
        return counterStart;
    }

    public void setScores(ArrayList<ScoreEntry> scores) {
        this.scores = scores;
    }

    public void setPairsOpened(boolean pairsOpened) {
        this.pairsOpened = pairsOpened;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getCounter() {
        return counter;
    }

    public void setProcessedTile(boolean processedTile) {
        this.processedTile = processedTile;
    }

    public void setHandScore(int handScore) {
        this.handScore = handScore;
    }

    public int getHandScore() {
        return handScore;
    }

    public void setDiscardedAfterOpening(boolean discardedAfterOpening) {
        this.discardedAfterOpening = discardedAfterOpening;
    }

    public void setPreviousScore(int previousScore) {
        this.previousScore = previousScore;
    }

    public int getPreviousScore() {
        return previousScore;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getSeat() {
        return seat;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<Tile> getHand() {
        return hand;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isPairsOpened() {
        return pairsOpened;
    }

    public boolean hasProcessedTile() {
        return processedTile;
    }

    public boolean hasDiscardedAfterOpening() {
        return discardedAfterOpening;
    }

    public ArrayList<ScoreEntry> getScores() {
        return scores;
    }

    public ArrayList<ArrayList<Tile>> getGroups() {
        return groups;
    }
}
