/*
 * Scores a row of tile slots. The scan treats each run of occupied slots that follows an empty
 * slot as a group. It tests each group as a set of one number in different groups, and as an
 * ascending or a descending run within one group. A tile matching the indicator tile counts as a
 * wildcard. Accepted groups have rank, kind ("ayni", "artan" or "azalan") and group start written
 * onto their tiles, and add to the score and pairBonus fields. countGroupedTiles must store slots
 * and indicator before isWildcardAt reads them, and it returns markedCount.
 */
package com.cyvaren.yuzbirokey;

import com.cyvaren.yuzbirokey.fragments.GameBoard;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupedTileCounter {
	/**
	 * Sum of the ranks of every accepted set or run; nothing in this class resets it, so repeated
	 * calls keep adding to it.
	 */
	int score;
	/**
	 * Grows by 2 for each two-slot group holding two non-wildcard tiles with the same group and
	 * number.
	 */
	int pairBonus;
	/**
	 * Assigned at the start of countGroupedTiles; isWildcardAt reads this and indicator, so it
	 * only works after that assignment.
	 */
	ArrayList<TileSlot> slots;
	Tile indicator;
	
	/**
	 * True only for an occupied slot whose tile has the indicator's number and group and is not
	 * fake. Empty slots always give false, so callers can probe positions past a group's end.
	 */
	private boolean isWildcardAt (int index){
		if(slots.get(index).isEmpty()==false){
			if(indicator.getNumber() == slots.get(index).getTile().getNumber() && indicator.getGroup()==slots.get(index).getTile().getGroup() && !slots.get(index).getTile().isFake() ){
				System.out.println("bitis okey var" + index);
				return true;}
			else{return false;}
		}
		else{return false;}
	}
	
	/**
	 * Counts each tile marking, so a tile marked by two checks counts twice; it is not reset
	 * between calls and is what countGroupedTiles returns.
	 */
	int markedCount=0;
	/**
	 * Candidate gaps are firstRowBound up to lastRowBound-1. Counting reads forward until an empty
	 * slot or 14 tiles, so the list must hold a slot after each group.
	 */
	public int countGroupedTiles ( int firstRowBound, int lastRowBound, GameBoard mainBoard, ArrayList<TileSlot> correctSlots ){
		slots = correctSlots;
		indicator=mainBoard.okeyTile;
		for(int h2 = firstRowBound;h2<lastRowBound;++h2 ){
			// A group starts at an empty slot followed by an occupied one. For example, empty, 5,
			// 6, 7, empty gives h2 at the first empty slot and kayac 3.
			if(slots.get(h2).isEmpty() && !slots.get(h2+1).isEmpty()){
				int kayac=0;
			for(int k = 0;k<14;++ k ){
				if( slots.get(h2+1+k).isEmpty() ){
					break;
				}
				else{
					kayac++;
				}
			}
			System.out.println("kayac deger "+kayac);
			
			// Only groups of 2 to 4 tiles are tried as same-number sets.
			if(kayac>1 && kayac<5){
				boolean oklu=false;
				int si=0,ok=0;
				// Marks which of the four group names has been seen. A tile whose group is none of
				// these makes get return null, so tiles must carry one of these names.
				HashMap<String,String> mapColor = new HashMap<String,String>();
				mapColor.put("yesil","bos");
				mapColor.put("mavi","bos");
				mapColor.put("siyah","bos");
				mapColor.put("kirmizi","bos");
				for(int j=0;j<kayac;++ j ){
					// Wildcards are skipped here and take the set's number when scored.
					if(isWildcardAt(j+h2+1)){continue;}
					
					// A repeated group ends the set test. If its number also matches, ok becomes
					// 1, which for a two-tile group earns the pair bonus.
					if(mapColor.get(slots.get(j+h2+1).getTile().getGroup()).equalsIgnoreCase("dolu")){
						oklu=true;
						if( si==0 || si==slots.get(j+h2+1).getTile().getNumber() ){ok=1;}
						break;
					}
					
					// si holds the shared number, with 0 meaning no real tile has been seen yet. A
					// different number ends the test without a set.
					if( si==0 || si==slots.get(j+h2+1).getTile().getNumber() ){
						mapColor.put(slots.get(j+h2+1).getTile().getGroup(),"dolu");
						si=slots.get(j+h2+1).getTile().getNumber();
					}
					else{ok=0;oklu=true;break;}
				}
				
				if(!oklu){
				// A set needs at least 3 tiles. It is refused when the second and third slots are
				// both wildcards and si is below 12. It is also refused for a 3-tile group whose
				// first two slots are wildcards, unless si is 12 or 13.
				if(kayac>2 && !((isWildcardAt(h2+2) && isWildcardAt(h2+3) && si<12) || (kayac==3 && isWildcardAt(h2+1) && isWildcardAt(h2+2) && (kayac!=3|| !isWildcardAt(h2+1) || !isWildcardAt(h2+2) || si!=12) && (kayac!=3|| !isWildcardAt(h2+1) || !isWildcardAt(h2+2) || si!=13)))  ){
				for(int i=0;i<kayac;++i ){	
						Tile tempTile = slots.get(i + h2 + 1).getTile();
						tempTile.setRank(si);
						tempTile.setKind("ayni");
						tempTile.setGroupStart(h2 + 1);
						markedCount++;
				}
				// Wildcards count at the set's number. For example, 7, wildcard, 7 in two groups
				// adds 21.
				score += si*kayac;
				
				}
				//ayni renk kontrolu...
				}else if(ok==1 && kayac==2){pairBonus = pairBonus+2;}
			}
			
			
			// toku counts leading wildcards, at most 2. h2 is moved past them to the first real
			// tile.
			int toku=0;
			//grubun ilk tasindan basla
			h2=h2+1;
			//solda 2 okey var mi?
			if( isWildcardAt(h2) && kayac>1){
				toku=1;
				h2=h2+1;
				
				if(isWildcardAt(h2) && kayac>2){
					toku=2;
					h2=h2+1;
				}
			}
			String ok="";
			String okok="";
			
			// -23 is a sentinel. Every later test needs kayac>1 or sayac==kayac with sayac above
			// 2, so the group is dropped from both run directions.
			if(toku==2 && kayac>4 && slots.get(h2+2).getTile().getNumber()==1){kayac=-23;}
			// The rest of the group must share the first real tile's group or be wildcards;
			// otherwise the -23 sentinel blocks both run checks.
			okok = slots.get(h2).getTile().getGroup();
			
			for(int k=1;k<kayac-toku;++k ){
				ok = slots.get(h2+k).getTile().getGroup();
				if(ok.equalsIgnoreCase(okok) || isWildcardAt(h2+k)){continue;}
				else{ kayac=-23;break;}
			}
			System.out.println("kayac l"+kayac);
			
			int sayac = toku;
			// Two wildcards before a 1 or a 2 leave no increasing run; a negative sayac never
			// reaches kayac, so only the decreasing check can take the group.
			if(toku==2 && slots.get(h2).getTile().getNumber()==1 ){ 
				sayac=-23;}
			if(toku==2 &&  slots.get(h2).getTile().getNumber()==2){sayac=-23;}
			
			
			// Number of the first real tile; both ladders below count from it.
			int deger14= slots.get(h2).getTile().getNumber();
			// Counts the first real tile, so sayac is now toku plus 1.
			sayac++;
			
			System.out.println("deger14"+deger14+"kayac"+kayac);

			
			// Ascending ladder: slot h2+n must hold deger14+n or a wildcard, and kayac>n keeps it
			// inside the group. For 5, 6, 7, sayac reaches 3 and equals kayac.
			if( !slots.get(h2+1).isEmpty() && kayac>1 && (slots.get(h2+1).getTile().getNumber() == deger14+1 || isWildcardAt(h2+1))){
				sayac++;
			
				
				System.out.println("buraya girdi 11");
				
					
					// Wrap test: a 1 right after a 13 (here 12, 13, 1) sets kayac to 0. Every
					// later kayac>n test then fails, and so do sayac==kayac and the descending
					// check, so the group scores nothing.
					if( !slots.get(h2+2).isEmpty() && kayac>2 &&  deger14==12  && (slots.get(h2+2).getTile().getNumber()==1 || isWildcardAt(h2+2) )){
						sayac++;
						kayac=0;
						System.out.println("buraya girdi 1");
					}
					
					
					// Each deeper level repeats this pair: a wrap test where deger14+n-1 is 13,
					// then the plain deger14+n test.
					if(!slots.get(h2+2).isEmpty() && kayac>2 &&(slots.get(h2+2).getTile().getNumber() == deger14+2 || isWildcardAt(h2+2))){
						sayac++;
						
						System.out.println("buraya girdi 21 " + kayac);
						
						
						if( !slots.get(h2+3).isEmpty() && kayac>3 &&  deger14==11  && (slots.get(h2+3).getTile().getNumber()==1 || isWildcardAt(h2+3) )){
							sayac++;
							kayac=0;
							System.out.println("buraya girdi 2"+deger14);
						}
						
							if( !slots.get(h2+3).isEmpty() && kayac>3 && (slots.get(h2+3).getTile().getNumber() == deger14+3 || isWildcardAt(h2+3))){
								sayac++;
								
								System.out.println("buraya girdi 31");
								
								
								if( !slots.get(h2+4).isEmpty() && kayac>4 &&  deger14==10  && (slots.get(h2+4).getTile().getNumber()==1 || isWildcardAt(h2+4) )){
									sayac++;
									kayac=0;
									System.out.println("buraya girdi 3");
								}
								
									if( !slots.get(h2+4).isEmpty() && kayac>4 && (slots.get(h2+4).getTile().getNumber() == deger14+4 || isWildcardAt(h2+4))){
										sayac++;
										
										
										if( !slots.get(h2+5).isEmpty() && kayac>5 &&  deger14==9  && (slots.get(h2+5).getTile().getNumber()==1 || isWildcardAt(h2+5) )){
											sayac++;
											kayac=0;
											System.out.println("buraya girdi 4");
										}
										
										if( !slots.get(h2+5).isEmpty() && kayac>5 && (slots.get(h2+5).getTile().getNumber() == deger14+5 || isWildcardAt(h2+5))){
											sayac++;
											
											
											if( !slots.get(h2+6).isEmpty() && kayac>6 &&  deger14==8  && (slots.get(h2+6).getTile().getNumber()==1 || isWildcardAt(h2+6) )){
												kayac=0;
												sayac++;
												
											}
											
											if( !slots.get(h2+6).isEmpty() && kayac>6 && (slots.get(h2+6).getTile().getNumber() == deger14+6 || isWildcardAt(h2+6))){
												sayac++;
												
												
												if( !slots.get(h2+7).isEmpty() && kayac>7 &&  deger14==7  && (slots.get(h2+7).getTile().getNumber()==1 || isWildcardAt(h2+7) )){
													kayac=0;
													sayac++;
												
												}
												
												if( !slots.get(h2+7).isEmpty() && kayac>7 && (slots.get(h2+7).getTile().getNumber() == deger14+7 || isWildcardAt(h2+7))){
													sayac++;
													
													
													if( !slots.get(h2+8).isEmpty() && kayac>8 &&  deger14==6  && (slots.get(h2+8).getTile().getNumber()==1 || isWildcardAt(h2+8) )){
														kayac=0;
														sayac++;
													
													}
													
													if( !slots.get(h2+8).isEmpty() && kayac>8 && (slots.get(h2+8).getTile().getNumber() == deger14+8 || isWildcardAt(h2+8))){
														sayac++;
														
														
														if( !slots.get(h2+9).isEmpty() && kayac>9 &&  deger14==5  && (slots.get(h2+9).getTile().getNumber()==1 || isWildcardAt(h2+9) )){
															kayac=0;
															sayac++;
														
														}
														
														if( !slots.get(h2+9).isEmpty() && kayac>9 && (slots.get(h2+9).getTile().getNumber() == deger14+9 || isWildcardAt(h2+9))){
															sayac++;
															
															
															if( !slots.get(h2+10).isEmpty() && kayac>10 &&  deger14==4  && (slots.get(h2+10).getTile().getNumber()==1 || isWildcardAt(h2+10) )){
																kayac=0;
																sayac++;
															
															}
															
															if( !slots.get(h2+10).isEmpty() && kayac>10 && (slots.get(h2+10).getTile().getNumber() == deger14+10 || isWildcardAt(h2+10))){
																sayac++;
															
																
																if( !slots.get(h2+11).isEmpty() && kayac>11 &&  deger14==3  && (slots.get(h2+11).getTile().getNumber()==1 || isWildcardAt(h2+11) )){
																	kayac=0;
																	sayac++;
																
																}
																
																if( !slots.get(h2+11).isEmpty() && kayac>11 && (slots.get(h2+11).getTile().getNumber() == deger14+11 || isWildcardAt(h2+11))){
																	sayac++;
																	
																	
																	if( !slots.get(h2+12).isEmpty() && kayac>12 &&  deger14==2  && (slots.get(h2+12).getTile().getNumber()==1 || isWildcardAt(h2+12) )){
																		kayac=0;
																		sayac++;
																	
																	}
																	
																	if( !slots.get(h2+12).isEmpty() && kayac>12 && (slots.get(h2+12).getTile().getNumber() == deger14+12 || isWildcardAt(h2+12))){
																		sayac++;
																		
																		
																		if( !slots.get(h2+13).isEmpty() && kayac>13 &&  deger14==1  && (slots.get(h2+13).getTile().getNumber()==1 || isWildcardAt(h2+2) )){
																			kayac=0;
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
							
						}
					
					
					
			System.out.println("kayac llll"+kayac+"--"+sayac);
			System.out.println("hata ayki kac " + h2+" sayac "+sayac+" kayac"+kayac);
		
			// i is the group's first slot, leading wildcards included.
			int i=h2-toku;
			
			
			// A run is accepted only when every slot in the group matched and it has at least 3
			// tiles.
			if(sayac>2 && sayac==kayac){
				
				int enkucukTas=0;
				String enkucukRenk = "";
				// enkucukTas is the run's lowest value. With two leading wildcards it is the third
				// tile minus 2: wildcard, wildcard, 7, 8 gives 5. A 3-slot group here stays at 0
				// and is not scored.
				if(isWildcardAt(i) && isWildcardAt(i+1)){
					
					if(sayac!=3){
					enkucukTas  = slots.get(i+2).getTile().getNumber()-2;
					enkucukRenk = slots.get(i+2).getTile().getGroup();
					}
					}
				else if(isWildcardAt(i) && isWildcardAt(i+2) && sayac==3){enkucukTas=0;}
				else if( isWildcardAt(i) && !isWildcardAt(i+1)){
					// One leading wildcard: wildcard, 6, 7 gives 5.
					enkucukTas = slots.get(i+1).getTile().getNumber()-1;
					enkucukRenk = slots.get(i+1).getTile().getGroup();
					System.out.println("hata ayk 2 "+enkucukTas);
				}
				else if( isWildcardAt(i+1) && isWildcardAt(i+2) && kayac<4 && slots.get(i).getTile().getNumber()>11 ){enkucukTas=0;}
				else{
					// No leading wildcard: the first tile is the lowest.
					enkucukRenk = slots.get(i).getTile().getGroup();
					enkucukTas = slots.get(i).getTile().getNumber();
					System.out.println("hata ayk 3 "+enkucukTas);
				}
				
				System.out.println("kayac llll-"+enkucukTas);
				
				// A lowest value of 0 skips both scoring and marking.
				if(enkucukTas>0){
					
					// Adds the run's values: 5, 6, 7 adds 18.
					for(int m=0;m<sayac;++m ){score+=enkucukTas+m;}
					
			
				// Every slot, wildcards included, gets its run value and the color of the first
				// real tile.
				for(int k=0;k<sayac;++ k){
					
					Tile tempTile = slots.get(k + i).getTile();
					
					tempTile.setRank(enkucukTas+k);
					tempTile.setKind("artan");
					tempTile.setGroupStart(i);
					tempTile.setColor(enkucukRenk);
					markedCount++;
				}
				}
				
			}
			
			
			int toki=0;
			System.out.println("bitis hata ayiklama 5 "+toki);
			
			//solda 1 mi 2 mi okey kontrol
			int k = h2-toku;int l=0;
			// Recounts leading wildcards without the length conditions. k ends on the first real
			// tile and l holds the count.
			if( isWildcardAt(k)){
				k=k+1;
				l=1;
				System.out.println("bitis hata ayiklama 6 "+l);
				if(isWildcardAt(k)){
					k=k+1;
					l=2;
					
				}
			}
			System.out.println("kayac2"+kayac);
			
			// Counts the leading wildcards plus the first real tile.
			int sayac2=1+l;
			System.out.println("bitis hata ayiklama 7 "+sayac2);
			
			// Two leading wildcards before a 12 or a 13 would have to stand for values above 13 in
			// a descending run, so kayac=0 cancels that check.
			if( (toku==2 && deger14==13) || (toku==2 && deger14==12) ){kayac=0;}
			// A leading wildcard before a 13 also cancels the descending check, unless the tile
			// after the 13 is another 13.
			if( kayac>2 && isWildcardAt(i)){  
				if(slots.get(i+1).getTile().getNumber()==13 && slots.get(i+2).getTile().getNumber()!=13){
						kayac=0;
				}
			}
			// Descending ladder: slot k+n must hold deger14-n or a wildcard. For 9, 8, 7, sayac2
			// reaches 3.
			if(!slots.get(k+1).isEmpty() && kayac>1 && (slots.get(k+1).getTile().getNumber() == deger14-1 || isWildcardAt(k+1) )){
				sayac2++;
				
				if(!slots.get(k+2).isEmpty() && kayac>2 &&  (slots.get(k+2).getTile().getNumber()==deger14-2 || isWildcardAt(k+2) ) ){
					
					sayac2++;
					
					
						if(!slots.get(k+3).isEmpty() && kayac>3 &&  (slots.get(k+3).getTile().getNumber()==deger14-3 || isWildcardAt(k+3) ) ){
							
							sayac2++;
							
							if(!slots.get(k+4).isEmpty() && kayac>4 &&  (slots.get(k+4).getTile().getNumber()==deger14-4 || isWildcardAt(k+4) ) ){
								
								sayac2++;
								
								
								if(!slots.get(k+5).isEmpty() && kayac>5 &&  (slots.get(k+5).getTile().getNumber()==deger14-5 || isWildcardAt(k+5) ) ){
									
									sayac2++;
									
									
									if(!slots.get(k+6).isEmpty() && kayac>6 &&  (slots.get(k+6).getTile().getNumber() == deger14-6 || isWildcardAt(k+6) )){
										
										sayac2++;
										
											if(!slots.get(k+7).isEmpty() && kayac>7 &&  (slots.get(k+7).getTile().getNumber()==deger14-7 || isWildcardAt(k+7) ) ){
												
												sayac2++;
												
												
												if(!slots.get(k+8).isEmpty() && kayac>8 &&  (slots.get(k+8).getTile().getNumber()==deger14-8 || isWildcardAt(k+8) ) ){
													
													sayac2++;
													
													
													if(!slots.get(k+9).isEmpty() && kayac>9 &&  (slots.get(k+9).getTile().getNumber()==deger14-9 || isWildcardAt(k+9) ) ){
														
														sayac2++;
														
														
														if(!slots.get(k+10).isEmpty() && kayac>10 &&  (slots.get(k+10).getTile().getNumber()==deger14-10 || isWildcardAt(k+10) ) ){
															
															sayac2++;
															
															
															if(!slots.get(k+11).isEmpty() && kayac>11 &&  (slots.get(k+11).getTile().getNumber()==deger14-11 || isWildcardAt(k+11) ) ){
																
																sayac2++;
																
																
																if(!slots.get(k+12).isEmpty() && kayac>12 &&  (slots.get(k+12).getTile().getNumber()==deger14-12 || isWildcardAt(k+12) )){
																	
																	sayac2++;
																	
																	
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
			System.out.println("i kac "+k+" sayac "+sayac2+" kayac"+kayac);
			
			System.out.println("yeni"+sayac2 +"--" + kayac);
			
			// Accepted only when the whole group matched and it has at least 3 tiles.
			if(sayac2>2 && sayac2==kayac ){
				
				String azalanRenk = "";
				int azalanSayi=0;
					// azalanSayi is the run's highest value. Wildcard, wildcard, 7, 6 gives 9; a
					// single leading wildcard adds 1 to the next tile.
					if(isWildcardAt(i) && isWildcardAt(i+1) ){
						
						azalanRenk  = slots.get(i+2).getTile().getGroup();
						azalanSayi = slots.get(i+2).getTile().getNumber()+2;
						System.out.println("burasi"+azalanSayi);
						
						}
					else if(isWildcardAt(i) && isWildcardAt(i+2)  && sayac2==3){azalanSayi=0;}
					else if( isWildcardAt(i) && !isWildcardAt(i+1)){
					
						azalanRenk  = slots.get(i+1).getTile().getGroup();
						azalanSayi = slots.get(i+1).getTile().getNumber()+1;
						
					}
					else if( isWildcardAt(i+1) && isWildcardAt(i+2) && kayac<4 ){azalanSayi=0;}
					else{
						
						azalanRenk  = slots.get(i).getTile().getGroup();
						azalanSayi = slots.get(i).getTile().getNumber();
						
					
				}
			
				
				// Keeps the lowest value at 1 or more. For example, 2, 1, wildcard gives 2, which
				// is below sayac2 3, so it is rejected.
				if(azalanSayi>=sayac2){
					
					// Adds the run's values: 9, 8, 7 adds 24.
					for(int n=0;n<sayac2;++n ){score+=azalanSayi-n;}
				
				
				// kayac equals sayac2 here, so the loop marks exactly the group's slots.
				for(int m =0;m<kayac;++ m ){
					
					Tile tempTile = slots.get( m + i).getTile();
					
					tempTile.setColor(azalanRenk);
					tempTile.setRank(azalanSayi-m);
					tempTile.setGroupStart(i);
					tempTile.setKind("azalan");
					markedCount++;
				}
				
				
			}
				
			}
			
			// k-l equals i, the group's first slot. The loop increment then steps inside the
			// group, whose occupied slots cannot start a new group before the next gap.
			h2=k-l;
			
			}
		}
		
		// Markings accumulated over this and any earlier calls.
		return markedCount;
	}

}
