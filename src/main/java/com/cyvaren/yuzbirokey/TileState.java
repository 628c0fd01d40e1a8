package com.cyvaren.yuzbirokey;

/**
 * One spot where a tile can be laid on a table group: the number and color it takes, the group's
 * index, the position in the group, and two flags. pair and replacesOkey start false, color
 * starts null and the ints start at 0.
 */
public class TileState {

    private int number;
    private int groupIndex;
    private int position;
    private String color;
    private boolean pair = false;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setReplacesOkey(boolean replacesOkey) {
        this.replacesOkey = replacesOkey;
    }

    public boolean replacesOkey() {

        return replacesOkey;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setPair(boolean pair) {
        this.pair = pair;
    }

    public boolean isPair() {

        return pair;
    }

    public String getColor() {
        return color;
    }

    private boolean replacesOkey;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNumber() {
        return number;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getPosition() {
        return position;
    }




}
