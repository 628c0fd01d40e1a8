package com.cyvaren.yuzbirokey;

/**
 * Data for one tile. Number and group are compared against board groups to find matches; kind,
 * color and rank are overwritten when the tile joins a meld row. Equality is by reference, since
 * equals is not overridden.
 */
public class Tile {

    private String kind;
    private int number;
    private int rank;
    private String group;
    private boolean visible;
    /**
     * used starts false; visible and selected default to false.
     */
    private boolean used = false;
    private String color;
    private int sequence;
    private boolean selected;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getColor() {
        return color;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getRank() {
        return rank;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getKind() {
        return kind;
    }

    public int getSequence() {
        return sequence;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isUsed() {
        return used;
    }

    public String getGroup() {
        return group;
    }

    public int getNumber() {
        return number;
    }

    public String getGroupType() {
        return kind;
    }

    public void setGroupType(String kind) {
        this.kind = kind;
    }

    public int getPlacedNumber() {
        return rank;
    }

    public void setPlacedNumber(int rank) {
        this.rank = rank;
    }
}
