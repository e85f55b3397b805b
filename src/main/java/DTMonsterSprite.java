/*
 * A monster sprite that holds combat stats, paces its movement by accumulated time, and paints its
 * frame from a sprite sheet, plus a floating number whenever its HP has changed.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DTMonsterSprite extends DTSprite
{
	private int hp,mp;
	private int hitpoint;
	private int lasthp;
	private int image_y;
	private int exp;
	private long buftime,movetime;
	
	public DTMonsterSprite(Image image , int width , int height,int hp,int hitpoint,int exp,int race,int movetime)
	{

		super(image,width,height);
		this.hp = hp;
		this.hitpoint = hitpoint;
		this.exp = exp;
		this.lasthp = hp;
		this.movetime = movetime;
		this.image_y = race*16;
	}
		
	
	public int getExp()
	{
		return exp;
	}

	/**
	 * Adds the elapsed time and fires once the total reaches movetime, then restarts from zero;
	 * with movetime 500 and steps of 200 it fires on the third call.
	 */
	public boolean readyToMove(long time)
	{
		buftime += time;
		if(buftime>=movetime)
		{
			buftime = 0;
			return true;
		}
		return false;
	}
	
	public void setBufTime(long time)
	{
			buftime = time;
	}

	public long getBufTime()
	{
			return buftime;
	}


	public void setHP(int hp)
	{
		this.hp = hp;
	}
	
	public void setMP(int mp)
	{
		this.mp = mp;
	}

	public int getHP()
	{
		return hp;
	}
	public int getMP()
	{
		return mp;
	}

	public void paint(Graphics g)
	{
		g.setClip(getX(),getY(),getWidth(),getHeight());

		// The sheet is shifted so the clipped window shows column direction+cgState and row
		// race*16.
		g.drawImage(getImage(),getX() - getWidth()*(getDirection()*1+getCgState()),getY()-image_y,0);
		g.setClip(0,0,GameCanvas.SCREENHEIGHT,GameCanvas.SCREENWIDTH);
		// Shows the HP change for one paint only: hp 30 after 42 prints -12, then lasthp catches
		// up.
		if(lasthp!=hp)
		{
			g.setColor(255,255,0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			
			g.drawString(""+(hp-lasthp),getX(),getY(),0);
			lasthp=hp;
		}
	}
	
	public int getHitPoint()
	{
		return hitpoint;
	}

}
