/*
 * Models the player hero: combat stats, money, carried items and which overlay is drawn over the
 * map. paint switches on displaymode, and on menuchoice inside the optional menu; each named mode
 * draws the sprite frame and the HP, level and money header first, then a chat box, a store list
 * or one of three menu panels. Levelling, resting cure and purchases change the stats that the
 * status panel shows. The save panel writes the stats and item holdings to a record store as
 * dash-separated text. Chat paging relies on messages, page and popup, which setMessagePaint and
 * talkToCivilian set before painting.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class DTCharacterSprite extends DTSprite{
public static String HERORS="DTHeroRS";
	/**
	 * Rest time, in the units passed to autoCure, that must build up before one healing tick.
	 */
	private static final int CUREDURATION=8000;
/**
 * Both chat limits count characters: three 16-character rows make one 48-character page.
 */
public static final  int WORDSPERROW=16;
public static final int MAXWORDSPERSCREEN= 48;
/**
 * Values of displaymode that paint dispatches on.
 */
public static final int NORMALDISPLAY=0;
public static final int CHATDISPLAY=1;
public static final int STOREDISPLAY=2;
public static final int OPTIONALDISPLAY=3;
/**
 * Values of menuchoice; setMenu keeps it within 0..2.
 */
public static final int STATUSMENU=0;
public static final int ITEMSMENU=1;
public static final int SAVEMENU=2;

private int page;
private boolean popup;
private boolean menushow;
private int hp=20;
private int mp=0;
/**
 * Field initializers run in order, so maxhp and lasthp start from hp's value of 20.
 */
private int maxhp=hp;
private int maxmp=mp;
private int lvupexp;
private int exp;
private int lv;
private int hitpoint=1;
private int def;
private int account;
/**
 * HP as of the last header paint; a difference from hp shows a floating damage or heal number.
 */
private int lasthp=hp;
/**
 * Accumulated rest since the last cure tick; it grows only while hp is below maxhp.
 */
private long resttime;
private boolean isSaved;
private boolean isItemSelected;
private int selectedItem;
private Random random;
private int purchaseItem;
private DTCivilianSprite chattarget;
private String messages;
private DTItemManager storeItem;
private DTItemManager itemmanager;
private int displaymode;
private int menuchoice;
/**
 * Record 1 holds the status string and record 2 the item string. Each is probed, then set if
 * present or added otherwise, so a new store is expected to give IDs 1 and 2 in that order. Any
 * failure is ignored silently.
 */
private void saveStatus(){
	try{
			RecordStore hero=RecordStore.openRecordStore(HERORS,true);
			boolean hasRecord=false;
			try{
				// getRecord throws when the record ID is absent, so it serves as an existence
				// probe.
				hero.getRecord(1);//get herostatus record.
				hasRecord=true;
			}catch(Exception e){}
			if(!hasRecord){
				hero.addRecord(HeroStatusRecord().getBytes(),0,HeroStatusRecord().getBytes().length);
			}else{
				hero.setRecord(1,HeroStatusRecord().getBytes(),0,HeroStatusRecord().getBytes().length);
			}
				
			hasRecord=false;
			try{
				hero.getRecord(2);//get items holding status record.
				hasRecord=true;
			}catch(Exception e){}
			if(!hasRecord){
				hero.addRecord(itemHoldRecord().getBytes(),0,itemHoldRecord().getBytes().length);
			}else{
				hero.setRecord(2,itemHoldRecord().getBytes(),0,itemHoldRecord().getBytes().length);				
			}
			hero.closeRecordStore();
			}catch(Exception e){
		}
}
/**
 * Starts at level 1 with the next level at 5 exp, 20 money, one Knife and two Herbs.
 */
public DTCharacterSprite(Image image,int width,int height){
super(image,width,height);
lvupexp=5;
lv=1;
def=1;
account=20;
itemmanager=new DTItemManager();
itemmanager.addItem(new DTItem("Knife",DTItemManager.KNIFE,1,60));
itemmanager.addItem(new DTItem("Herb",DTItemManager.POTION,2,120));
random=new Random(System.currentTimeMillis());
}
public void setLv(int val){
lv=val;
}
public void setExp(int val){
	exp=val;
}
public void setLvUpExp(int val){
	lvupexp=val;
}
public void setAccount(int val){
	account=val;
}
/**
 * Dash-joined stats, e.g. a new hero gives "1-20-20-1-1-0-5-20"; mp is not included.
 */
