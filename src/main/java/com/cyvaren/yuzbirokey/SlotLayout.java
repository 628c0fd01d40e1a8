/*
 * Sets the screen position of every board slot from the board size. Slots 0–17 and 18–35 form an
 * upper and a lower row of 18 equal columns, and slots 36–41 are placed at fixed fractions of the
 * board's width and height instead of columns.
 */
package com.cyvaren.yuzbirokey;

import java.util.List;

/**
 * Places the 42 slots, so slots needs at least 42 entries.
 */
public class SlotLayout {


    /**
     * One column is boardWidth/18.15 wide, so with boardWidth 1815 a column is 100 px and column 17
     * starts at 1700. The upper row sits at boardHeight/1.415, about 71% down, and the lower row at
     * boardHeight/1.185, about 84% down.
     */
    public SlotLayout(int boardWidth, int boardHeight, List<TileSlot> slots) {
        // columnWidth is truncated before it is multiplied, so rounding error grows with the
        // column: boardWidth 1800 gives 99 px columns and puts column 17 at 1683, not 1686.
        int columnWidth = (int) (boardWidth / 18.15);
        // Both row heights stay float and are truncated at each setY: boardHeight 1000 puts the
        // upper row at 706 and the lower at 843.
        float upRow = boardHeight / 1.415F;
        float downRow = boardHeight / 1.185F;
        // Slots 0 and 17 close the upper row and are disabled; slots 18 and 35 do the same in the
        // lower row.
        slots.get(0).setX(0);
        slots.get(0).setY((int) upRow);
        slots.get(0).setEnabled(false);

        slots.get(1).setX(columnWidth);
        slots.get(1).setY((int) upRow);

        slots.get(2).setX(columnWidth * 2);
        slots.get(2).setY((int) upRow);
        slots.get(3).setX(columnWidth * 3);
        slots.get(3).setY((int) upRow);
        slots.get(4).setX(columnWidth * 4);
        slots.get(4).setY((int) upRow);
        slots.get(5).setX(columnWidth * 5);
        slots.get(5).setY((int) upRow);
        slots.get(6).setX(columnWidth * 6);
        slots.get(6).setY((int) upRow);
        slots.get(7).setX(columnWidth * 7);
        slots.get(7).setY((int) upRow);
        slots.get(8).setX(columnWidth * 8);
        slots.get(8).setY((int) upRow);
        slots.get(9).setX(columnWidth * 9);
        slots.get(9).setY((int) upRow);
        slots.get(10).setX(columnWidth * 10);
        slots.get(10).setY((int) upRow);
        slots.get(11).setX(columnWidth * 11);
        slots.get(11).setY((int) upRow);
        slots.get(12).setX(columnWidth * 12);
        slots.get(12).setY((int) upRow);
        slots.get(13).setX(columnWidth * 13);
        slots.get(13).setY((int) upRow);
        slots.get(14).setX(columnWidth * 14);
        slots.get(14).setY((int) upRow);
        slots.get(15).setX(columnWidth * 15);
        slots.get(15).setY((int) upRow);
        slots.get(16).setX(columnWidth * 16);
        slots.get(16).setY((int) upRow);
        slots.get(17).setX(columnWidth * 17);
        slots.get(17).setY((int) upRow);
        slots.get(17).setEnabled(false);

        // The lower row restarts at column 0, so slot n+18 sits directly below slot n.
        slots.get(18).setX(columnWidth * 0);
        slots.get(18).setY((int) downRow);
        slots.get(18).setEnabled(false);

        slots.get(19).setX(columnWidth * 1);
        slots.get(19).setY((int) downRow);
        slots.get(20).setX(columnWidth * 2);
        slots.get(20).setY((int) downRow);
        slots.get(21).setX(columnWidth * 3);
        slots.get(21).setY((int) downRow);
        slots.get(22).setX(columnWidth * 4);
        slots.get(22).setY((int) downRow);
        slots.get(23).setX(columnWidth * 5);
        slots.get(23).setY((int) downRow);
        slots.get(24).setX(columnWidth * 6);
        slots.get(24).setY((int) downRow);
        slots.get(25).setX(columnWidth * 7);
        slots.get(25).setY((int) downRow);
        slots.get(26).setX(columnWidth * 8);
        slots.get(26).setY((int) downRow);
        slots.get(27).setX(columnWidth * 9);
        slots.get(27).setY((int) downRow);
        slots.get(28).setX(columnWidth * 10);
        slots.get(28).setY((int) downRow);
        slots.get(29).setX(columnWidth * 11);
        slots.get(29).setY((int) downRow);
        slots.get(30).setX(columnWidth * 12);
        slots.get(30).setY((int) downRow);
        slots.get(31).setX(columnWidth * 13);
        slots.get(31).setY((int) downRow);
        slots.get(32).setX(columnWidth * 14);
        slots.get(32).setY((int) downRow);
        slots.get(33).setX(columnWidth * 15);
        slots.get(33).setY((int) downRow);
        slots.get(34).setX(columnWidth * 16);
        slots.get(34).setY((int) downRow);
       slots.get(35).setX(columnWidth * 17);
        slots.get(35).setY((int) downRow);
        slots.get(35).setEnabled(false);

        // Slots 36 and 37 share one x near the right edge, 1673 for boardWidth 1815, with 36 lower
        // down and 37 near the top; 38 near the top and 39 lower down share x 33 near the left
        // edge.
        slots.get(36).setX((int) (boardWidth * 0.9220373));
        slots.get(36).setY((int) (boardHeight * 0.52995514));

        slots.get(37).setX((int) (boardWidth * 0.9220373));
        slots.get(37).setY((int) (boardHeight * 0.029872));


        slots.get(38).setX((int) (boardWidth * 0.018425));
        slots.get(38).setY((int) (boardHeight * 0.028972));

        slots.get(39).setX((int) (boardWidth * 0.018425));
        slots.get(39).setY((int) (boardHeight * 0.52995514));
        // Slots 40 and 41 sit about two thirds across, one above the other, at about 26% and 47%
        // of the height.
        slots.get(40).setX((int) (boardWidth * 0.642625));
        slots.get(40).setY((int) (boardHeight * 0.26));
        slots.get(41).setX((int) (boardWidth * 0.644425));
        slots.get(41).setY((int) (boardHeight * 0.4698));
    }
}
