/*
 * Starts the MIDlet in the headless emulator and checks the title screen and its theme tune, the
 * menu marker moved with 2 and 8, and pausing and resuming. Pausing is checked both through the
 * right soft key and through the emulator's own MIDlet lifecycle calls; each must stop the tune
 * and let the game thread end, and resuming must restart both.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import org.microemu.MIDletBridge;

/** Jobs 1, 2 and 15: the title screen, its menu, and pausing. */
public class TitleTest
{
    /**
     * new Phone leaves the game on the title screen, pressing no keys.
     */
    private Phone phone = new Phone();

    @After
    public void quit()
    {
        phone.quit();
    }

    @Test
    public void startShowsTheTitleWithTheThemeTune() throws Exception
    {
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("Dragon Treasure") >= 0);
        assertTrue(screen, screen.indexOf("Press 5 to start") >= 0);
        // The harness records each drawn picture as its size, so this finds the 118 by 118 title
        // picture.
        assertTrue(screen, screen.indexOf("[image 118x118]") >= 0);
        assertTrue(phone.plays("theme.ott"));
        assertTrue(phone.threadRuns());
    }

    @Test
    public void fiveShowsTheMenuAndTwoOrEightMoveTheMarker()
    {
        phone.press("5");
        String screen = phone.screen();
        assertTrue(screen, screen.indexOf("Start") >= 0 && screen.indexOf("Continue") >= 0);
        // The marker starts on Start at 0; 8 moves to Continue at 1 and 2 moves back.
        assertEquals(0, ((Integer)Phone.field(phone.game, "menuchoice")).intValue());
        phone.press("8");
        assertEquals(1, ((Integer)Phone.field(phone.game, "menuchoice")).intValue());
        phone.press("2");
        assertEquals(0, ((Integer)Phone.field(phone.game, "menuchoice")).intValue());
    }

    @Test
    public void rightSoftKeyPausesAndResumes() throws Exception
    {
        // The right soft key, code -7, pauses; 300 ms gives the game loop time to notice and end.
        phone.game.keyPressed(Phone.SOFTKEY2);
        assertTrue(phone.screen().indexOf("Paused") >= 0);
        assertFalse(phone.plays("theme.ott"));
        Phone.sleep(300);
        assertFalse(phone.threadRuns());

        // A second press resumes with a new live thread and the theme tune playing again.
        phone.game.keyPressed(Phone.SOFTKEY2);
        assertTrue(phone.screen().indexOf("Paused") < 0);
        assertTrue(phone.plays("theme.ott"));
        assertTrue(phone.threadRuns());

        //resumed before the old loop woke: only one loop runs on
        Thread old = (Thread)Phone.field(phone.game, "currentThread");
        // Pause and resume follow at once, before the old loop can wake; after 300 ms the thread
        // saved above must have ended.
        phone.game.keyPressed(Phone.SOFTKEY2);
        phone.game.keyPressed(Phone.SOFTKEY2);
        Phone.sleep(300);
        assertFalse(old.isAlive());
    }

    @Test
    public void theEmulatorsPauseAndResumeDoTheSame() throws Exception
    {
        // pauseApp and startApp through the emulator's MIDlet access must behave like the soft
        // key.
        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        assertTrue(phone.screen().indexOf("Paused") >= 0);
        assertFalse(phone.plays("theme.ott"));
        Phone.sleep(300);
        assertFalse(phone.threadRuns());

        MIDletBridge.getMIDletAccess(phone.midlet).startApp();
        assertTrue(phone.plays("theme.ott"));
        assertTrue(phone.threadRuns());
    }
}
