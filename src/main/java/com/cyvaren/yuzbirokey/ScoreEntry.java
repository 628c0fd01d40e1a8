/*
 * One mutable integer score; TurnController adds penalties and subtracts finishes.
 */
package com.cyvaren.yuzbirokey;

public class ScoreEntry {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
