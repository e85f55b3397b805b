/*
 * Checks the quest on the world map by placing the hero straight onto its tiles and walking from
 * there with a helper that strikes any monster in the way. It covers the Dragon Ring, Sword and
 * Armor, the tile values the game writes into the world grid, the bridge those items lay over the
 * water at (44,5), the talking and gift tiles, and the last battle in the dragon's land followed
 * by the ending. getMap returns the live grid, so a reference taken at the start sees every later
 * change.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 13 and 14: the quest's tiles, the bridge, the final battle and the ending. */
public class QuestTest
{
    private Phone phone = Phone.newGame();
    private DTCharacterSprite hero = phone.hero();

    /**
     * Runs after the field initializers, so the hero of the new game already exists; the huge
     * stats make every fight one-sided.
     */
    @Before
    public void strongHero()
    {
        hero.setMaxHP(9999);
        hero.setHP(9999);
        hero.setHitPoint(999);
    }

    @After
    public void quit()
    {
        phone.quit();
    }

    private void assertSays(String rows)
    {
        assertEquals(DTCharacterSprite.CHATDISPLAY, hero.getDisplayMode());
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf(rows) >= 0);
    }

    private void closeChat()
    {
        // Bounded at ten presses so a chat that never closes fails an assertion later instead of
        // looping forever.
        for(int i = 0; i < 10 && hero.getDisplayMode() == DTCharacterSprite.CHATDISPLAY; i++)
            phone.press("5");
    }

    //steps as a player does: a monster in the way is struck down first
    private void walk(String keys)
    {
        // Each key gets up to five tries: press it, and if the hero hasn't moved, a monster or a
        // turn held him, so 5 strikes before the next try. A key that still moves nothing after
        // five tries is passed over.
        for(int i = 0; i < keys.length(); i++)
        {
            int x = hero.getMapArrayIndexX(), y = hero.getMapArrayIndexY();
            for(int tries = 0; tries < 5 && x == hero.getMapArrayIndexX() && y == hero.getMapArrayIndexY(); tries++)
            {
                phone.press(keys.substring(i, i + 1));
                if(x == hero.getMapArrayIndexX() && y == hero.getMapArrayIndexY())
                    phone.press("5");
            }
        }
    }

    @Test
    public void theRingRaisesSwordAndArmorAndTheyLayTheBridge()
    {
        byte[][] map = phone.maps().getMap();
        phone.place(50, 41);
        walk("6");
        assertSays("You have obtaine\nd Dragon Ring\n");
        assertTrue(hero.hasItem(420));
        closeChat();
        walk("6");
        // Reads [y][x]: the ring's tile at (51,41) holds 0 once the ring is taken.
        assertEquals(0, map[41][51]);        //the ring's spot, emptied

        phone.place(52, 16);
        walk("8");
        // With the ring held, tile 37 marks the sword's spot at (52,18), one step below the hero
        // at (52,17).
        assertEquals(37, map[18][52]);
        walk("8");
        assertSays("You have obtaine\nd Dragon Sword\n");
        assertTrue(hero.hasItem(115));
        // Taking the Dragon Sword removes the Knife, ID 101.
        assertFalse(hero.hasItem(101));      //no more Knife
        closeChat();

        phone.place(19, 49);
        walk("8");
        assertEquals(32, map[51][19]);
        walk("8");
        assertSays("You have obtaine\nd Dragon Armor\n");
        assertTrue(hero.hasItem(225));
        closeChat();

        phone.place(43, 4);
        // Standing at (43,5) with sword and armor lays tile 4 where the water was, and two rights
        // then cross it to (45,5).
        assertEquals(DTMapManager.WATER, map[5][44]);
        walk("8");
        assertEquals(4, map[5][44]);
        walk("66");
        phone.assertAt(45, 5);
    }

    @Test
    public void withoutSwordAndArmorTheWaterStaysAndTheSwordHides()
    {
        phone.place(43, 4);
        walk("8");
        phone.press("6");
        // Without them the water at (44,5) stays and blocks the step right.
        phone.assertAt(43, 5);
        assertEquals(DTMapManager.WATER, phone.maps().getMap()[5][44]);
        phone.place(52, 16);
        walk("88");
        // Without the ring, walking onto (52,18) gives no Dragon Sword.
        assertFalse(hero.hasItem(115));
    }

    @Test
    public void theQuestsWordsAndGiftsStandAtTheirTiles()
    {
        phone.place(40, 2);
        walk("6");
        assertSays("Sand of Stoa.\n");
        closeChat();

        phone.place(11, 34);
        walk("6");
        assertSays("To inspect what ");
        closeChat();

        phone.place(42, 43);
        walk("6");
        assertSays("Chocobo casts a ");
        // The gift at (43,43) sets the hero's exp to 500.
        assertEquals(500, ((Integer)Phone.field(hero, "exp")).intValue());
        closeChat();

        phone.place(58, 59);
        walk("6");
        assertSays("You have obtaine\nd Holly Sword\n");
        assertTrue(hero.hasItem(125));
    }

    @Test
    public void theDragonsSpiritsFallAndTheEndingFollows() throws Exception
    {
        phone.place(55, 4);
        walk("6");
        // Stepping to (56,4) enters the dragon's land, region x 56 to 63, y 0 to 7, bringing in 11
        // sprites.
        phone.assertAt(56, 4);
        assertSays("I don't really e");
        assertEquals(11, phone.sprites().size());
        closeChat();

        // Up to 600 rounds: strike any sprite beside the hero, else wait 50 ms for one to come,
        // about 30 s of waiting at most.
        for(int wait = 0; wait < 600 && phone.sprites().size() > 0; wait++)
        {
            char key = phone.besideKey();
            if(key != 0)
                phone.press(key + "5");
            else
                Phone.sleep(50);
        }
        assertEquals(0, phone.sprites().size());
        assertSays("err....you are i");
        phone.press("555");                  //three pages
        assertEquals(DTCharacterSprite.NORMALDISPLAY, hero.getDisplayMode());

        phone.press("6");                    //the next step, still in the dragon's land
        // State 5 is the ending; cgstate is polled for up to 10 s until it reaches 4.
        assertEquals(5, phone.state());
        assertTrue(phone.plays("end.ott"));
        for(int wait = 0; wait < 200 && ((Integer)Phone.field(phone.game, "cgstate")).intValue() < 4; wait++)
            Phone.sleep(50);
        assertEquals(4, ((Integer)Phone.field(phone.game, "cgstate")).intValue());
    }
}
