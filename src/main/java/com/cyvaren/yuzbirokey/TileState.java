package com.cyvaren.yuzbirokey;

/**
 * Plain holder for a width, height, depth, state string and two flags. done and flagged start
 * false, state starts null and the sizes start at 0.
 */
public class TileState {

    private int width;
    private int height;
    private int depth;
    private String state;
    private boolean done = false;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {

        return flagged;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDone() {

        return done;
    }

    public String getState() {
        return state;
    }

    private boolean flagged;

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDepth() {
        return depth;
    }




}
