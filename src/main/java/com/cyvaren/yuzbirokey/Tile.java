/*
 * Mutable data for one tile. Its number and group are compared with board spots when matching. Its
 * kind, colour and rank are copied from a board row when the tile is laid there. It also carries
 * display and state flags.
 */
package com.cyvaren.yuzbirokey;

public class Tile {

    /**
     * Copied from a row's first tile when laid; TurnController compares a row's first-tile kind,
     * ignoring case, with "artan" and "ayni".
     */
    private String kind;
    private int number;
    /**
     * Column value inside a run. For a wildcard it comes from the row: the first rank minus one
     * when prepended, or the first rank plus the row size when appended.
     */
    private int rank;
    /**
     * Compared, ignoring case, with a spot's colour; it must be non-null when TurnController
     * matches it.
     */
    private String group;
    private boolean marked;
    /**
     * fake starts false; marked and highlighted default to false.
     */
    private boolean fake = false;
    private String color;
    private int groupStart;
    private boolean highlighted;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public String getColor() {
        return color;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setGroupStart(int groupStart) {
        this.groupStart = groupStart;
    }

    public int getRank() {
        return rank;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getKind() {
        return kind;
    }

    public int getGroupStart() {
        return groupStart;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isFake() {
        return fake;
    }

    public String getGroup() {
        return group;
    }

    public int getNumber() {
        return number;
    }
}
