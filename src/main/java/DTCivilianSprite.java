/*
 * A non-player character sprite that holds chat text, a mode (gossip, item store or weapon store)
 * and the items it sells. paint draws one 16-pixel cell of its sprite sheet, chosen by the column
 * and row set beforehand.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DTCivilianSprite extends DTSprite{
public static final int  WORDSPERROW=8;
public static final int MAXWORDSPERSCREEN=24;
public static final int GossipMode=1;
public static final int ItemStoreMode=2;
public static final int WeaponStoreMode=3;
/**
 * Shown as chat text until setMessages replaces it.
 */
private String messages="NULL";
private int imgrowpos,imgcolpos;
private int page;
private boolean popup;
private boolean menushow;
private int mode;
private DTSpriteManager spritemanager;
private DTItemManager itemslist;

public DTCivilianSprite(Image image,int width,int height,DTSpriteManager spritemanager){
super(image,width,height);
this.spritemanager=spritemanager;
page=0;
itemslist=new DTItemManager();
}
public void setItemList(DTItemManager val){
	itemslist=val;
	}
public DTItemManager getItemList(){
	return itemslist;
}
public void setMode(int val){
mode=val;
}
public int getMode(){
return mode;
}
public void setMessages(String messages){
this.messages=messages;
}
public String getMessages(){
return this.messages;
}
public void setImgRowsPos(int y){
imgrowpos=y;
}
public void setImgColPos(int x){
imgcolpos=x;
}
public void paint(Graphics g){
g.setClip(getX(),getY(),getWidth(),getHeight());
// The sheet is shifted so the chosen cell lands under the clip; column 2, row 1 shifts it 32 px
// left and 16 px up.
g.drawImage(this.getImage(),getX()-imgcolpos*16,getY()-imgrowpos*16,0);
g.setClip(0,0,GameCanvas.SCREENHEIGHT,GameCanvas.SCREENWIDTH);
}

}
