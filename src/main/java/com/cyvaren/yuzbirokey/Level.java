package com.cyvaren.yuzbirokey;

import java.util.ArrayList;

/**
 * Per-player state for one round: hand, grouped tiles, score history and the flags TurnController
 * reads and sets.
 */
public class Level {

    private String label;
    private int timeLimit;
    /**
     * When locked, TurnController lays hand tiles onto board groups and discards the
     * highest-numbered tile; otherwise it discards the lowest.
     */
    private boolean locked = false;
    private int round;
    private ArrayList<Tile> hand = new ArrayList<>();
    private boolean paused = false;
    private boolean skipped = false;
    private boolean finished;
    /**
     * Turn scoring adds to and subtracts from the last entry only, so this list must hold at least
     * one entry when a turn ends.
     */
    private ArrayList<ScoreEntry> scores = new ArrayList<>();
    private int row;
    private int column;
    private int points;
    /**
     * The getter returns this list itself, not a copy, so callers change level state directly.
     */
    ArrayList<ArrayList<Tile>> tiles = new ArrayList<>();

    public ArrayList<ArrayList<Tile>> getTiles() {
        return tiles;
    }

    public void setCounterStart(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTiles(ArrayList<ArrayList<Tile>> tiles) {
        this.tiles = tiles;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getCounterStart() {
        return timeLimit;
    }

    public void setScores(ArrayList<ScoreEntry> scores) {
        this.scores = scores;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCounter(int points) {
        this.points = points;
    }

    public int getCounter() {
        return points;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRow() {
        return row;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getRound() {
        return round;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the live hand list; TurnController adds and removes tiles through it.
     */
    public ArrayList<Tile> getHand() {
        return hand;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public boolean isFinished() {
        return finished;
    }

    public ArrayList<ScoreEntry> getScores() {
        return scores;
    }

    public ArrayList<ArrayList<Tile>> getGroups() {
        return tiles;
    }

    public boolean isOpened() {
        return locked;
    }

    public void setOpened(boolean locked) {
        this.locked = locked;
    }

    public boolean isPairsOpened() {
        return paused;
    }

    public void setPairsOpened(boolean paused) {
        this.paused = paused;
    }
}
