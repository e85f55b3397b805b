import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Jobs 3 to 6 and 16: a new game on the world map, walking, monsters, fights, rest. */
public class WorldTest
{
    private Phone phone = Phone.newGame();
    private DTCharacterSprite hero = phone.hero();

    @After
    public void quit()
    {
        phone.quit();
    }

    private void assertAt(int x, int y)
    {
        assertEquals("x", x, hero.getMapArrayIndexX());
        assertEquals("y", y, hero.getMapArrayIndexY());
    }

    //the monster beside the hero, and the key that faces it, once one stands there
    private DTMonsterSprite waitForNeighbour(StringBuffer key)
    {
        String keys = "2846";
        int[][] steps = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        for(int wait = 0; wait < 300; wait++)
        {
            for(int i = 0; i < 4; i++)
            {
                DTSprite s = phone.sprites().getDTSprite(hero.getMapArrayIndexX() + steps[i][0],
                        hero.getMapArrayIndexY() + steps[i][1]);
                if(s instanceof DTMonsterSprite)
                {
                    key.append(keys.charAt(i));
                    return (DTMonsterSprite)s;
                }
            }
            Phone.sleep(50);
        }
        fail("no monster came");
        return null;
    }

    @Test
    public void newGameShowsTheWorldWithTheHeroAndTheMapTune() throws Exception
    {
        assertEquals(1, phone.maps().getCurrentMap());
        assertAt(3, 4);
        assertEquals(0, hero.getMapX());
        assertEquals(0, hero.getMapY());
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("HP:20\n") >= 0 && screen.indexOf("LV:1\n") >= 0
                && screen.indexOf("$:20\n") >= 0);
        assertTrue(phone.plays("map.ott"));
    }

    @Test
    public void walkTurnsAndStepsUnlessWaterOrTheMapsEnd()
    {
        phone.press("6");
        assertAt(4, 4);
        assertEquals(DTSprite.FACERIGHT, hero.getDirection());
        phone.press("444");
        assertAt(2, 4);
        phone.press("4");
        assertAt(2, 4);                      //water at (1,4)
        assertEquals(DTSprite.FACELEFT, hero.getDirection());
        phone.press("8");
        assertAt(2, 5);
        assertEquals(DTSprite.FACEDOWN, hero.getDirection());
        phone.press("2222222");
        assertAt(2, 0);                      //the map's top row
        assertEquals(DTSprite.FACEUP, hero.getDirection());
    }

    @Test
    public void steppingIntoAnotherRegionShowsIt()
    {
        phone.press("66666");
        assertAt(8, 4);
        assertEquals(1, hero.getMapX());
        phone.press("4");
        assertEquals(0, hero.getMapX());
    }

    @Test
    public void theMapsEndStopsTheHeroAtEachSide()
    {
        DTMapManager maps = phone.maps();
        assertFalse(maps.canPlaceSprite(-1, 3));
        assertFalse(maps.canPlaceSprite(64, 3));
        assertFalse(maps.canPlaceSprite(3, -1));
        assertFalse(maps.canPlaceSprite(3, 64));
        phone.place(0, 12);
        phone.press("4");
        assertAt(0, 12);
        phone.place(63, 63);
        phone.press("68");
        assertAt(63, 63);
    }

    @Test
    public void monstersOfANewRegionComeTurnAndHit()
    {
        phone.press("66666");
        assertEquals(3, phone.sprites().size());  //the slimes of region (1,0)
        StringBuffer key = new StringBuffer();
        waitForNeighbour(key);
        for(int wait = 0; wait < 100 && hero.getHP() == 20; wait++)
            Phone.sleep(50);
        //slime hit point 1 less DEF 1: at least 1
        assertTrue("hp " + hero.getHP(), hero.getHP() < 20 && hero.getHP() >= 20 - phone.sprites().size());
        int before = hero.getMapArrayIndexX() * 100 + hero.getMapArrayIndexY();
        phone.press(key.toString());         //a monster stands there: turn, no step
        assertEquals(before, hero.getMapArrayIndexX() * 100 + hero.getMapArrayIndexY());
    }

    @Test
    public void atNoHpTheHeroIsBackAtTheCastleAndTheMonstersGone()
    {
        hero.setMaxHP(30);
        phone.press("66666");
        waitForNeighbour(new StringBuffer());
        hero.setHP(1);
        for(int wait = 0; wait < 100 && phone.sprites().size() > 0; wait++)
            Phone.sleep(50);
        assertEquals(0, phone.sprites().size());
        assertAt(4, 4);
        assertEquals(10, hero.getHP());
    }

    @Test
    public void fiveFacingAMonsterTakesStrOffItsHpAndKillingPays()
    {
        phone.press("66666");
        StringBuffer key = new StringBuffer();
        DTMonsterSprite monster = waitForNeighbour(key);
        phone.press(key.toString());
        int hp = monster.getHP();
        phone.press("5");
        assertEquals(hp - 1, monster.getHP());

        hero.setHitPoint(50);
        hero.setExp(4);
        phone.press("5");
        assertEquals(-1, phone.sprites().getSpritePosition(monster));
        //exp 4 + the monster's reaches LVUP 5: level 2, next at 5 + 1*1
        assertEquals(2, ((Integer)Phone.field(hero, "lv")).intValue());
        assertEquals(6, ((Integer)Phone.field(hero, "lvupexp")).intValue());
        assertEquals(20 + monster.getExp() / 3 + 1, ((Integer)Phone.field(hero, "account")).intValue());
    }

    @Test
    public void hpComesBackWhileTheGameRuns()
    {
        hero.setHP(10);
        for(int wait = 0; wait < 240 && hero.getHP() == 10; wait++)
            Phone.sleep(50);
        assertTrue("hp " + hero.getHP(), hero.getHP() > 10 && hero.getHP() <= 15);
    }
}