private String HeroStatusRecord(){
	return lv+"-"+hp+"-"+maxhp+"-"+hitpoint+"-"+def+"-"+exp+"-"+lvupexp+"-"+account+"";
}
/**
 * Item ID and quantity pairs, each followed by a dash, e.g. "id-1-id-2-" for two kinds.
 */
private String itemHoldRecord(){
String tmp="";
	for(int i=0;i<itemmanager.getSize();i++){
	tmp+=itemmanager.getItem(i).getItemID()+"-";
	tmp+=itemmanager.getItem(i).getQuantity()+"-";
	}
	return tmp;
}
public void addAccount(int val){
	account+=val;
}
public void setStoreItem(DTItemManager val){
	storeItem=val;
}
public DTItemManager getStoreItem(){
	return storeItem;
}
public void addItemToHero(DTItem item){
	itemmanager.addItem(item);
}
public void setMessagePaint(String s){
	messages=s;
}
public String getMessagePaint(){
	return messages;
}
public void setPurchaseItem(int val){
	purchaseItem=val;
}
public int getPurchaseItem(){
	return purchaseItem;
}
public void setChatTarget(DTCivilianSprite s){
	chattarget=s;
}
public DTCivilianSprite getChatTarget(){
	return chattarget;
}
public void removeItem(int id){
	this.itemmanager.removeItem(id);
}
public void setIsItemSelected(boolean val){
isItemSelected=val;
}
public boolean getIsItemSelected(){
return isItemSelected;
}
public void setHitPoint(int val){
hitpoint=val;
}
public void setDef(int val){
def=val;
}
public int getDef(){
	return def;
}
public void setSelectedItem(int val){
this.selectedItem=val;
}
public DTItemManager getAllHeroItems(){
	return itemmanager;
}
public int getSelectedItem(){
return selectedItem;
}
/**
 * Wraps both ways: with 3 items, -1 becomes 2 and 3 becomes 0. With an empty list the cursor ends
 * at -1.
 */
public void moveItemCursor(int val){
selectedItem+=val;
if(selectedItem<0)selectedItem=this.itemmanager.getItemList().size()-1;
if(selectedItem>this.itemmanager.getItemList().size()-1)selectedItem=0;
}
/**
 * selectedItem must index a real item, or elementAt throws.
 */
public void usedItem(){
	this.itemmanager.useItem(this,(DTItem)itemmanager.getItemList().elementAt(selectedItem));
}
public void setHP(int hp){
	this.hp=hp;
}
public void setMP(int mp){
	this.mp=mp;
}
public void setMaxHP(int maxhp){
	this.maxhp=maxhp;
}
public int getMaxHP(){
	return this.maxhp;
}


public void setDisplayMode(int val){
displaymode=val;
}
public int getDisplayMode(){
	return displaymode;
}
/**
 * Exp is added only while below the threshold, and each call levels up at most once. Example: lv
 * 1, lvupexp 5, exp 4, gain 3 gives exp 7, so maxhp rises 1..10, hitpoint and def rise 0..1,
 * lvupexp becomes 6 and lv 2. Exp is not reset, so the next call levels again without adding exp
 * (lvupexp 10, lv 3). hp itself is not raised.
 */
public void accExp(int val){
if(exp<lvupexp)exp+=val;
if(exp>=lvupexp){
//lvup.add status;
	maxhp+=Math.abs(random.nextInt())%10+1;
	hitpoint+=Math.abs(random.nextInt())%2;
	def+=Math.abs(random.nextInt())%2;
	lvupexp+=lv*lv;
	lv++;
	random.setSeed(System.currentTimeMillis());
}
}
public int getHP(){
return hp;
}
public int getMP(){
	return mp;
}
public int getHitPoint(){
	return hitpoint;
}
/**
 * lasthp is synced only in paintNormalStatus, so this stays true until the next header paint.
 */
public boolean isHpChanged(){
	if(hp!=lasthp)return true;
	return false;
}
public int getMenuChoice(){
	return this.menuchoice;
}
public void setIsSaved(boolean val){
isSaved=val;
}
public boolean getIsSaved(){
	return this.isSaved;
}
public boolean hasItem(int id){
	for(int i=0;i<itemmanager.getSize();i++){
	if(itemmanager.getItem(i).getItemID()==id)return true;
	}
return false;
}
/**
 * Wraps: 0 - 1 gives 2 and 2 + 1 gives 0.
 */
