/**
 * Item record with a name (returned by toString and drawn in menus), ID, quantity, price and
 * equipped flag; only quantity and the equipped flag can change after construction.
 */
public class DTItem{
	private int itemid;
	private int quantity;
	private int price;
	private boolean isEquiped;
	private String name;
	public DTItem(String name,int itemid,int quantity,int price){
		this.name=name;
		this.itemid=itemid;
		this.quantity=quantity;
		this.price= price;
	}
	public void setQuantity(int quantity){
	this.quantity=quantity;
	}
	public String toString(){
	return name;
	}
	public int getPrice(){
		return price;
	}
	public int getQuantity(){
	return this.quantity;
	}
	public int getItemID(){
	return itemid;
	}
	public void setIsEquiped(boolean val){
	this.isEquiped=val;
	}
	public boolean getIsEquiped(){
	return isEquiped;
	}
}
