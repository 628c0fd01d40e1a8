package com.cyvaren.yuzbirokey.data;

/**
 * The player's stored total score, kept as a decimal string. It starts at "0".
 */
public class ScoreRecord {
    private String score = "0";

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
