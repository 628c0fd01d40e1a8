/*
 * Sums two OkeyScorer.calculateScore results over gb.slots, bounded 0–14 and 17–35, into a score
 * field that is never reset, so repeated calls keep adding.
 */
package com.cyvaren.yuzbirokey;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

public class ScoreCalculator {
	
	
	int score;
	
	public ScoreCalculator() {
		
	}
	
	public int calculate(GameBoard gb) {
		score += new OkeyScorer().calculateScore(0, 14, gb, gb.slots, null);
		score += new OkeyScorer().calculateScore(17, 35, gb, gb.slots, null);
		return score;
	}
}
