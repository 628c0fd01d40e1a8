package com.cyvaren.yuzbirokey;

import java.util.List;

/**
 * Places the 42 slots, so mslots needs at least 42 entries.
 */
public class SlotLayout {


    /**
     * One column is mw/18.15 wide, so with mw 1815 a column is 100 px and column 17 starts at
     * 1700. The upper row sits at mh/1.415, about 71% down, and the lower row at mh/1.185, about
     * 84% down.
     */
    public SlotLayout(int mw, int mh, List<TileSlot> mslots) {
        int coln = (int) (mw / 18.15);
        float upRow = mh / 1.415F;
        float downRow = mh / 1.185F;
        // Slots 0 to 17 fill the upper row, columns 0 to 17; both end slots, 0 and 17, are
        // disabled.
        mslots.get(0).setColumn(0);
        mslots.get(0).setRow((int) upRow);
        mslots.get(0).setEnabled(false);

        mslots.get(1).setColumn(coln);
        mslots.get(1).setRow((int) upRow);

        mslots.get(2).setColumn(coln * 2);
        mslots.get(2).setRow((int) upRow);
        mslots.get(3).setColumn(coln * 3);
        mslots.get(3).setRow((int) upRow);
        mslots.get(4).setColumn(coln * 4);
        mslots.get(4).setRow((int) upRow);
        mslots.get(5).setColumn(coln * 5);
        mslots.get(5).setRow((int) upRow);
        mslots.get(6).setColumn(coln * 6);
        mslots.get(6).setRow((int) upRow);
        mslots.get(7).setColumn(coln * 7);
        mslots.get(7).setRow((int) upRow);
        mslots.get(8).setColumn(coln * 8);
        mslots.get(8).setRow((int) upRow);
        mslots.get(9).setColumn(coln * 9);
        mslots.get(9).setRow((int) upRow);
        mslots.get(10).setColumn(coln * 10);
        mslots.get(10).setRow((int) upRow);
        mslots.get(11).setColumn(coln * 11);
        mslots.get(11).setRow((int) upRow);
        mslots.get(12).setColumn(coln * 12);
        mslots.get(12).setRow((int) upRow);
        mslots.get(13).setColumn(coln * 13);
        mslots.get(13).setRow((int) upRow);
        mslots.get(14).setColumn(coln * 14);
        mslots.get(14).setRow((int) upRow);
        mslots.get(15).setColumn(coln * 15);
        mslots.get(15).setRow((int) upRow);
        mslots.get(16).setColumn(coln * 16);
        mslots.get(16).setRow((int) upRow);
        mslots.get(17).setColumn(coln * 17);
        mslots.get(17).setRow((int) upRow);
mslots.get(17).setEnabled(false);

        // Slots 18 to 35 fill the lower row the same way, with 18 and 35 disabled.
        mslots.get(18).setColumn(coln * 0);
        mslots.get(18).setRow((int) downRow);
        mslots.get(18).setEnabled(false);

        mslots.get(19).setColumn(coln * 1);
        mslots.get(19).setRow((int) downRow);
        mslots.get(20).setColumn(coln * 2);
        mslots.get(20).setRow((int) downRow);
        mslots.get(21).setColumn(coln * 3);
        mslots.get(21).setRow((int) downRow);
        mslots.get(22).setColumn(coln * 4);
        mslots.get(22).setRow((int) downRow);
        mslots.get(23).setColumn(coln * 5);
        mslots.get(23).setRow((int) downRow);
        mslots.get(24).setColumn(coln * 6);
        mslots.get(24).setRow((int) downRow);
        mslots.get(25).setColumn(coln * 7);
        mslots.get(25).setRow((int) downRow);
        mslots.get(26).setColumn(coln * 8);
        mslots.get(26).setRow((int) downRow);
        mslots.get(27).setColumn(coln * 9);
        mslots.get(27).setRow((int) downRow);
        mslots.get(28).setColumn(coln * 10);
        mslots.get(28).setRow((int) downRow);
        mslots.get(29).setColumn(coln * 11);
        mslots.get(29).setRow((int) downRow);
        mslots.get(30).setColumn(coln * 12);
        mslots.get(30).setRow((int) downRow);
        mslots.get(31).setColumn(coln * 13);
        mslots.get(31).setRow((int) downRow);
        mslots.get(32).setColumn(coln * 14);
        mslots.get(32).setRow((int) downRow);
        mslots.get(33).setColumn(coln * 15);
        mslots.get(33).setRow((int) downRow);
        mslots.get(34).setColumn(coln * 16);
        mslots.get(34).setRow((int) downRow);
       mslots.get(35).setColumn(coln * 17);
        mslots.get(35).setRow((int) downRow);
        mslots.get(35).setEnabled(false);

        // Slots 36 to 41 sit at fixed fractions of the board: 36 and 37 about 92% across, 38 and
        // 39 about 2% across, 40 and 41 about 64% across.
        mslots.get(36).setColumn((int) (mw * 0.9220373));
        mslots.get(36).setRow((int) (mh * 0.52995514));

        mslots.get(37).setColumn((int) (mw * 0.9220373));
        mslots.get(37).setRow((int) (mh * 0.029872));


        mslots.get(38).setColumn((int) (mw * 0.018425));
        mslots.get(38).setRow((int) (mh * 0.028972));

        mslots.get(39).setColumn((int) (mw * 0.018425));
        mslots.get(39).setRow((int) (mh * 0.52995514));
        mslots.get(40).setColumn((int) (mw * 0.642625));
        mslots.get(40).setRow((int) (mh * 0.26));
        mslots.get(41).setColumn((int) (mw * 0.644425));
        mslots.get(41).setRow((int) (mh * 0.4698));
    }
}
