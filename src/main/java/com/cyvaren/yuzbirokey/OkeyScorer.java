package com.cyvaren.yuzbirokey;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * score and pairBonus are never reset by calculateScore, so repeated calls on one instance keep
 * adding to them.
 */
public class OkeyScorer {
	int score=0;

	int pairBonus=0; 
	Tile anchor;

	ArrayList<TileSlot> tiles;
	ArrayList<ArrayList<Tile>> groups; //collects the groups that are found

	/**
	 * A slot holds a closing tile only while it is filled, matches the anchor's number and group,
	 * and its tile is not a fake okey.
	 */
	private boolean isClosingTile(int i){
		boolean isClosing=false; // boolean indicatin the okey could be used for finishing to make yuzbiri
		if(!(tiles.get(i).isEmpty())){ //if tile is not on the table
			if (anchor.getNumber()==tiles.get(i).getTile().getNumber() && anchor.getGroup()==tiles.get(i).getTile().getGroup() && !(tiles.get(i).getTile().isFake())){
				System.out.println("bitis okey var"+i);
				isClosing=true; 
			}
		}
		return isClosing;
	}

	//scan the slots for groups and pairs. Add scores and hand found groups into the grouping parameter
	public int calculateScore(int i, int twohands, GameBoard gb, ArrayList<TileSlot> table2, ArrayList<ArrayList<Tile>> grouping){
		groups=grouping;
		tiles=table2;
		anchor=gb.okeyTile;
		while(i<twohands){
			// A run can start only right after an empty slot, so the rest of a filled block is
			// passed over by the outer loop.
			if (tiles.get(i).isEmpty() && !(tiles.get(i+1).isEmpty())){ // check if the card is on the table and the card next to it is not
				int j=i+1;
				int kayac=0;int z=0;
				
				// Counts at most 14 consecutive filled slots starting at j.
				while (z<14 && !(tiles.get(j+z).isEmpty())){
					kayac++;
					z++;
				}

				System.out.println("kayac deger "+kayac);
				// A same-number group needs 2 to 4 filled slots. Two tiles can only earn the pair
				// bonus.
				if (kayac>1 && kayac<5){  //if appropriate number of cards are near together
					int deger=0;
					HashMap pairs = new HashMap();
					pairs.put("yesil","bos");
					pairs.put("mavi","bos");
					pairs.put("siyah","bos");
					pairs.put("kirmizi","bos");

					boolean lps=false;
					boolean identicalPair=false;
					for (z=0;z<kayac;z++){ //closing tiles are skipped, the other cards must share one number in different groups
						if (this.isClosingTile(j+z));
						else{
							// A colour seen twice ends the check. If the number also matches,
							// identicalPair becomes true, which marks two identical tiles, for example
							// two red 7s.
							if(((String) pairs.get (tiles.get(j+z).getTile().getGroup())).equalsIgnoreCase("dolu")){
								lps=true;
								if (deger==0 || deger==tiles.get(j+z).getTile().getNumber())
									identicalPair=true; //if either value are zero or same put as pair. otherwise it is not a pair
								break;
							}
							else{
								if (deger==0 || deger==tiles.get(j+z).getTile().getNumber()){
									deger=tiles.get(j+z).getTile().getNumber(); //get the tile value
									pairs.put(tiles.get(j+z).getTile().getGroup(),"dolu"); //mark the tile group as existing
								}
								else{
									lps=true;
									break;
								}
							}
						}
					}

					if (!lps && kayac>2){
							// Same-number groups are rejected when slots j+1 and j+2 are both
							// closing tiles with deger below 12, or when a three-slot group starts
							// with two closing tiles and deger is neither 12 nor 13.
							if (!((this.isClosingTile(j+1) && this.isClosingTile(j+2) && deger<12)  || (kayac==3 && this.isClosingTile(j) && this.isClosingTile(j+1) && !(kayac==3 && this.isClosingTile(j) && this.isClosingTile(j+1) && deger==12) 
									&& !(kayac==3 && this.isClosingTile(j) && this.isClosingTile(j+1) && deger==13)))){
								ArrayList<Tile> list = new ArrayList<>();
								int c;
								for (c=0;c<kayac;c++){
									int i2=j;
									Tile srt = tiles.get(c+i2).getTile();
									srt.setRank(deger);
									srt.setKind("ayni");
									srt.setGroupStart(j);

									if (groups!=null){
										// From here on these slots count as empty. The ascending
										// and descending checks below, which require filled slots,
										// cannot reuse them.
										tiles.get(c+j).setEmpty(true);
										tiles.get(c+j).getView().setEnabled(false);
										tiles.get(c+j).setBackImage(tiles.get(c+j).getView());

										list.add(srt);
									}
								}
								if (groups!=null)
									groups.add(list);
								// Every slot counts at deger, including closing tiles. For
								// example, three 7s add 21.
								score=score+kayac*deger;
							}
					}
					else{
						// Only a two-tile block of identical tiles earns the pair bonus of 2.
						if (identicalPair && kayac==2)
							pairBonus=pairBonus+2;
					}
				}

				int sayac=0;
				int okeyCount=0; // number of closing tiles at the start of the run
				// Up to two leading closing tiles are skipped, never the block's last slot, so
				// deger is read from the first real tile.
				if (this.isClosingTile(j) && kayac>1){ // check if the card next to it is an okey and next to close
					sayac=1;
					okeyCount=1;
					j++;
					if (this.isClosingTile(j) && kayac>2){
						sayac=2;
						okeyCount=2;
						j++;
					}
				}

				// A value of -23 is a sentinel that makes every "kayac >" test below fail and
				// keeps sayac from ever equalling kayac, so no ascending run is scored from this
				// block.
				if(sayac==2 && kayac>4 && tiles.get(j+2).getTile().getNumber()==1) // prevent burda 12,13,1 situation
					kayac=-23;

				String virtualOkeyGroup=tiles.get(j).getTile().getGroup();
				int qq=0;
				for (qq=0;qq<kayac-1-sayac;qq++){
					// Every tile after the first real one must share its colour unless it is a
					// closing tile.
					if ( !(tiles.get(qq+j+1).getTile().getGroup().equalsIgnoreCase(virtualOkeyGroup)) && !this.isClosingTile(j+qq+1)){ // check if the subsequent cards are on different group or not
						kayac=-23;
						break;
					}
				}
		
				System.out.println("kayac l"+kayac);

				// Two closing tiles in front of a 1 or a 2 would have to stand for values below 1,
				// so the ascending check is disabled; a negative sayac never reaches kayac.
				if (sayac==2 && tiles.get(j).getTile().getNumber()==1)
					sayac=-23;
				if (sayac==2 && tiles.get(j).getTile().getNumber()==2){
					sayac=-23;
				}

				int deger=tiles.get(j).getTile().getNumber();

				System.out.println("deger" + "14"+ deger + "kayac" +kayac);

				// sayac now counts the leading closing tiles plus tile j. Each matching filled
				// slot after it adds one.
				sayac++;
				if (!tiles.get(j+1).isEmpty() && kayac>1 && (tiles.get(j+1).getTile().getNumber()==deger+1 || this.isClosingTile(j+1))){
					sayac++; // this checks if the card number just after is next to it'sequence
					System.out.println("buraya girdi 11");
					// A run may not wrap from 13 back to 1. Setting kayac to 0 makes sayac==kayac
					// fail for runs like 12,13,1.
					if (!tiles.get(j+2).isEmpty() && kayac >2 && (deger==12) && (tiles.get(j+2).getTile().getNumber()==1 || this.isClosingTile(j+2))) { // consider burda 12,13,1
						sayac++;
						System.out.println("buraya girdi 1");
						kayac=0;		
					}
					if (!tiles.get(j+2).isEmpty() && kayac >2 && (tiles.get(j+2).getTile().getNumber()==deger+2 || this.isClosingTile(j+2))) {
						sayac++;
						System.out.println("buraya girdi 21 "+ kayac);

						if (!tiles.get(j+3).isEmpty() && kayac >3 && (deger==11) && (tiles.get(j+3).getTile().getNumber()==1 || this.isClosingTile(j+3))) { // check the same thing 11,12,13,1
							sayac++;

							System.out.println("buraya girdi 2"+deger);
							kayac=0;

						}

						if (!tiles.get(j+3).isEmpty() && kayac >3 && (tiles.get(j+3).getTile().getNumber()==deger+3 || this.isClosingTile(j+3))) {
							sayac++;

							System.out.println("buraya girdi 31");


							if (!tiles.get(j+4).isEmpty() && kayac >4 && (deger==10) && (tiles.get(j+4).getTile().getNumber()==1 || this.isClosingTile(j+4))) { // consider 10,11,12,13,1
								sayac++;

								System.out.println("buraya girdi 3");

								kayac=0;

							}
							if (!tiles.get(j+4).isEmpty() && kayac >4 && (tiles.get(j+4).getTile().getNumber()==deger+4 || this.isClosingTile(j+4))) {
								sayac++;

								if (!tiles.get(j+5).isEmpty() && kayac >5 && (deger==9) && (tiles.get(j+5).getTile().getNumber()==1 || this.isClosingTile(j+5))) { // consider 9,10,11,12,13,1
									sayac++;

									System.out.println("buraya girdi 4");

									kayac=0;

								}
								if (!tiles.get(j+5).isEmpty() && kayac >5 && (tiles.get(j+5).getTile().getNumber()==deger+5 || this.isClosingTile(j+5))) {
									sayac++;


									if (!tiles.get(j+6).isEmpty() && kayac >6 && (deger==8) && (tiles.get(j+6).getTile().getNumber()==1 || this.isClosingTile(j+6))) {//consider 8,9,10,11,12,13,1
										kayac=0;		sayac++;
									}
									if (!tiles.get(j+6).isEmpty() && kayac >6 && (tiles.get(j+6).getTile().getNumber()==deger+6 || this.isClosingTile(j+6))) {
										sayac++;


										if (!tiles.get(j+7).isEmpty() && kayac >7 && (deger==7) && (tiles.get(j+7).getTile().getNumber()==1 || this.isClosingTile(j+7))) {// consider 7,8,9,10,11,12,13,1
											kayac=0;		sayac++;
										}
										if (!tiles.get(j+7).isEmpty() && kayac >7 && (tiles.get(j+7).getTile().getNumber()==deger+7 || this.isClosingTile(j+7))) {
											sayac++;


											if (!tiles.get(j+8).isEmpty() && kayac >8 && (deger==6) && (tiles.get(j+8).getTile().getNumber()==1 || this.isClosingTile(j+8))) {// consider 6,7,8,9,10,11,12,13,1
												kayac=0;		sayac++;
											}
											if (!tiles.get(j+8).isEmpty() && kayac >8 && (tiles.get(j+8).getTile().getNumber()==deger+8 || this.isClosingTile(j+8))) {
												sayac++;


												if (!tiles.get(j+9).isEmpty() && kayac >9 && (deger==5) && (tiles.get(j+9).getTile().getNumber()==1 || this.isClosingTile(j+9))) {// consider 5,6,,7,8,9,10,11,12,13,1
													kayac=0;		sayac++;
												}
												if (!tiles.get(j+9).isEmpty() && kayac>9 && (tiles.get(j+9).getTile().getNumber()==deger+9 || this.isClosingTile(j+9))) {
													sayac++;


													if (!tiles.get(j+10).isEmpty() && kayac >10 && (deger==4) && (tiles.get(j+10).getTile().getNumber()==1 || this.isClosingTile(j+10))) {// consider 4,5,6,7,8,9,10,11,12,13,1
														kayac=0;		sayac++;
													}
													if (!tiles.get(j+10).isEmpty() && kayac>10 && (tiles.get(j+10).getTile().getNumber()==deger+10 || this.isClosingTile(j+10))) {
														sayac++;




														if (!tiles.get(j+11).isEmpty() && kayac >11&& (deger==3) && (tiles.get(j+11).getTile().getNumber()==1 || this.isClosingTile(j+11))) {// consider 3,4,5,6,7,8,9,10,11,12,13,1
															kayac=0;		sayac++;
														}
														if (!tiles.get(j+11).isEmpty() && kayac>11&& (tiles.get(j+11).getTile().getNumber()==deger+11 || this.isClosingTile(j+11))) {
															sayac++;



															if (!tiles.get(j+12).isEmpty() && kayac >12&& (deger==2) && (tiles.get(j+12).getTile().getNumber()==1 || this.isClosingTile(j+12))) {// consider 2,3,4,5,6,7,8,9,10,11,12,13,1
																kayac=0;		sayac++;
															}
															if (!tiles.get(j+12).isEmpty() && kayac>12&& (tiles.get(j+12).getTile().getNumber()==deger+12 || this.isClosingTile(j+12))) {
																sayac++;




																if (!tiles.get(j+13).isEmpty() && kayac >13&& (deger==1)  && (tiles.get(j+13).getTile().getNumber()==1 || this.isClosingTile(j+13))) {// consider 1,2,3,4,5,6,7,8,9,10,11,12,13,1
																	sayac++;
																	kayac=0;		

																}

															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

				System.out.println("kayac llll"+kayac+"--"+sayac);

				System.out.println("hata ayki kac "+j+" sayac "+ sayac+" kayac"+ kayac);

				// j has moved past okeyCount closing tiles, so subtracting it gives back the first
				// filled slot.
				int start=j-okeyCount; // first slot of the run, including leading closing tiles
				// A run is scored only when it fills the whole filled block (sayac equals kayac).
				// For example, closing tile, 5, 6 gives yeniDeger 5-1=4 and adds 4+5+6=15. Two
				// closing tiles before 5, 6 give 3 and add 3+4+5+6=18.
				if (sayac>2 && sayac==kayac ){ // consider the representation of closing tile with a okey
					int yeniDeger=0;
					String color="";
					if (this.isClosingTile(start) && this.isClosingTile(start+1)){
						// Two closing tiles plus one real tile leave yeniDeger at 0, so such a
						// three-tile run is never scored.
						if (sayac!=3){
							yeniDeger=tiles.get(start+2).getTile().getNumber()-2; // first 2 cards are closing tiles
							color=tiles.get(start+2).getTile().getGroup();
						}
					}	
					else if ( this.isClosingTile(start) && this.isClosingTile(start+2)  && sayac==3){
						yeniDeger=0;
						color="";
					}
					else if (this.isClosingTile(start) && (! this.isClosingTile(start+1))){ // first card is closing tile
						yeniDeger=tiles.get(start+1).getTile().getNumber()-1; //second card consider
						color=tiles.get(start+1).getTile().getGroup();
						System.out.println("hata ayk 2 "+ yeniDeger);
					}
					else if ((this.isClosingTile(start+1)) && this.isClosingTile(start+2) && kayac<4 && tiles.get(start).getTile().getNumber()>11){
						yeniDeger=0;
						color="";
					}
					else{
						color=tiles.get(start).getTile().getGroup();
						yeniDeger=tiles.get(start).getTile().getNumber();
						System.out.println("hata ayk 3 "+ yeniDeger);
					}
					System.out.println("kayac llll"+"-"+yeniDeger);
					if (yeniDeger>0){ // if could remedy and represent okey
						int vv=0;
						for (vv=0;vv<sayac;vv++){
							score=score+(yeniDeger+vv);
						}

						ArrayList<Tile> list = new ArrayList<>();
						int vz=0;
						for (vz=0;vz<sayac;vz++){
							int i2=start;
							Tile srt = tiles.get(vz+i2).getTile();
							srt.setRank(yeniDeger+vz);
							srt.setKind("artan");
							srt.setGroupStart(start);
							srt.setColor(color);
							if (groups!=null){
								tiles.get(vz+start).setEmpty(true);
								tiles.get(vz+start).getView().setEnabled(false);
								tiles.get(vz+start).setBackImage(tiles.get(vz+start).getView());
								list.add(srt);
							}
						}
						if (groups!=null)
							groups.add(list);
					}
				}
				int ii=0;
				System.out.println("bitis hata ayiklama 5 "+ii);
				int i5=start;
				if (this.isClosingTile(i5)){ // consider next cards
					i5++;
					ii=1;
					System.out.println("bitis hata ayiklama 6 "+ii);
					if (this.isClosingTile(i5)){
						i5++;
						ii=2;
					}
				}	
				System.out.println("kayac2"+kayac);
				sayac=ii+1;
				System.out.println("bitis hata ayiklama 7 "+sayac);
				// Two closing tiles in front of 12 or 13 would have to stand for values above 13
				// in a descending run, so it is disabled.
				if ( ( okeyCount==2 && deger==13 )|| (okeyCount==2 && deger==12) ){
					kayac=0;	
				}
				// A closing tile in front of a 13 would stand for 14, so it is disabled unless the
				// next tile is also 13.
				if (kayac>2 &&  (this.isClosingTile(start) && tiles.get(start+1).getTile().getNumber()==13) &&
						(tiles.get(start+2).getTile().getNumber()!=13)){
					kayac=0;
				}

				if (!tiles.get(i5+1).isEmpty() && kayac >1 && (tiles.get(i5+1).getTile().getNumber()==deger-1 || this.isClosingTile(i5+1))){  //check if next card also adjacent
					sayac++;
					if (!tiles.get(i5+2).isEmpty() && kayac >2 && (tiles.get(i5+2).getTile().getNumber()==deger-2 || this.isClosingTile(i5+2))) {
						sayac++;
						if (!tiles.get(i5+3).isEmpty() && kayac >3 && (tiles.get(i5+3).getTile().getNumber()==deger-3 || this.isClosingTile(i5+3))) {
							sayac++;
							if (!tiles.get(i5+4).isEmpty() && kayac >4 && (tiles.get(i5+4).getTile().getNumber()==deger-4 || this.isClosingTile(i5+4))) {
								sayac++;
								if (!tiles.get(i5+5).isEmpty() && kayac >5 && (tiles.get(i5+5).getTile().getNumber()==deger-5 || this.isClosingTile(i5+5))) {
									sayac++;
									if (!tiles.get(i5+6).isEmpty() && kayac >6 && (tiles.get(i5+6).getTile().getNumber()==deger-6 || this.isClosingTile(i5+6))) {
										sayac++;
										if (!tiles.get(i5+7).isEmpty() && kayac >7 && (tiles.get(i5+7).getTile().getNumber()==deger-7 || this.isClosingTile(i5+7))) {
											sayac++;
											if (!tiles.get(i5+8).isEmpty() && kayac >8 && (tiles.get(i5+8).getTile().getNumber()==deger-8 || this.isClosingTile(i5+8))) {
												sayac++;
												if (!tiles.get(i5+9).isEmpty() && kayac >9 && (tiles.get(i5+9).getTile().getNumber()==deger-9 || this.isClosingTile(i5+9))) {
													sayac++;
													if (!tiles.get(i5+10).isEmpty() && kayac >10 && (tiles.get(i5+10).getTile().getNumber()==deger-10 || this.isClosingTile(i5+10))) {
														sayac++;
														if (!tiles.get(i5+11).isEmpty() && kayac >11 && (tiles.get(i5+11).getTile().getNumber()==deger-11 || this.isClosingTile(i5+11))) {
															sayac++;
															if (!tiles.get(i5+12).isEmpty() && kayac >12 && (tiles.get(i5+12).getTile().getNumber()==deger-12 || this.isClosingTile(i5+12))) {
																sayac++;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

				System.out.println("i kac "+i5+" sayac "+ sayac+" kayac"+ kayac);
				System.out.println("yeni"+sayac+"--"+kayac);
				// c is the top value of the run. For example, 9, 8, 7 add 24, and closing tile, 8,
				// 7 gives c=9 and also adds 24.
				if (sayac>2  && sayac==kayac){ // descending run
					String yColor="";
					int c=0;
					if (this.isClosingTile(start) && this.isClosingTile(start+1)){
						yColor=tiles.get(start+2).getTile().getGroup();
						c=tiles.get(start+2).getTile().getNumber()+2;
						System.out.println("burasi"+c);
					}		
					else if (this.isClosingTile(start) && this.isClosingTile(start+2)  && sayac==3) {
						yColor="";
						c=0;
					}
					else if (this.isClosingTile(start) && (! this.isClosingTile(start+1))){
						yColor=tiles.get(start+1).getTile().getGroup();
						c=tiles.get(start+1).getTile().getNumber()+1;
					}
					else if ((this.isClosingTile(start+1)) && this.isClosingTile(start+2) && kayac<4){
						yColor="";
						c=0;	
					}
					else{
						yColor=tiles.get(start).getTile().getGroup();
						c=tiles.get(start).getTile().getNumber();
					}

					if (c>=sayac){
						for (int vv=0;vv<sayac;vv++)
							score=score+c-vv;


						ArrayList<Tile> list = new ArrayList<>();
						for (int vz=0;vz<kayac;vz++){
							int i2=start;
							Tile srt = tiles.get(vz+i2).getTile();
							srt.setColor(yColor);
							srt.setRank(c-vz);
							srt.setGroupStart(start);
							srt.setKind("azalan");
							if (groups!=null){
								tiles.get(vz+i2).setEmpty(true);
								tiles.get(vz+i2).getView().setEnabled(false);
								tiles.get(vz+i2).setBackImage(tiles.get(vz+i2).getView());
								list.add(srt);
							}
						}
						if (groups!=null)
							groups.add(list);
					}
				}
				// Scanning resumes just after the run's first slot.
				i=i5-ii;
			}
			i++;
		}
		return score;
	}
}