public void setMenu(int updown){
menuchoice+=updown;
if(menuchoice<0)menuchoice=2;
else if(menuchoice>2)menuchoice=0;

}
/**
 * Example: hp 10 of 20 with resttime at 8000 heals 1..5 points, capped at maxhp, and zeroes
 * resttime. The time passed on that call is not counted. At full HP nothing accumulates.
 */
public void autoCure(long time){
if(hp<maxhp&&resttime>=CUREDURATION){
	int newhp=hp+Math.abs(random.nextInt())%5+1;
	if(newhp>=maxhp)hp=maxhp;else hp=newhp;
	resttime=0;
}else{
	if(hp<maxhp)resttime+=time;
}
}
public void resetPage(){
page=0;	
}
public void resetPopUp(){
popup=false;	
}
/**
 * Toggles only between normal and optional display; in chat or store mode it does nothing.
 */
public void setOptionalDisplayOnOff(){
	if(this.displaymode==NORMALDISPLAY){
	this.displaymode=OPTIONALDISPLAY;
	return;
	}
	if(this.displaymode==OPTIONALDISPLAY){
		displaymode=NORMALDISPLAY;
		return;
	}
}
public void paint(Graphics g){
switch(this.displaymode){
case NORMALDISPLAY:
	paintNormalStatus(g);
break;
case CHATDISPLAY:
	paintNormalStatus(g);
	paintChatBox(g);
return;
case STOREDISPLAY:
	paintNormalStatus(g);
	paintItemBox(g);
return;
case OPTIONALDISPLAY:
	switch(this.menuchoice){
	case STATUSMENU:
		paintNormalStatus(g);
		paintStatusMenu(g);
	return;
	case ITEMSMENU:
		paintNormalStatus(g);
		paintItemMenu(g);
	return;
	case SAVEMENU:
		paintNormalStatus(g);
		paintSaveMenu(g);
	return;
	}
// Unknown modes draw nothing.
default:
}
}

/**
 * Example: a 100-character message is longer than 48 on page 0 and 96 on page 1, but not 144 on
 * page 2, so the last page is 2.
 */
public boolean hasMoreToSay(){
if(messages.length()>page*MAXWORDSPERSCREEN+MAXWORDSPERSCREEN)return true;
return false;
}
/**
 * Store entries with a negative ID are empty slots. If the hero can't afford the item, nothing
 * changes. Otherwise the price is paid and a held item gains one in quantity, or the store's item
 * is added with quantity 1.
 */
public void purchaseAction(){
Vector list=storeItem.getItemList();
DTItem item=(DTItem)list.elementAt(purchaseItem);
if(item.getItemID()<0)return;//empty item.
if(account>=item.getPrice()){
	account-=item.getPrice();
	boolean hasItem=false;
	for(int i=0;i<itemmanager.getSize();i++){
		if(itemmanager.getItem(i).getItemID()==item.getItemID()){
			hasItem=true;
			itemmanager.getItem(i).setQuantity(itemmanager.getItem(i).getQuantity()+1);//add one more then return.
			return;
		}
	}
	if(!hasItem){
		itemmanager.addItem(item);//add a new one.
		item.setQuantity(1);
	}
}}
/**
 * The first call opens the popup. Each later call turns the page, or closes the popup and rewinds
 * to page 0 after the last page.
 */
public void talkToCivilian(){
if(!popup)popup=true;else{
if(!hasMoreToSay()){
	this.popup=false;
	this.page=0;
}else{
	page++;
}
}
}
public void paintChatBox(Graphics g){
if(messages!=null)messagePaint(g);
}
/**
 * The box sits at y 10 when the hero is in the lower half of the screen, else at y 70, to avoid
 * covering the hero. Items are laid out 36 px apart with prices on the row below.
 */
public void paintItemBox(Graphics g){
int popwiny=0;
if(getY()>GameCanvas.SCREENHEIGHT/2)popwiny=10;else popwiny=70;
g.setColor(0);
g.fillRect(10,popwiny,100,55);
g.setColor(0xFFFFFF);
g.drawRect(9,popwiny-1,101,56);
g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
g.drawString(messages,10,popwiny,0);
g.setColor(0x00CCFF);
g.fillRect(10+purchaseItem*32,popwiny+32,35,15);
g.setColor(0xFFFFFF);
g.drawString("Cancel *,Confirm 5",10,popwiny+16,0);
Vector tmp=storeItem.getItemList();
for(int i=0;i<tmp.size();i++){
DTItem it=(DTItem)tmp.elementAt(i);
g.drawString(it.toString(),10+36*i,popwiny+32,0);

g.drawString("("+it.getPrice()+")",10+36*i,popwiny+45,0);
}
g.setFont(Font.getDefaultFont());
}
public int getItemStoreSize(){
	return storeItem.getItemList().size();
}
/**
 * Draws up to three 16-character rows, starting at page*48, 16 px apart. Example: a 40-character
 * message on page 0 draws 0..16 and 16..32 whole; row 2 fails 48<40 and draws 32..40. The <= test
 * lets a row exactly at the end draw an empty string.
 */
