import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: starts MainWin in MicroEmulator's headless mode, presses the
 * phone's keys through GameCanvas.keyPressed and reads the game's state and
 * what it draws.
 */
public class Phone
{
    /**
     * Key code of the right soft key, the one that pauses.
     */
    public static final int SOFTKEY2 = -7;

    public MainWin midlet;
    public GameCanvas game;

    public Phone()
    {
        // The system class loader makes the MIDlet's classes the same ones the tests cast to.
        Headless.main(new String[] {"--usesystemclassloader", "MainWin"});
        midlet = (MainWin)MIDletBridge.getCurrentMIDlet();
        game = (GameCanvas)field(midlet, "game");
    }

    //title, menu, Start: the world map with a new hero
    public static Phone newGame()
    {
        Phone phone = new Phone();
        phone.press("55");
        return phone;
    }

    //'0'-'9', '#' and '*' are their own key codes
    public void press(String keys)
    {
        // Each key is handled on the test's thread before the next key is pressed.
        for(int i = 0; i < keys.length(); i++)
            game.keyPressed(keys.charAt(i));
    }

    public DTSceneManager scene()
    {
        return (DTSceneManager)field(game, "scenemanager");
    }

    public DTSpriteManager sprites()
    {
        return (DTSpriteManager)field(scene(), "spritemanager");
    }

    public DTMapManager maps()
    {
        return (DTMapManager)field(scene(), "mapmanager");
    }

    public DTCharacterSprite hero()
    {
        return scene().getHero();
    }

    public int state()
    {
        return ((Integer)field(game, "gamestate")).intValue();
    }

    //puts the hero on a tile, as the game does when it moves him
    public void place(int x, int y)
    {
        hero().setMapArrayIndexX(x);
        hero().setMapArrayIndexY(y);
    }

    public void assertAt(int x, int y)
    {
        org.junit.Assert.assertEquals("x", x, hero().getMapArrayIndexX());
        org.junit.Assert.assertEquals("y", y, hero().getMapArrayIndexY());
    }

    //the key towards a sprite beside the hero, or 0 where none stands
    public char besideKey()
    {
        // Order matters: the first match wins, checking up (2, y-1), down (8, y+1), left (4, x-1),
        // then right (6, x+1).
        String keys = "2846";
        int[][] steps = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        for(int i = 0; i < 4; i++)
        {
            if(sprites().getDTSprite(hero().getMapArrayIndexX() + steps[i][0],
                    hero().getMapArrayIndexY() + steps[i][1]) != null)
                return keys.charAt(i);
        }
        return 0;
    }

    //whether the tune the game plays is that resource, and plays
    public boolean plays(String tune) throws Exception
    {
        // Compares only as many bytes as the resource holds.
        Object sound = field(game, "track");
        byte[] data = (byte[])field(sound, "data");
        InputStream in = GameCanvas.class.getResourceAsStream("/" + tune);
        for(int i = 0, c; (c = in.read()) != -1; i++)
        {
            if(data[i] != (byte)c)
                return false;
        }
        // A matching tune that is stopped still counts as false.
        return ((Boolean)field(sound, "playing")).booleanValue();
    }

    //every string and picture the game draws in one frame
    public String screen()
    {
        // Paints one frame on the test's thread into the recording Graphics.
        Screen screen = new Screen();
        game.paint(screen);
        return screen.text.toString();
    }

    public boolean threadRuns()
    {
        // null before the loop starts or after it is dropped.
        Thread thread = (Thread)field(game, "currentThread");
        return thread != null && thread.isAlive();
    }

    //ends the game's own thread
    public void quit()
    {
        game.doPauseApp();
    }

    public static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch(InterruptedException e)
        {
        }
    }

    public static Object field(Object o, String name)
    {
        // Walks up the superclasses because the field may be declared in a parent; a subclass's
        // field of the same name wins.
        for(Class c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch(NoSuchFieldException e)
            {
            }
            catch(IllegalAccessException e)
            {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no field " + name);
    }

    //a Graphics that writes down what is drawn: strings, and [image] for pictures
    static class Screen extends Graphics
    {
        StringBuffer text = new StringBuffer();

        public void drawString(String s, int x, int y, int anchor)
        {
            text.append(s).append('\n');
        }

        public void drawSubstring(String s, int offset, int len, int x, int y, int anchor)
        {
            // A substring is written down as its own line.
            drawString(s.substring(offset, offset + len), x, y, anchor);
        }

        public void drawImage(Image img, int x, int y, int anchor)
        {
            // A null image writes nothing.
            if(img != null)
                text.append("[image ").append(img.getWidth()).append('x').append(img.getHeight()).append("]\n");
        }

        /**
         * Clipping is ignored, so every picture drawn shows up in the text.
         */
        public void setClip(int x, int y, int w, int h) { }
        public void setColor(int rgb) { }
        public void setColor(int r, int g, int b) { }
        public void setFont(Font font) { }
        public void fillRect(int x, int y, int w, int h) { }
        public void drawRect(int x, int y, int w, int h) { }
        public void drawLine(int x1, int y1, int x2, int y2) { }
        public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { }
    }
}
