/*
 * Runs the game screen as a state machine that moves from title to menu to play to ending,
 * advanced by keyPressed and drawn by paint. A low-priority thread started by doStartApp repaints,
 * sleeps, and then passes the elapsed milliseconds on. The scene manager gets them for monster
 * movement and hero healing, and the ending clock gets them while the game is over. doPauseApp
 * stops that loop by setting isPaused and clearing currentThread. doStartApp starts a new loop
 * only when none is current. The Continue entry rebuilds the hero from two record-store records.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends FullCanvas implements Runnable
{
    /**
     * Static and set by each constructor, capped at 128 pixels per side.
     */
    public static int SCREENHEIGHT, SCREENWIDTH;

    private MainWin mainwin;
    /**
     * Built only when the platform lacks double buffering; paint then draws here and copies the
     * result to the screen.
     */
    private Image offscreen = null;
    private boolean isPaused;

    //gamestate
    private static final int TITLE = 1; //show title
    private static final int GAME_START = 2; //game prepared
    private static final int GAME_PLAYING = 4; //game is playing
    private static final int GAME_END = 5; //game ended

    //menu choice
    private static final int MENUSTART = 0;
    private static final int MENULOAD = 1;

    private int gamestate;
    /**
     * Milliseconds added by run only while in GAME_END; paintEnding picks its scene from this.
     */
    private long animetime;

    //thread delay
    private static final int THREAD_DELAY = 100;
    private Thread currentThread;

    private int menuchoice;
    private DTSceneManager scenemanager;
    /**
     * Ending step counter from 0 to 4; each ending scene draws once, when the counter matches, and
     * then advances it.
     */
    private int cgstate;
    /**
     * Caches the title picture between paintTitle calls; the ending scenes use it briefly and
     * clear it.
     */
    private Image image ;
    private String message;
    private Sound track;
    byte[] trackData;
    private InputStream  soundStream;

    public GameCanvas(MainWin mainwin)
    {
        this.mainwin = mainwin;
        isPaused = false;

        SCREENHEIGHT = this.getHeight();
        SCREENWIDTH = this.getWidth();

        // The screen is treated as at most 128 pixels high and wide, whatever the device reports.
        if(SCREENHEIGHT > 128)
            SCREENHEIGHT = 128;
        if(SCREENWIDTH > 128)
            SCREENWIDTH = 128;
        gamestate = TITLE;
        menuchoice = MENUSTART;
        scenemanager = new DTSceneManager(this);

        if (!this.isDoubleBuffered())
        {
            offscreen = Image.createImage(SCREENWIDTH, SCREENHEIGHT);
        }
        // The theme starts as soon as the canvas exists.
        playMusic(0);
    }

    private void soundPlay(String url){
        try{
          soundStream=this.getClass().getResourceAsStream(url);
          // A missing resource or any read or sound error leaves track unchanged and the game runs
          // silently.
          if (soundStream!=null){
              // Reads at most 400 bytes, so a longer tune is cut short.
              trackData = new byte[400];
              soundStream.read(trackData, 0, trackData.length);
              track = new Sound(trackData, Sound.FORMAT_TONE);
              track.init(trackData, Sound.FORMAT_TONE);
              track.play(0); //set track to be infinite loop
          }
        }
        catch(Exception e){
         
        }
    }
	
    /**
     * 0 is the theme, 1 the map, 2 the town and 3 the ending; any other value plays nothing.
     */
    public void playMusic(int state)
    {
         if (state==0)
           soundPlay("theme.ott");
         else if (state==1)
           soundPlay("map.ott");
         else if (state==2)
           soundPlay("town.ott");
         else if (state==3)
           soundPlay("end.ott");
    }

     public void paintEnding(Graphics g){
        // Timeline: the title card from 0 to 1000 ms, the hero page to 3000, the princess page to
        // 7000, then The End. At animetime 0 the else branch runs, but cgstate 0 fails its check,
        // so nothing draws until the clock advances.
        if (animetime>0 && animetime<1000){
              if (cgstate==0)
              {
                 g.setColor(0);
                 g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
                 g.setColor(0xFFFFFF);
                 g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                 message="Post-DragonAge";
                 // The width is measured with the default font even though the small monospace
                 // font draws the text, and the +16 shifts it 8 pixels right; a 96-pixel text on a
                 // 128 screen gives x = 24.
                 g.drawString(message, (SCREENWIDTH - Font.getDefaultFont().stringWidth(message) + 16 )/ 2, (SCREENHEIGHT) / 2, Graphics.TOP|Graphics.LEFT);
                 cgstate++;
             }
         }
         else if (animetime>=1000 && animetime<3000){
             if (cgstate==1)
             {
                 cgstate++;
                 g.setColor(0);
                 g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
                 g.setColor(0xFFFFFF);
                 g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));                 
                 message="Hero:After defeating Yellow dragon, he has returned the dragon treasures belong to the land and begun his next advanture.";
                 // The first 5 characters go at (60,15), then 23-character lines at x 5 every 15
                 // pixels from y 55; offsets 5, 28, 51 and so on each advance by 23. Anchor 0 is
                 // treated as top-left.
                 g.drawSubstring(message, 0, 5, 60, 15, 0);                 
                 g.drawSubstring(message, 5, 23, 5, 55, 0);
                 g.drawSubstring(message, 28, 23, 5, 70, 0);
                 g.drawSubstring(message, 51, 23, 5, 85, 0);
                 g.drawSubstring(message, 74, 23, 5, 100, 0);
                 g.drawSubstring(message, 97, 23, 5, 115, 0);
                 g.setClip(0,0,SCREENWIDTH,SCREENHEIGHT);
                 try{
                    image = Image.createImage("/anime1.png");
                 }
                 catch(Exception e){
                    //something wrong
                 }
                 g.drawImage(image, 5, 5, 0);
                 // Drops the picture and asks for collection, so only one ending image stays in
                 // memory.
                 image = null;
                 System.gc();
             }
         }
         else if (animetime>=3000 && animetime<7000){
             if (cgstate==2){
                 g.setColor(0);
                 g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
                 g.setColor(0xFFFFFF);
                 cgstate++;
                 g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                 message="Princess: After the victory of the war, the king past away.  The princess inherited the authority to rebuild the country.";
                 g.drawSubstring(message, 0, 9, 60, 13, 0);
                 g.drawSubstring(message, 9, 23, 5, 55, 0);
                 g.drawSubstring(message, 32, 23, 5, 70, 0);
                 g.drawSubstring(message, 55, 23, 5, 85, 0);
                 g.drawSubstring(message, 78, 23, 5, 100, 0);
                 g.drawSubstring(message, 101, 19, 5, 115, 0);
                 g.setClip(0,0,SCREENWIDTH,SCREENHEIGHT);
                 try{
                    image = Image.createImage("/anime2.png");
                 }
                 catch(Exception e){
                   //something wrong
                 }
                 g.drawImage(image, 5, 5, 0);
                 image = null;
                 System.gc();
             }
         }
         else{
             if (cgstate==3){
                 g.setColor(0);
                 g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
                 cgstate++;
                 g.setFont(Font.getDefaultFont());
                 String str;
                 str = "The End";
                 g.setColor(0xFFFFFF);
                 g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2, SCREENHEIGHT / 2 - 8, Graphics.TOP|Graphics.LEFT);
             }
         }
     }
    
    public synchronized void keyRepeated(int keycode)
    {
        // Holding a key acts as repeated presses.
        keyPressed(keycode);
    }

    public synchronized void keyPressed(int keycode)
    {
        // The pause toggle does not return, so the later checks still see this key.
        if(FullCanvas.KEY_SOFTKEY2 == keycode)
        {
            if(isPaused)
            {
                this.doStartApp();
            }
            else
            {
                this.doPauseApp();
            }
        }

        // Returning here keeps the same press of 5 from also choosing a menu entry below.
        if(gamestate == TITLE && KEY_NUM5 == keycode)
        {
            gamestate = GAME_START;
            return;
        }

        if(gamestate == GAME_START && (KEY_NUM2 == keycode || FullCanvas.KEY_NUM8 == keycode))
        {
            // Keys 2 and 8 both flip between the two entries, 0 to 1 to 0.
            menuchoice = (menuchoice + 1) %2;
        }

        if(gamestate == GAME_START && KEY_NUM5 == keycode)
        {
            // The map music starts before either choice is applied.
            playMusic(1);
            if(menuchoice == MENUSTART)
                gamestate = GAME_PLAYING;
            else if(menuchoice == MENULOAD)
                loadHeroRS();
        }

        // Because the Start choice above sets GAME_PLAYING first, the press of 5 that chose it
        // also reaches the scene manager.
        if(gamestate == GAME_PLAYING)
        {
            scenemanager.keyPressed(keycode);
        }
                
    }

    private void loadHeroRS()
    {
        try
        {
            // Record 1 holds the stats as dash-separated numbers, and record 2 holds the items.
            RecordStore rs = RecordStore.openRecordStore(DTCharacterSprite.HERORS, true);
            DTCharacterSprite hero = scenemanager.getHero();
            byte[] data = rs.getRecord(1);
            // Existing items are cleared so the loaded inventory replaces them, not adds to them.
            hero.getAllHeroItems().removeAllItem();
            int index, id, quan;
            String str, text = new String(data);

            //set lv
            index = text.indexOf("-");
            hero.setLv(Integer.parseInt(text.substring(0, index)));
            text = text.substring(index + 1);

            //set hp
            index = text.indexOf("-");
            hero.setHP(Integer.parseInt(text.substring(0, index)));
            text = text.substring(index + 1);

            //set max hp
            index = text.indexOf("-");
            hero.setMaxHP(Integer.parseInt(text.substring(0, index)));
            text = text.substring(index + 1);

            //set attack point
            index = text.indexOf("-");
            hero.setHitPoint(Integer.parseInt(text.substring(0, index)));
            text = text.substring(index + 1);

            //set def
            index = text.indexOf("-");
            hero.setDef(Integer.parseInt(text.substring(0, index)));
            text = text.substring(index + 1);

            //set exp
            index = text.indexOf("-");
            hero.setExp(Integer.parseInt(text.substring(0, index)));
            text = text.substring(index + 1);

            //set levelup exp
            index = text.indexOf("-");
            hero.setLvUpExp(Integer.parseInt(text.substring(0, index)));
            text = text.substring(index + 1);
            
            //set account
            index = text.indexOf("-");
            // Takes everything after the next dash as the account, so the field between level-up
            // experience and account is not read.
            hero.setAccount(Integer.parseInt(text.substring(index + 1)));

            data = rs.getRecord(2);
            text =  new String(data);

            // Record 2 repeats id-quantity- pairs; for example "3-2-5-1-" yields items 3 x2 and 5
            // x1. The loop ends when no dash remains or a dash is first.
            while((index = text.indexOf("-")) > 0)
            {
                //get item id
                id = Integer.parseInt(text.substring(0, index));
                text = text.substring(index + 1);
                index = text.indexOf("-");
                quan = Integer.parseInt(text.substring(0, index));
                // Ids not matched below keep the name "Unknown".
                str = "Unknown";
                if(id == DTItemManager.POTION)//herb
                {
                    str = "Herb";
                }
                else if(id == DTItemManager.GREATPOTION)
                {
                    str = "Potion";
                }
                else if(id == DTItemManager.KNIFE)//knife
                {
                    str = "Knife";
                }
                else if(id == DTItemManager.IRONSWORD)//sword
                {
                    str = "Sword";
                }
                else if(id == DTItemManager.IRONSHIELD)//shield
                {
                    str = "Shield";
                }
                else if(id == DTItemManager.DRAGONSWORD)//dsword
                {
                    str = "DSword";
                }
                else if(id == DTItemManager.DRAGONSHIELD)//darmor
                {
                    str = "DArmor";
                }
                else if(id == DTItemManager.DRAGONRING) //dring
                {
                    str = "DRing";
                }
                else if(id == DTItemManager.HOLLYSWORD) //H sword
                {
                    str = "HSword";
                }
                hero.addItemToHero(new DTItem(str, id, quan, 40));
                text = text.substring(index + 1);
            }
            rs.closeRecordStore();
            // The state changes only if every step above succeeded; any exception leaves the menu
            // showing.
            gamestate = GAME_PLAYING;
        }
        catch(Exception e)
        {

        }
    }

    public void setEndGame()
    {
        // Switching state first makes the forced repaint below draw the ending, and run starts
        // counting animetime.
        gamestate = GAME_END;
        playMusic(3);
        menuchoice = MENUSTART;

        this.repaint();
        this.serviceRepaints();
        
        // A fresh offscreen buffer replaces the old one when the platform does not double buffer.
        if(!this.isDoubleBuffered())
        {
            offscreen = Image.createImage(SCREENWIDTH, SCREENHEIGHT);
        }

    }

    public void paint(Graphics g)
    {
        Graphics saved = g;


        // With an offscreen buffer, every state draws into it and the copy at the end puts it on
        // screen.
        if(offscreen != null)
        {
            g = offscreen.getGraphics();
        }

        // A drawing error ends the frame early, but the buffer is still copied and the loop goes
        // on.
        try
        {
            switch(gamestate)
            {
                case TITLE:
                    paintTitle(g);
                    break;
                case GAME_START:
                    paintGameStart(g);
                    break;
                case GAME_PLAYING:
                    scenemanager.paint(g);
                    break;
                case GAME_END:
                    paintEnding(g);
                    break;
            }

            // The pause overlay goes on top of whatever the current state drew.
            if (isPaused)
            {
               paintPaused(g);
            }
        }
        catch(Exception e)
        {
            
        }

        if(g != saved)
        {
            saved.drawImage(offscreen, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // Asks for collection after every frame.
        Runtime.getRuntime().gc();
    }

    public void paintPaused(Graphics g)
    {
        g.setClip(0,0,SCREENWIDTH,SCREENHEIGHT);
        String str;
        g.setFont(Font.getDefaultFont());
        g.setColor(0xFF0000);
        str = "Paused";
        // A red 48x16 box starts at the text's x, behind the word.
        g.fillRect((SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2, SCREENHEIGHT / 2 - 8, 48, 16);
        g.setColor(0xFFFFFF);
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2, SCREENHEIGHT / 2 - 8, Graphics.TOP|Graphics.LEFT);
    }

    //paint menu
    public void paintGameStart(Graphics g)
    {
        // Releases the cached title picture; a later return to the title would load it again.
        image = null;
        g.setClip(0,0,SCREENWIDTH,SCREENHEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
        g.setColor(0xFFFFFF);
        String str;
        str = "Dragon Treasure";
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2, 16, Graphics.TOP|Graphics.LEFT);

        //paint menu
        str = "[   ] Start";
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2, SCREENHEIGHT / 2, Graphics.TOP|Graphics.LEFT);
        if(menuchoice == MENUSTART)
        {
            // The 10x10 marker sits 4 pixels inside the brackets; the Continue row is 32 pixels
            // lower.
            g.fillRect((SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2 + 4, SCREENHEIGHT / 2 + 4,
                    10, 10);
        }
        str = "[   ] Continue";
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2, SCREENHEIGHT / 2 + 32, Graphics.TOP|Graphics.LEFT);
        if(menuchoice == MENULOAD)
        {
            g.fillRect((SCREENWIDTH - Font.getDefaultFont().stringWidth(str)) / 2 + 4,
                    SCREENHEIGHT / 2 + 32 + 4, 10, 10);
        }
    }

    //paint the game title
    public void paintTitle(Graphics g)
    {
        g.setClip(0,0,SCREENWIDTH,SCREENHEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
        // Loads the title picture once and reuses it on later frames.
        if(image == null)
        {
            try
            {
                image = Image.createImage("/title.png");
            }
            catch (Exception e)
            {
                
            }
        }
        g.drawImage(image, 5, 5, 0);
        String str;
        g.setColor(0xFFFFFF);
        str = "Dragon Treasure";
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) )/ 2, 16, Graphics.TOP|Graphics.LEFT);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        str = "Press 5 to start";
        // Positions are measured with the default font while the small font draws, shifted 8
        // pixels right.
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) ) / 2 + 8, 64, Graphics.TOP|Graphics.LEFT);
        str = "Not For Sell";
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) ) / 2 + 8, 80, Graphics.TOP|Graphics.LEFT);
        str = "FREEWARE CODED BY";
        // The credit lines sit 32 and 16 pixels above the bottom edge.
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) ) / 2 + 16, SCREENHEIGHT - 32,
                         Graphics.TOP | Graphics.LEFT);
        str = "coder@mail.example";
        g.drawString(str, (SCREENWIDTH - Font.getDefaultFont().stringWidth(str) ) / 2 + 16, SCREENHEIGHT - 16,
                         Graphics.TOP | Graphics.LEFT);
        // Restores the default font because paintGameStart sets none and draws with whatever is
        // current.
        g.setFont(Font.getDefaultFont());
    }

    /**
     *  main thread
     */
    public void run()
    {

        // Exits when paused or when doPauseApp or doStartApp has replaced currentThread, so at
        // most one loop keeps running.
        while(!isPaused && currentThread == Thread.currentThread())
        {
            long time = System.currentTimeMillis();
            long start = time;

            repaint();
            // Blocks until paint finishes, so the time below is the real drawing time.
            serviceRepaints();

            time = System.currentTimeMillis() - time;

            try
            {
                //wait THREAD_DELAY ms when the frame finished early
                if(time < THREAD_DELAY)
                    Thread.currentThread().sleep(THREAD_DELAY);
                // Sleeps the full 100 ms, not the remainder: a 30 ms frame gives about 130 ms,
                // while a 120 ms frame skips the sleep.
                time = System.currentTimeMillis() - start;
                // The monster and healing updates get the elapsed time in every state, not only
                // during play.
                scenemanager.moveMonster(time);
                scenemanager.getHero().autoCure(time);
                if (gamestate == GAME_END)
                  animetime+=time;
            }
            catch (InterruptedException e)
            {
                
            }
        }
    }

    /**
     * Pause the game
     */
    public void doPauseApp()
    {
        isPaused = true;

        // Draws the Paused overlay before the loop stops.
        repaint();
        serviceRepaints();

        // Clearing this makes run leave its loop after the current pass.
        currentThread = null;

        track.stop();
    }

    /**
     * Start game
     */
    public void doStartApp()
    {
        // The guard stops a second start from creating a second game loop.
        if (currentThread == null)
        {
            isPaused = false;
            track.resume();
            currentThread = new Thread(this);
            currentThread.setPriority(Thread.MIN_PRIORITY);
            currentThread.start();
        }
    }
    

}
