/*
 * Sets up a round in place. It fills the caller's tile list, picks a random indicator and writes
 * the okey into sagEl. It then moves random tiles from the list into the four seats' hands. The
 * list must arrive empty, because each new tile is reached as tiles.get(a) with a counting from 0.
 * Each hand is cleared first, so any tiles already in it are dropped.
 */
package com.cyvaren.yuzbirokey;

import java.util.List;
import java.util.Random;

public class TileDealer {

	/**
	 * Builds 104 tiles (four colours, numbers 1 to 13, two of each) and adds two fake okeys one
	 * above a random indicator, with 13 wrapping to 1. sagEl gets the same value. After the
	 * indicator is removed, 105 tiles remain. Deals 21, 21, 21 and 22, leaving 20 in tiles.
	 */
	public TileDealer(Level seat1, Level seat2, Level seat3, Level startingSeat,
			List<Tile> tiles, Tile sagEl) {
		// a is the index of the tile just added, and it advances after each tile is set up.
		int a = 0;
		for (int i = 1; i < 14; i++) {
			for (int j = 0; j < 2; j++) {
				tiles.add(new Tile());
				tiles.get((a)).setNumber(i);
				tiles.get((a)).setGroup("yesil");
				a++;
			}
		}
		for (int i = 1; i < 14; i++) {
			for (int j = 0; j < 2; j++) {
				tiles.add(new Tile());
				tiles.get((a)).setNumber(i);
				tiles.get((a)).setGroup("mavi");
				a++;
			}

		}
		for (int i = 1; i < 14; i++) {
			for (int j = 0; j < 2; j++) {
				tiles.add(new Tile());
				tiles.get((a)).setNumber(i);
				tiles.get((a)).setGroup("siyah");
				a++;
			}

		}
		for (int i = 1; i < 14; i++) {
			for (int j = 0; j < 2; j++) {
				tiles.add(new Tile());
				tiles.get((a)).setNumber(i);
				tiles.get((a)).setGroup("kirmizi");
				a++;
			}

		}
		Random random = new Random();
		// n is drawn before the fakes are appended, so it picks one of the 104 ordinary tiles and
		// never a fake.
		int n = random.nextInt(tiles.size());

		tiles.add(new Tile());
		// The okey is one above the indicator in the same colour: a kirmizi 13 indicator wraps to
		// kirmizi 1, and mavi 5 gives mavi 6.
		if (tiles.get(n).getNumber() == 13) {
			tiles.get((a)).setNumber(1);
		} else {
			tiles.get((a)).setNumber(tiles.get(n).getNumber() + 1);
		}

		tiles.get((a)).setGroup(tiles.get(n).getGroup());

		tiles.get((a)).setFake(true);
		a++;

		tiles.add(new Tile());
		if (tiles.get(n).getNumber() == 13) {
			tiles.get((a)).setNumber(1);
		} else {
			tiles.get((a)).setNumber(tiles.get(n).getNumber() + 1);
		}

		tiles.get((a)).setFake(true);
		tiles.get((a)).setGroup(tiles.get(n).getGroup());
		a++;

		if (tiles.get(n).getNumber() < 13) {
			sagEl.setNumber(tiles.get(n).getNumber() + 1);
		} else {
			sagEl.setNumber(1);
		}

		sagEl.setGroup(tiles.get(n).getGroup());

		// The indicator is removed last, after its number and group were copied. Since n < 104,
		// the two fakes stay at the end of the list.
		tiles.remove(n);

		seat1.getHand().clear();
		seat2.getHand().clear();
		seat3.getHand().clear();
		startingSeat.getHand().clear();

		int temp = 0;
		int tempS = 0;
		// Redraws while the index equals the previous pick, so the same position is never drawn
		// twice in a row. Because tempS starts at 0, the first pick is never index 0. The size
		// check stops an endless loop when one tile is left.
		for (int i = 0; i < 21; i++) {
			do {
				temp = random.nextInt(tiles.size());
			} while (temp == tempS && tiles.size() > 1);
			tempS = temp;
			seat1.getHand().add(tiles.get(temp));
			tiles.remove(temp);
		}
		temp = 0;
		tempS = 0;
		for (int i = 0; i < 21; i++) {
			do {
				temp = random.nextInt(tiles.size());
			} while (temp == tempS && tiles.size() > 1);
			tempS = temp;
			seat2.getHand().add(tiles.get(temp));
			tiles.remove(temp);
		}
		temp = 0;
		tempS = 0;
		for (int i = 0; i < 21; i++) {
			do {
				temp = random.nextInt(tiles.size());
			} while (temp == tempS && tiles.size() > 1);
			tempS = temp;
			seat3.getHand().add(tiles.get(temp));
			tiles.remove(temp);
		}
		temp = 0;
		tempS = 0;
		for (int i = 0; i < 22; i++) {
			do {
				temp = random.nextInt(tiles.size());
			} while (temp == tempS && tiles.size() > 1);
			tempS = temp;
			startingSeat.getHand().add(tiles.get(temp));
			tiles.remove(temp);
		}
	}
}
