/*
 * Reorders a Level's hand so found pairs come first, then unpaired anchor matches, then everything
 * else. group runs the steps in order: non-fake tiles equal to the anchor tile are pulled into
 * anchorMatches, the rest is sorted by group and number, adjacent identical tiles are pulled out
 * as two-tile groups, and each anchor match is paired with a high-numbered leftover. The groups
 * list is returned and also handed to the Level. group does not clear groups, ordered or
 * anchorMatches, so a second call on one instance adds to the earlier results.
 */
package com.cyvaren.yuzbirokey;

import java.util.ArrayList;

public class PairGrouper {
    private ArrayList<Tile> stash = new ArrayList<Tile>();
    ArrayList<Tile> sorted = new ArrayList<Tile>();
    ArrayList<Tile> ordered = new ArrayList<Tile>();
    ArrayList<Tile> extras = new ArrayList<Tile>();
    ArrayList<Tile> anchorMatches = new ArrayList<Tile>();

    ArrayList<ArrayList<Tile>> groups = new ArrayList<ArrayList<Tile>>();

    /**
     * Rebuilds the hand in the group order siyah, kirmizi, mavi, yesil, by number 1–13 within
     * each: kirmizi 3, siyah 7, siyah 2 becomes siyah 2, siyah 7, kirmizi 3. Tiles with another
     * group or a number outside 1–13 are not re-added, so they leave the hand.
     */
    private void sortByColor(Level localLevel) {

            for (int i = 1; i < 14; i++) {
                for (int j = 0; j < localLevel.getHand().size(); j++) {
                    if (localLevel.getHand().get(j).getNumber() == i && localLevel.getHand().get(j).getGroup().equalsIgnoreCase("siyah")) {
                        sorted.add(localLevel.getHand().get(j));
                    }

                }
            }
            for (int i = 1; i < 14; i++) {
                for (int j = 0; j < localLevel.getHand().size(); j++) {
                    if (localLevel.getHand().get(j).getNumber() == i && localLevel.getHand().get(j).getGroup().equalsIgnoreCase("kirmizi")) {
                        sorted.add(localLevel.getHand().get(j));
                    }

                }
            }
            for (int i = 1; i < 14; i++) {
                for (int j = 0; j < localLevel.getHand().size(); j++) {
                    if (localLevel.getHand().get(j).getNumber() == i && localLevel.getHand().get(j).getGroup().equalsIgnoreCase("mavi")) {
                        sorted.add(localLevel.getHand().get(j));
                    }

                }
            }
            for (int i = 1; i < 14; i++) {
                for (int j = 0; j < localLevel.getHand().size(); j++) {
                    if (localLevel.getHand().get(j).getNumber() == i && localLevel.getHand().get(j).getGroup().equalsIgnoreCase("yesil")) {
                        sorted.add(localLevel.getHand().get(j));
                    }

                }
            }
            localLevel.getHand().clear();
            localLevel.getHand().addAll(sorted);
            sorted.clear();



    }
    public ArrayList<ArrayList<Tile>> group(Level localLevel, Tile anchorT) {
        System.out.println("hatabul1--"+localLevel.getHand().size());
        collectAnchorMatches(localLevel, anchorT);
        System.out.println("hatabul2--"+anchorMatches.size());

        // Sorting must follow the anchor removal and precede pairing, because
        // collectDuplicatePairs only compares neighbours.
        sortByColor(localLevel);

        collectDuplicatePairs(localLevel);




            // Each anchor match is paired with the highest-numbered tile still in the hand; on a
            // tie the earliest such tile wins. Matches left when the hand runs out stay unpaired.
            if(anchorMatches.size()>0){
                for(int i=anchorMatches.size()-1;i>-1 && localLevel.getHand().size()>0;i--){


                    Tile criticalTile = localLevel.getHand().get(0);
                    for(int mm=0;mm<localLevel.getHand().size();mm++){
                        if(localLevel.getHand().get(mm).getNumber()>criticalTile.getNumber()){
                            criticalTile=localLevel.getHand().get(mm);
                        }
                    }
                    System.out.println("cift deneme");
                    ArrayList<Tile> oneKind = new ArrayList<Tile>();
                    // i only caps the number of rounds; the match taken is always the current head
                    // of anchorMatches.
                    oneKind.add(anchorMatches.get(0));
                    anchorMatches.remove(0);
                    oneKind.add(criticalTile);
                    // remove(Object) drops the first element of the hand equal to the chosen tile.
                    localLevel.getHand().remove(criticalTile);


                    groups.add(oneKind);
                }
            }




        for(int i=0;i<groups.size();i++){
            ordered.addAll(groups.get(i));
        }
        System.out.println("hatabul4--"+ordered.size());

        ordered.addAll(anchorMatches);



        ordered.addAll(localLevel.getHand());
        System.out.println("hatabul5--"+ordered.size());

        localLevel.getHand().clear();
        localLevel.getHand().addAll(ordered);
        localLevel.setGroups(groups);
        for(int i=0;i<groups.size();i++) {

            for (int j = 0; j < groups.get(i).size(); j++) {
                System.out.println("cift gor" + groups.get(i).get(j).getGroup() + groups.get(i).get(j).getNumber());

            }
        }


        return groups;
    }

    public void collectDuplicatePairs(Level localLevel) {
        // Walks down from the end comparing each tile with the one before it. After a match both
        // are removed and i drops by an extra one, so the next comparison starts below the pair:
        // with three identical tiles at the end, the last two pair and the first stays single.
        // Each group holds the later tile first.
        for(int i=localLevel.getHand().size()-1;i>0;i--){

            if(localLevel.getHand().get(i).getNumber()==localLevel.getHand().get(i-1).getNumber()&&
                    localLevel.getHand().get(i).getGroup().equalsIgnoreCase(localLevel.getHand().get(i-1).getGroup())){
                groups.add(new ArrayList<Tile>());
                groups.get(groups.size()-1).add(localLevel.getHand().get(i));
                localLevel.getHand().remove(i);
                groups.get(groups.size()-1).add(localLevel.getHand().get(i-1));
                localLevel.getHand().remove(i-1);
                i=i-1;
            }
        }
    }

    public void collectAnchorMatches(Level localLevel,Tile anchorT) {
        // Iterating backwards lets removal proceed without skipping elements, so anchorMatches
        // ends up in reverse hand order.
        for(int i=localLevel.getHand().size()-1;i>-1;i--){
            if(localLevel.getHand().get(i).getNumber()==anchorT.getNumber()&&
                    localLevel.getHand().get(i).getGroup().equalsIgnoreCase(anchorT.getGroup())&& !localLevel.getHand().get(i).isFake()){
                System.out.println("okey var");
                anchorMatches.add(localLevel.getHand().get(i));
                System.out.println("boyutu"+anchorMatches.size());
                localLevel.getHand().remove(i);
            }
        }
    }

}
