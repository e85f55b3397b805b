/*
 * Plays a new game through key presses on the Phone harness to check the castle: entering and
 * leaving by its gate, paging through a townsperson's words, and buying at the item and weapon
 * shops. The helpers read the hero's money by reflection and count a held item by its ID. Routes
 * are key strings walked from the castle's arrival tile, so they depend on the castle's layout and
 * where its townsfolk stand.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Jobs 7 to 9: PaPu Castle, its townsfolk and its shops. */
public class CastleTest
{
    private Phone phone = Phone.newGame();
    private DTCharacterSprite hero = phone.hero();

    @After
    public void quit()
    {
        phone.quit();
    }

    private void enterCastle()
    {
        phone.press("62");                   //(4,4), then the gate at (4,3)
    }

    private int account()
    {
        return ((Integer)Phone.field(hero, "account")).intValue();
    }

    /**
     * Returns the first matching item's count, or 0 when the hero holds none with that ID.
     */
    private int quantity(int id)
    {
        DTItemManager items = hero.getAllHeroItems();
        for(int i = 0; i < items.getSize(); i++)
        {
            if(items.getItem(i).getItemID() == id)
                return items.getItem(i).getQuantity();
        }
        return 0;
    }

    @Test
    public void theGateLeadsIntoTheCastleAndItsWayOutBack() throws Exception
    {
        enterCastle();
        assertEquals(2, phone.maps().getCurrentMap());
        assertEquals(11, hero.getMapArrayIndexX());
        assertEquals(22, hero.getMapArrayIndexY());
        // Entering the castle brings in its 23 townsfolk as sprites.
        assertEquals(23, phone.sprites().size());
        assertTrue(phone.plays("town.ott"));

        // From the arrival tile (11,22), 8 goes out of the castle back to the world tile below the
        // gate.
        phone.press("8");
        assertEquals(1, phone.maps().getCurrentMap());
        assertEquals(4, hero.getMapArrayIndexX());
        assertEquals(4, hero.getMapArrayIndexY());
        assertEquals(0, phone.sprites().size());
        assertTrue(phone.plays("map.ott"));
    }

    @Test
    public void fiveFacingATownspersonPagesThroughTheirWords()
    {
        enterCastle();
        // Three ups reach (11,19), a right reaches (12,19), and the last up only turns because a
        // townsperson stands at (12,18).
        phone.press("22262");                //to (12,19), facing (12,18)
        phone.press("5");
        assertEquals(DTCharacterSprite.CHATDISPLAY, hero.getDisplayMode());
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("The monsters see\nm to lose contro\nl and start     \n") >= 0);
        phone.press("5");
        screen = phone.screen();
        assertTrue(screen, screen.indexOf("attacking human \nafter Yellow Dra\ngon Revived.\n") >= 0);
        // A 5 on the last page closes the chat and leaves the hero where he stood.
        phone.press("5");
        assertEquals(DTCharacterSprite.NORMALDISPLAY, hero.getDisplayMode());
        assertEquals(12, hero.getMapArrayIndexX());
        assertEquals(19, hero.getMapArrayIndexY());
    }

    @Test
    public void theItemShopSellsWhatTheMoneyPays()
    {
        enterCastle();
        // Eleven ups take the hero from (11,22) to (11,11), six lefts to (5,11), and the last up
        // turns him toward the counter.
        phone.press("22222222222" + "444444" + "2"); //to (5,11), facing the shop at (5,10)
        phone.press("5");
        assertEquals(DTCharacterSprite.STOREDISPLAY, hero.getDisplayMode());
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("Herb\n(20)\nPotion\n(40)\nnone\n(0)\n") >= 0);

        // 6 moves the marker to Potion and 5 buys; 40 is more than the 20 he has, so nothing
        // changes and the shop closes.
        phone.press("65");                   //Potion: 40, the hero has 20
        assertEquals(20, account());
        assertEquals(0, quantity(2));
        assertEquals(DTCharacterSprite.NORMALDISPLAY, hero.getDisplayMode());

        // 5 reopens with the marker on Herb, 4 wraps it to the third line, none, and 5 there buys
        // nothing.
        phone.press("545");                  //4 from Herb wraps to none
        assertEquals(20, account());
        // 5 reopens on Herb and 5 buys it: 20 - 20 = 0, and two herbs become three.
        phone.press("55");                   //Herb: one more than the two he has
        assertEquals(0, account());
        assertEquals(3, quantity(1));

        phone.press("5*");
        assertEquals(DTCharacterSprite.NORMALDISPLAY, hero.getDisplayMode());
    }

    @Test
    public void theWeaponShopSellsANewGood()
    {
        // The account is set before entering, as 300 is needed to afford either good.
        hero.setAccount(300);
        enterCastle();
        phone.press("22222222222" + "44444" + "222222" + "4" + "2"); //(5,5), facing (5,4)
        phone.press("5");
        assertTrue(phone.screen().indexOf("Sword\n(250)\nArmor\n(300)\n") >= 0);
        phone.press("5");
        // 300 - 250 = 50, and one Sword, ID 105, is added.
        assertEquals(50, account());
        assertEquals(1, quantity(105));
    }
}