public void messagePaint(Graphics g){
if(popup){
int popwiny=0;
if(getY()>GameCanvas.SCREENHEIGHT/2)popwiny=10;else popwiny=70;
g.setColor(0);
g.fillRect(10,popwiny,100,55);
g.setColor(0xFFFFFF);
g.drawRect(9,popwiny-1,101,56);
g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
for(int i=0;i<3;i++){
if(page*MAXWORDSPERSCREEN+(i+1)*WORDSPERROW<messages.length())	//still have more than 16 words to paint.	
	g.drawString(messages.substring(page*MAXWORDSPERSCREEN+i*WORDSPERROW,page*MAXWORDSPERSCREEN+(i+1)*WORDSPERROW),11,popwiny+i*16,0);
else if(page*MAXWORDSPERSCREEN+i*WORDSPERROW<=messages.length()) //less than 16 words to paint.
	g.drawString(messages.substring(page*MAXWORDSPERSCREEN+i*WORDSPERROW,messages.length()),11,popwiny+i*16,0);
}
g.setFont(Font.getDefaultFont());
}
}
/**
 * The right column holds STAT, ITEM and SAVE tabs; the active tab is filled white with black text.
 * Item rows are 15 px apart, and equipped items get an "E" suffix.
 */
public void paintItemMenu(Graphics g){
g.setClip(0,0,GameCanvas.SCREENWIDTH,GameCanvas.SCREENHEIGHT);
g.setColor(0);
g.fillRect(10,10,GameCanvas.SCREENWIDTH-20,GameCanvas.SCREENHEIGHT-20);
g.setColor(0xFFFFFF);
g.drawRect(10,10,GameCanvas.SCREENWIDTH-20,GameCanvas.SCREENHEIGHT-20);
g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
g.drawLine(GameCanvas.SCREENWIDTH-50,10,GameCanvas.SCREENWIDTH-50,GameCanvas.SCREENHEIGHT-10);
g.drawString("STAT",GameCanvas.SCREENWIDTH-45,15,g.LEFT|g.TOP);
g.drawString("SAVE",GameCanvas.SCREENWIDTH-45,55,g.LEFT|g.TOP);
// The cursor bar is drawn before the names so they sit on top of it.
if(this.isItemSelected){
	g.setColor(0x00CCFF);
	g.fillRect(15,15+selectedItem*15,55,15);
	g.setColor(0xFFFFFF);
}
for(int i=0;i<itemmanager.getItemList().size();i++){
	DTItem tmp=(DTItem)itemmanager.getItemList().elementAt(i);
	if(tmp!=null){
	if(tmp.getIsEquiped())g.drawString(tmp.toString()+" "+tmp.getQuantity()+" E",15,15+i*15,g.LEFT|g.TOP);
	else g.drawString(tmp.toString()+" "+tmp.getQuantity(),15,15+i*15,g.LEFT|g.TOP);
	}
}
g.fillRect(GameCanvas.SCREENWIDTH-45,35,30,15);
g.setColor(0);
g.drawString("ITEM",GameCanvas.SCREENWIDTH-45,35,g.LEFT|g.TOP);
g.setFont(Font.getDefaultFont());
}
/**
 * Saving happens during painting: when isSaved is set, "SAVED" is shown for this frame, the record
 * store is written, and the flag is cleared so each request saves once.
 */
