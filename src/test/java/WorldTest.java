/*
 * Checks a new game on the world map through key presses and the live game thread: the starting
 * screen and tune, walking and turning, region changes, the map's edges, monsters coming to fight,
 * the hero's strikes and rewards, defeat, and HP coming back over time. Several tests wait in 50
 * ms steps for the game's own thread to move monsters or change HP, each with a bound so a failure
 * ends in an assertion rather than a hang.
 */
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

    //waits for a monster to come beside the hero, and turns to face it
    private DTMonsterSprite faceMonster()
    {
        // Waits up to 300 times 50 ms, about 15 s, for a monster beside the hero; pressing its
        // direction then turns him to face it.
        for(int wait = 0; wait < 300 && phone.besideKey() == 0; wait++)
            Phone.sleep(50);
        char key = phone.besideKey();
        assertTrue("no monster came", key != 0);
        phone.press("" + key);
        return (DTMonsterSprite)phone.scene().getTargetSprite();
    }

    @Test
    public void newGameShowsTheWorldWithTheHeroAndTheMapTune() throws Exception
    {
        assertEquals(1, phone.maps().getCurrentMap());
        // The hero starts at tile (3,4) in region (0,0).
        phone.assertAt(3, 4);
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
        // 6 steps right; 444 walks back to (2,4), and a fourth 4 only turns him because (1,4) is
        // water.
        phone.press("6");
        phone.assertAt(4, 4);
        assertEquals(DTSprite.FACERIGHT, hero.getDirection());
        phone.press("444");
        phone.assertAt(2, 4);
        phone.press("4");
        phone.assertAt(2, 4);                //water at (1,4)
        assertEquals(DTSprite.FACELEFT, hero.getDirection());
        phone.press("8");
        phone.assertAt(2, 5);
        assertEquals(DTSprite.FACEDOWN, hero.getDirection());
        // Five ups take y from 5 to 0; the other two presses move nothing at the top row.
        phone.press("2222222");
        phone.assertAt(2, 0);                //the map's top row
        assertEquals(DTSprite.FACEUP, hero.getDirection());
    }

    @Test
    public void steppingIntoAnotherRegionShowsIt()
    {
        // Five rights move x from 3 to 8, and 8 / 8 = region 1; one left to 7 is region 0 again.
        phone.press("66666");
        phone.assertAt(8, 4);
        assertEquals(1, hero.getMapX());
        phone.press("4");
        assertEquals(0, hero.getMapX());
    }

    @Test
    public void theMapsEndStopsTheHeroAtEachSide()
    {
        DTMapManager maps = phone.maps();
        // canPlaceSprite takes the row first; -1 and 64 fall off either axis of the 64 by 64 grid.
        assertFalse(maps.canPlaceSprite(-1, 3));
        assertFalse(maps.canPlaceSprite(64, 3));
        assertFalse(maps.canPlaceSprite(3, -1));
        assertFalse(maps.canPlaceSprite(3, 64));
        phone.place(0, 12);
        phone.press("4");
        phone.assertAt(0, 12);
        phone.place(63, 63);
        phone.press("68");
        phone.assertAt(63, 63);
    }

    @Test
    public void monstersOfANewRegionComeTurnAndHit()
    {
        phone.press("66666");
        // Entering region (1,0) brings in three slimes.
        assertEquals(3, phone.sprites().size());  //the slimes of region (1,0)
        int x = hero.getMapArrayIndexX(), y = hero.getMapArrayIndexY();
        assertNotNull(faceMonster());        //a monster stands there: turn, no step
        phone.assertAt(x, y);
        // Waits up to 5 s for the first hit.
        for(int wait = 0; wait < 100 && hero.getHP() == 20; wait++)
            Phone.sleep(50);
        //slime hit point 1 less DEF 1: at least 1
        assertTrue("hp " + hero.getHP(), hero.getHP() < 20 && hero.getHP() >= 20 - phone.sprites().size());
    }

    @Test
    public void atNoHpTheHeroIsBackAtTheCastleAndTheMonstersGone()
    {
        // Max HP is set to 30 before the fight, and HP 1 lets the next hit end it.
        hero.setMaxHP(30);
        phone.press("66666");
        faceMonster();
        hero.setHP(1);
        for(int wait = 0; wait < 100 && phone.sprites().size() > 0; wait++)
            Phone.sleep(50);
        assertEquals(0, phone.sprites().size());
        phone.assertAt(4, 4);
        // Defeat puts the hero at (4,4) with HP 10 and clears every monster.
        assertEquals(10, hero.getHP());
    }

    @Test
    public void fiveFacingAMonsterTakesStrOffItsHpAndKillingPays()
    {
        phone.press("66666");
        DTMonsterSprite monster = faceMonster();
        int hp = monster.getHP();
        // The hero's STR of 1 takes 1 off the monster's HP.
        phone.press("5");
        assertEquals(hp - 1, monster.getHP());

        hero.setHitPoint(50);
        hero.setExp(4);
        // STR 50 kills it, and the exp 4 set just before pushes him over LVUP.
        phone.press("5");
        assertEquals(-1, phone.sprites().getSpritePosition(monster));
        //exp 4 + the monster's reaches LVUP 5: level 2, next at 5 + 1*1
        assertEquals(2, ((Integer)Phone.field(hero, "lv")).intValue());
        assertEquals(6, ((Integer)Phone.field(hero, "lvupexp")).intValue());
        // The reward is 20 plus the monster's exp / 3 with integer division, plus 1.
        assertEquals(20 + monster.getExp() / 3 + 1, ((Integer)Phone.field(hero, "account")).intValue());
    }

    @Test
    public void hpComesBackWhileTheGameRuns()
    {
        hero.setHP(10);
        // Waits up to 240 times 50 ms, 12 s, for HP to rise; it must rise above 10 but not past
        // 15.
        for(int wait = 0; wait < 240 && hero.getHP() == 10; wait++)
            Phone.sleep(50);
        assertTrue("hp " + hero.getHP(), hero.getHP() > 10 && hero.getHP() <= 15);
    }
}
