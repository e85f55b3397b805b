/*
 * Drives the game from its title screen to check the option menu opened with '#', the status and
 * item lists, using and equipping items, saving the hero to a record store and continuing from it.
 * A save writes two records, the status first and the items second, as dash-separated text; the
 * continue tests lay out those two records by hand. The record store named by HERORS is opened
 * directly to read or prepare them.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** Jobs 10 to 12: the option menu, saving and continuing. */
public class OptionMenuTest
{
    /**
     * Starts on the title; each test presses "55" for a new game or "585" for Continue itself.
     */
    private Phone phone = new Phone();
    private DTCharacterSprite hero = phone.hero();

    @After
    public void quit()
    {
        phone.quit();
    }

    private String record(int id) throws Exception
    {
        // Opened without creating, so a missing store makes openRecordStore throw instead of
        // returning an empty one.
        RecordStore rs = RecordStore.openRecordStore(DTCharacterSprite.HERORS, false);
        String text = new String(rs.getRecord(id));
        rs.closeRecordStore();
        return text;
    }

    @Test
    public void poundOpensTheMenuWhereItemsAreUsed()
    {
        // "55" starts a new game and # opens the menu on its status page.
        phone.press("55#");
        assertEquals(DTCharacterSprite.OPTIONALDISPLAY, hero.getDisplayMode());
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("MAXHP: 20\nHP: 20\nSTR: 1\nDEF: 1\nEXP: 0\nLVUP: 5\n") >= 0);

        phone.press("8");
        screen = phone.screen();
        assertTrue(screen, screen.indexOf("STAT\nSAVE\nKnife 1\nHerb 2\nITEM\n") >= 0);

        hero.setHP(5);
        phone.press("585");                  //select, down to Herb, use
        assertEquals(20, hero.getHP());      //5 + 25, capped at max HP
        assertEquals(1, hero.getAllHeroItems().getItem(1).getQuantity());
        phone.press("25");                   //up to the Knife, equip it
        // Base STR 1 plus the Knife's 1.
        assertEquals(2, hero.getHitPoint());
        assertTrue(phone.screen().indexOf("Knife 1 E\n") >= 0);

        phone.press("*8");                   //leave the list, on to SAVE
        assertEquals(DTCharacterSprite.SAVEMENU, hero.getMenuChoice());
        phone.press("#");
        assertEquals(DTCharacterSprite.NORMALDISPLAY, hero.getDisplayMode());
    }

    @Test
    public void fiveInSaveWritesTheHeroToTheRecordStore() throws Exception
    {
        phone.press("55");
        // With the game thread stopped, only the frames screen() paints are drawn; the account
        // becomes 20 + 7 = 27.
        phone.quit();                        //the test paints the frames itself
        hero.addAccount(7);
        // # opens the menu, two 8s move to SAVE and 5 saves.
        phone.press("#885");
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("SAVED") >= 0);
        // Status in the order LV, HP, MAXHP, STR, DEF, EXP, LVUP, money, so 27 is the account
        // after the 7 added.
        assertEquals("1-20-20-1-1-0-5-27", record(1));
        // Items as ID and quantity pairs, each value ended by a dash: Knife 101 once, Herb 1
        // twice.
        assertEquals("101-1-1-2-", record(2));
    }

    @Test
    public void continueLoadsTheSavedHero() throws Exception
    {
        // Created if absent; status is added before items so they come back in the order the save
        // writes them.
        RecordStore rs = RecordStore.openRecordStore(DTCharacterSprite.HERORS, true);
        byte[] status = "3-15-30-4-2-7-12-99".getBytes();
        byte[] items = "1-5-105-1-".getBytes();
        rs.addRecord(status, 0, status.length);
        rs.addRecord(items, 0, items.length);
        rs.closeRecordStore();

        phone.press("585");
        // 5, 8 to Continue, 5 loads the save and goes straight to play.
        assertEquals(4, phone.state());      //playing
        assertEquals(15, hero.getHP());
        assertEquals(30, hero.getMaxHP());
        assertEquals(4, hero.getHitPoint());
        assertEquals(2, hero.getDef());
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("LV:3\n") >= 0 && screen.indexOf("$:99\n") >= 0);
        phone.press("#");
        screen = phone.screen();
        assertTrue(screen, screen.indexOf("EXP: 7\nLVUP: 12\n") >= 0);
        phone.press("8");
        screen = phone.screen();
        // "1-5-105-1-" reads back as five Herbs and one Sword.
        assertTrue(screen, screen.indexOf("Herb 5\nSword 1\n") >= 0);
    }

    @Test
    public void continueWithoutASaveLeavesTheMenuAndTheHero()
    {
        phone.press("585");
        // Continue with no save leaves the game on the menu, state 2.
        assertEquals(2, phone.state());      //the menu
        phone.press("85");
        assertEquals(4, phone.state());
        phone.press("#8");
        String screen = phone.screen();
        // The hero from the later Start has the starting Knife and two Herbs.
        assertTrue(screen, screen.indexOf("Knife 1\nHerb 2\n") >= 0);
    }
}