public void paintSaveMenu(Graphics g){
g.setClip(0,0,GameCanvas.SCREENWIDTH,GameCanvas.SCREENHEIGHT);
g.setColor(0);
g.fillRect(10,10,GameCanvas.SCREENWIDTH-20,GameCanvas.SCREENHEIGHT-20);
g.setColor(0xFFFFFF);
g.drawRect(10,10,GameCanvas.SCREENWIDTH-20,GameCanvas.SCREENHEIGHT-20);
g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
g.drawLine(GameCanvas.SCREENWIDTH-50,10,GameCanvas.SCREENWIDTH-50,GameCanvas.SCREENHEIGHT-10);
g.drawString("STAT",GameCanvas.SCREENWIDTH-45,15,g.LEFT|g.TOP);
g.drawString("ITEM",GameCanvas.SCREENWIDTH-45,35,g.LEFT|g.TOP);
if(this.isSaved){
	g.drawRoundRect(20,(GameCanvas.SCREENHEIGHT-20)/2,50,20,10,10);
	g.drawString("SAVED",30,(GameCanvas.SCREENHEIGHT-10)/2,g.LEFT|g.TOP);
	saveStatus();
	this.isSaved=false;
}
g.fillRect(GameCanvas.SCREENWIDTH-45,55,30,15);
g.setColor(0);
g.drawString("SAVE",GameCanvas.SCREENWIDTH-45,55,g.LEFT|g.TOP);
g.setFont(Font.getDefaultFont());
}
/**
 * Lists max HP, HP, strength, defence, exp and the level-up threshold; mp is not shown.
 */
public void paintStatusMenu(Graphics g){
g.setClip(0,0,GameCanvas.SCREENWIDTH,GameCanvas.SCREENHEIGHT);
g.setColor(0);
g.fillRect(10,10,GameCanvas.SCREENWIDTH-20,GameCanvas.SCREENHEIGHT-20);
g.setColor(0xFFFFFF);
g.drawRect(10,10,GameCanvas.SCREENWIDTH-20,GameCanvas.SCREENHEIGHT-20);
g.setFont(Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL));
g.drawLine(GameCanvas.SCREENWIDTH-50,10,GameCanvas.SCREENWIDTH-50,GameCanvas.SCREENHEIGHT-10);
g.drawString("ITEM",GameCanvas.SCREENWIDTH-45,35,g.LEFT|g.TOP);

g.drawString("SAVE",GameCanvas.SCREENWIDTH-45,55,g.LEFT|g.TOP);

g.drawString("MAXHP: "+maxhp,15,15,g.LEFT|g.TOP);
g.drawString("HP: "+hp,15,25,g.LEFT|g.TOP);
g.drawString("STR: "+hitpoint,15,35,g.LEFT|g.TOP);
g.drawString("DEF: "+def,15,45,g.LEFT|g.TOP);

g.drawString("EXP: "+exp,15,55,g.LEFT|g.TOP);
g.drawString("LVUP: "+lvupexp,15,65,g.LEFT|g.TOP);

g.fillRect(GameCanvas.SCREENWIDTH-45,15,30,15);
g.setColor(0);
g.drawString("STAT",GameCanvas.SCREENWIDTH-45,15,g.LEFT|g.TOP);
g.setFont(Font.getDefaultFont());
}
/**
 * The sheet holds two frames per direction: it is shifted left by width*(direction*2+cgState)
 * under a clip of one cell, e.g. direction 1 with cgState 1 shows frame 3. The animation state
 * advances once per call.
 */
public void paintNormalStatus(Graphics g){
g.setClip(getX(),getY(),getWidth(),getHeight());
g.drawImage(this.getImage(),getX()-this.getWidth()*(this.getDirection()*2+this.getCgState()),getY(),0);
updateCgState();
g.setClip(0,0,GameCanvas.SCREENHEIGHT,GameCanvas.SCREENWIDTH);
//paint hero hp
if(lasthp!=hp){// damage  change
	if(hp-lasthp<0){	
		g.setColor(255,255,0);	
	}else{
	g.setColor(255,255,255);
}
	g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
	g.drawString((hp-lasthp)+"",this.getX(),this.getY(),0);
	lasthp=hp;
}
// Each label is drawn in black one pixel down-right, then in white, for a shadow effect.
g.setColor(0,0,0);
g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
g.drawString("HP:"+this.getHP(),2,2,0);
g.setColor(255,255,255);
g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
g.drawString("HP:"+this.getHP(),1,1,0);
//draw lv
g.setColor(0,0,0);
g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
g.drawString("LV:"+lv,GameCanvas.SCREENWIDTH-80,2,0);
g.setColor(255,255,255);
g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
g.drawString("LV:"+lv,GameCanvas.SCREENWIDTH-79,1,0);
//draw account
g.setColor(0,0,0);
g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
g.drawString("$:"+account,GameCanvas.SCREENWIDTH-44,2,0);
g.setColor(255,255,255);
g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
g.drawString("$:"+account,GameCanvas.SCREENWIDTH-43,1,0);
}

}
