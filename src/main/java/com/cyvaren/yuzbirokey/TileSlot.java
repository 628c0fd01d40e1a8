package com.cyvaren.yuzbirokey;

import android.widget.ImageView;

public class TileSlot {
    private int column;
    private int row;
    private int value;
    private boolean visible = true;
    private boolean enabled = true;
    private ImageView backImage;
    private ImageView frontImage;
    Tile tile = new Tile();
    private boolean selected = false;
    private boolean locked = false;

    public void setColumn(int column) {
        this.column = column;
    }

    public void setFrontImage(ImageView frontImage) {
        this.frontImage = frontImage;
    }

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

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public ImageView getFrontImage() {
        return frontImage;
    }

    public void setPairPlacement(boolean selected) {
        this.selected = selected;
    }

    public void setGroupIndex(int value) {
        this.value = value;
    }

    public void setOkeyReplaced(boolean locked) {
        this.locked = locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public int getGroupIndex() {
        return value;
    }

    public boolean isPairPlacement() {
        return selected;
    }

    public boolean isOkeyReplaced() {
        return locked;
    }

    public boolean isEmpty() {
        return visible;
    }

    public void setEmpty(boolean visible) {
        this.visible = visible;
    }

    public ImageView getView() {
        return frontImage;
    }

    public void setView(ImageView frontImage) {
        this.frontImage = frontImage;
    }

    public int getX() {
        return column;
    }

    public int getY() {
        return row;
    }
}
