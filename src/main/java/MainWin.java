/*
 * Entry point: it builds the game canvas, shows it, and forwards the platform's start and pause
 * calls to its doStartApp and doPauseApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main class
 */
public class MainWin extends MIDlet
{
    private GameCanvas game = new GameCanvas(this);
    
    public MainWin()
    {
        Display.getDisplay(this).setCurrent(game);
    }

    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }

    public void startApp()
    {
        game.doStartApp();
    }

    public void pauseApp()
    {
        game.doPauseApp();
    }
}
