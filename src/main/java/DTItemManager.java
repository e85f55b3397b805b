/*
 * Keeps the hero's inventory in one vector and applies items to a hero sprite by ID range: IDs
 * 1–100 are potions that restore HP, 100–200 are weapons whose ID remainder adds hit points, and
 * 200–300 are shields whose remainder adds defence. useItem picks the branch. Equipping first
 * takes off the bonus of whichever item of that kind is marked equipped, so only one bonus per
 * kind stays on the hero.
 */
import java.util.Vector;

public class DTItemManager
{
	public static final int EMPTY = -1;
	public static final int  POTION = 1;
	public static final int  GREATPOTION = 2;
	public static final int  SUPERPOTION = 3;
	
	/**
	 * Equipment IDs carry their bonus: the part above 100 for weapons or above 200 for shields is
	 * what strAdded or defAdded returns, so IRONSWORD 105 gives 5.
	 */
	public static final int  KNIFE = 100+1;
	public static final int  IRONSWORD = 100+5;
	public static final int  DRAGONSWORD = 100+15;
	public static final int HOLLYSWORD = 100+25;
	
	public static final int  SHIELD = 100+100+2;
	public static final int  IRONSHIELD = 100+100+5;
	public static final int  DRAGONSHIELD = 100+100+25;
	
	public static final int DRAGONRING = 20+400;
	
	private Vector itemlist = new Vector();
	
	public DTItemManager()
	{
	}
	
	public void addItem(DTItem val)
	{
		itemlist.addElement(val);
	}
	public DTItem getItem(int i)
	{
		return (DTItem)itemlist.elementAt(i);
	}

	public int getSize()
	{
		return itemlist.size();
	}
	
	/**
	 * Removes only the first item whose ID matches; an ID that is not in the list leaves it
	 * unchanged.
	 */
	public void removeItem(int id)
	{
		for(int i=0;i<itemlist.size();i++)
		{
			DTItem tmp = (DTItem)itemlist.elementAt(i);
			if(tmp.getItemID()==id)
			{
				itemlist.removeElement(tmp);
				return;
			}
		}
		
	}	
	public boolean canDrinkItem(DTItem item)
	{
		if(item.getItemID()>0 && item.getItemID()<=100 )
			return true;
		else
			return false;
	}	
	public void useItem(DTCharacterSprite hero,DTItem item)
	{
		if(canDrinkItem(item))
		{
			if(item.getItemID()==POTION)	//+25
				drinkItem(hero,item,25);
			else if(item.getItemID()==GREATPOTION)	//+40
				drinkItem(hero,item,40);
			else if(item.getItemID()==SUPERPOTION)	//+80
				drinkItem(hero,item,80);
		}
		else if(canEquipedWeapon(item))
		{
			// The old weapon's bonus comes off before the new one is added, so equipping
			// DRAGONSWORD over IRONSWORD changes hit points by -5 and then by +15.
			DTItem tmp = getEquipedWeapon();
			if(tmp!=null)
			{
				tmp.setIsEquiped(false);
				
				hero.setHitPoint(hero.getHitPoint()-strAdded(tmp));
				
			}
			item.setIsEquiped(true);
			
			hero.setHitPoint(hero.getHitPoint()+strAdded(item));
		}
		else if(canEquipedShield(item))
		{
			DTItem tmp = getEquipedShield();
			if(tmp!=null)
			{
				tmp.setIsEquiped(false);
				hero.setDef(hero.getDef()-defAdded(tmp));
			}
			item.setIsEquiped(true);
			hero.setDef(hero.getDef()+defAdded(item));
		}
	}
	
	public void removeAllItem()
	{
		itemlist.removeAllElements();
	}
	/**
	 * Heals by hp but caps at max HP, so 90 of 100 plus 25 gives 100. It then spends one unit, and
	 * an emptied stack is dropped from the list while the hero's selection resets to slot 0.
	 */
	public void drinkItem(DTCharacterSprite hero,DTItem item,int hp)
	{
		int tmp = hero.getHP()+hp;
		if(tmp >= hero.getMaxHP())
			tmp = hero.getMaxHP();
		
		hero.setHP(tmp);
			
		item.setQuantity(item.getQuantity()-1);
		
		if(item.getQuantity()<=0)
		{
			itemlist.removeElement(item);
			hero.setSelectedItem(0);
		}
	}
	/**
	 * Returns the backing vector itself, so changes made through it alter this inventory.
	 */
	public Vector getItemList()
	{
		return itemlist;
	}	
	/**
	 * Returns the first equipped weapon in list order, or null when none is marked.
	 */
	public DTItem getEquipedWeapon()
	{
		for(int i=0;i<itemlist.size();i++)
		{
			DTItem item = (DTItem)itemlist.elementAt(i);
			if(item.getIsEquiped() && canEquipedWeapon(item))
				return item; 
		}
		return null;
	}
	public DTItem getEquipedShield()
	{
		for(int i=0;i<itemlist.size();i++)
		{
			DTItem item = (DTItem)itemlist.elementAt(i);
			if(item.getIsEquiped() && canEquipedShield(item))
				return item; 
		}
		return null;
	}
	public boolean canEquipedWeapon(DTItem item)
	{
		if(item.getItemID()>=100 && item.getItemID()<=200)
			return true;
		else
			return false;
	}
	public boolean canEquipedShield(DTItem item)
	{
 		if(item.getItemID()>=200 && item.getItemID()<=300)
			return true;
		else
			return false;
	}
	public int defAdded(DTItem item)
	{
		if( item.getItemID()>=200 && item.getItemID()<=300 )
			return (item.getItemID()%200);
		return 0;
	}
	public int strAdded(DTItem item)
	{
		if(item.getItemID()>=100 && item.getItemID()<=200)
			return (item.getItemID()%100);
		
		return 0;
	}	
}
