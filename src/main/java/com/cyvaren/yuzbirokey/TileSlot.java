/*
 * Holds one board slot's state: its screen position, group index, the tile it holds, its front and
 * back image views, and flags for enabled, pair placement and okey replacement. empty and the view
 * are independent: PairCounter treats a slot as filled by isEmpty but only matches its tile when
 * getView is non-null.
 */
package com.cyvaren.yuzbirokey;

import android.widget.ImageView;

public class TileSlot {
    private int x;
    private int y;
    private int groupIndex;
    private boolean empty = true;
    private boolean enabled = true;
    private ImageView backImage;
    private ImageView view;
    /**
     * A default Tile keeps getTile non-null before any tile is assigned, while empty stays true.
     */
    Tile tile = new Tile();
    private boolean pairPlacement = false;
    private boolean okeyReplaced = false;

    public void setX(int x) {
        this.x = x;
    }

    public void setView(ImageView view) {
        this.view = view;
    }

    /**
     * setTile leaves the empty flag as it was, so it must be set separately.
     */
    public void setTile(Tile tile) {
        this.tile = tile;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Tile getTile() {
        return tile;
    }

    public void setBackImage(ImageView backImage) {
        this.backImage = backImage;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setY(int y) {
        this.y = y;
    }

    public ImageView getView() {
        return view;
    }

    public void setPairPlacement(boolean pairPlacement) {
        this.pairPlacement = pairPlacement;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setOkeyReplaced(boolean okeyReplaced) {
        this.okeyReplaced = okeyReplaced;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public boolean isPairPlacement() {
        return pairPlacement;
    }

    public boolean isOkeyReplaced() {
        return okeyReplaced;
    }
}
