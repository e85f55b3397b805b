/*
 * Keeps one shared list of non-hero sprites for the map and refills it as the hero moves. On map 1
 * the list is filled with a team of monsters chosen from the hero's 8x8-tile section, and on map 2
 * with a fixed cast of civilians. Both kinds of sprite are built from spriteimg, so loadMonsterImg
 * or loadCivilianImg has to run before the matching place call. The same list answers lookups by
 * map-array index, position and identity. It is drawn each frame, filtered to the hero's current
 * section, with the hero drawn last.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite manager, placing actor sprite on the map, when its map x,y is same
 * as hero's
 */
public class DTSpriteManager {

    /**
     * Not read anywhere in this class; other classes may read it.
     */
    public static final int INDEXOFHERO = 0;
    /**
     * Civilian column indices, passed to setImgColPos. They share values 0 to 9 with the monster
     * constants below, so an index only has meaning against whichever sheet is loaded into
     * spriteimg.
     */
    public static final int ICONWIFE = 0;
    public static final int ICONDAUGHTER = 1;
    public static final int ICONHUSBAND = 2;
    public static final int ICONSON = 3;
    public static final int ICONKING = 4;
    public static final int ICONGRANDFA = 5;
    public static final int ICONGRANDMOM = 6;
    public static final int ICONWORKER = 7;
    public static final int ICONPRINCESS = 8;
    public static final int ICONPREMIER = 9;
    public static final int ICONWARRIOR = 10;
    /**
     * Monster race codes, passed to createMonster. Each one selects that race's stat set and is
     * stored on the DTMonsterSprite.
     */
    public static final int ICONSLIME = 0;
    public static final int ICONHAIRMON = 1;
    public static final int ICONFLYSLIME = 2;
    public static final int ICONPURPLEMON = 3;
    public static final int ICONBATMON = 4;
    public static final int ICONREDDRAGON = 5;
    public static final int ICONSKELETON = 6;
    public static final int ICONWIZARD = 7;
    public static final int ICONGIANTMON = 8;
    public static final int ICONSPIRIT = 9;
    /**
     * Team selectors for the private placeMonsters. Each value stands for one fixed roster and
     * layout.
     */
    public static final int TEAMSPLIT1 = 1;
    public static final int TEAMSPLIT2 = 2;
    public static final int TEAMSPLIT3 = 3;
    public static final int TEAMSPLIT4 = 4;
    public static final int TEAMSPLIT5 = 5;
    public static final int TEAMSPLIT6 = 6;
    public static final int TEAMSPLIT7 = 7;
    public static final int TEAMSPLIT8 = 8;
    public static final int TEAMSPLIT9 = 9;
    public static final int TEAMSPLIT10 = 10;
    public static final int TEAMSPLIT11 = 11;
    private int bufferSize = 4096;
    /**
     * Holds every sprite except the hero. Monsters and civilians share it, so each place call
     * clears it first, and whatever stood there before is dropped.
     */
    private DTVector spritelist = new DTVector();
    /**
     * Single sheet shared by every monster and civilian built after it is loaded. It stays null
     * until one of the load methods succeeds.
     */
    private Image spriteimg;
    private Image heroimg;
    private DTCharacterSprite hero;
    /**
     * Section coordinates where monsters were last generated. The field starts at 0, so a first
     * call while the hero is already in section (0,0) is not treated as a new section.
     */
    private int monsterMapX;
    private int monsterMapY;
    /**
     * Set when the hero reaches a section different from the stored one. It is cleared once the
     * team for that section is placed, so monsters spawn only once per arrival.
     */
    private boolean setNewMonster;
    private DTMonsterSprite boss;
    private byte[] trackData;
    private byte[] msgBuf;
    private InputStream txtStream;

    public DTSpriteManager() {
        //Bitmap on the map
        try {
            // If createImage throws, the error is swallowed and heroimg stays null, but createHero
            // still runs.
            heroimg = Image.createImage("/hero.png");
        } catch (Exception e) {               
        }
        // The hero exists from construction, so paint and generateMonster can read hero straight
        // away.
        createHero();
    }

    /**
     * Draws a 2x2-tile cut of the sprite sheet through a clip window; paint calls this only in
     * section (7,0).
     */
    public void drawDragonSprite(Graphics g) {
        // The clip is x 48, y 40, 32 by 32 pixels. It is moved up 8 pixels from tile row 3, so the
        // cut sits half a tile higher than the grid.
        g.setClip(3 * 16, 3 * 16 - 8, 2 * 16, 2 * 16);
        // The sheet's origin is placed at (48, -8), so the window shows sheet columns 0 to 31 and
        // rows 48 to 79. For example, screen y 40 minus origin -8 gives sheet row 48.
        g.drawImage(spriteimg, 3 * 16, -8, 0);
        // Restores the full 128x128 view (8 tiles of 16 pixels) so that later drawing, including
        // the hero, is not cut off.
        g.setClip(0, 0, 8 * 16, 8 * 16);
    }

    public void createHero() {
        // Builds a new hero from heroimg with 16x16 frames. Anything that fetched the old hero
        // through getHero still holds the replaced object.
        hero = new DTCharacterSprite(heroimg, 16, 16);
        // Starting map-array position (3,4). Monsters and civilians are placed in the same index
        // space.
        hero.setMapArrayIndexX(3);
        hero.setMapArrayIndexY(4);
    }

    public DTCharacterSprite getHero() {
        return hero;
    }

    /**
     * Replaces the shared sheet. This must run before monsters are created, because createMonster
     * hands spriteimg to each new monster.
     */
    public void loadMonsterImg() {
        try {
            // On failure the exception is ignored and spriteimg keeps its previous sheet, or null
            // if none was ever loaded.
            spriteimg = Image.createImage("/monsters.png");
        } catch (Exception e) {
        }
    }

    /**
     * Swaps in the civilian sheet. placeCivilian reads it, so this has to run before that call.
     */
    public void loadCivilianImg() {
        try {
            spriteimg = Image.createImage("/civilian.png");
        } catch (Exception e) {
        }
    }

    /**
     * Spawns monsters once per arrival in a section. The first block records the section and
     * raises the flag. The second block picks a team, rebuilds the list and lowers the flag, so
     * staying in a section keeps the current list, including any removals made through
     * deleteSprite.
     */
    private void generateMonster() {
        if (!setNewMonster) {
            // Example: the stored section is (1,1) and the hero moves to (2,1). The coordinates
            // differ, so (2,1) is stored and spawning is armed. Coming back to (1,1) later arms it
            // again.
            if (hero.getMapX() != monsterMapX || hero.getMapY() != monsterMapY) {
                //the new place hero lands on
                monsterMapX = hero.getMapX();
                monsterMapY = hero.getMapY();
                setNewMonster = true;
            }
        }
        if (setNewMonster) {
            // Single-section cases are tested before the block ranges further down. The first
            // match wins, so these override the wider rules; for example (2,1) gets team 3 instead
            // of the team 1 that the 0..2 block would give it.
            if (hero.getMapX() == 7 && hero.getMapY() == 0) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT9);
            } else if (hero.getMapX() == 0 && hero.getMapY() == 0) {
                // Sections (0,0) and (5,5) are cleared and left without monsters.
                removeAllSprite();
            } else if (hero.getMapX() == 5 && hero.getMapY() == 5) {
                removeAllSprite();
            } else if (hero.getMapX() == 0 && hero.getMapY() == 2) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT2);
            } else if (hero.getMapX() == 2 && hero.getMapY() == 0) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT2);
            } else if (hero.getMapX() == 2 && hero.getMapY() == 1) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT3);
            } else if (hero.getMapX() == 2 && hero.getMapY() == 2) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT3);
            } else if (hero.getMapX() == 0 && hero.getMapY() == 3) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT3);
            } else if (hero.getMapX() == 1 && hero.getMapY() == 3) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT4);
            } else if (hero.getMapX() == 1 && hero.getMapY() == 4) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT8);
            } else if (hero.getMapX() == 2 && hero.getMapY() == 3) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT5);
            } else if (hero.getMapX() == 7 && hero.getMapY() == 7) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT7);
            } else if (hero.getMapX() == 6 && hero.getMapY() == 5) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT6);
            } else if (hero.getMapX() == 7 && hero.getMapY() == 2) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT10);
            } else if (hero.getMapX() == 6 && hero.getMapY() == 2) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT10);
            }else if (hero.getMapX() == 2 && hero.getMapY() == 6) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT11);
            } else if (hero.getMapX() >= 0 && hero.getMapX() <= 2 && hero.getMapY() >= 0 && hero.getMapY() <= 2) {
                //slime and flying slime monster place
                removeAllSprite();
                // Catches the rest of the top-left 3x3 block. For example (1,1) matches no
                // single-section case and lands here with team 1.
                placeMonsters(hero, TEAMSPLIT1);
            } else if (hero.getMapX() >= 3 && hero.getMapX() <= 4 && hero.getMapY() >= 0 && hero.getMapY() <= 2) {
                removeAllSprite();
                // Columns 3 and 4 form a two-wide block, while the blocks beside them are three
                // wide (0..2 and 5..7).
                placeMonsters(hero, TEAMSPLIT4);
            } else if (hero.getMapX() >= 5 && hero.getMapX() <= 7 && hero.getMapY() >= 0 && hero.getMapY() <= 2) {
                //place giant monster
                removeAllSprite();
                // Also reached by (5,1), (6,0), (6,1), (5,2) and similar cells, but not by (7,0),
                // (6,2) or (7,2), which are caught earlier.
                placeMonsters(hero, TEAMSPLIT8);
            } else if (hero.getMapX() >= 0 && hero.getMapX() <= 2 && hero.getMapY() >= 3 && hero.getMapY() <= 5) {
                //place wizard
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT7);
            } else if (hero.getMapX() >= 3 && hero.getMapX() <= 4 && hero.getMapY() >= 3 && hero.getMapY() <= 5) {
                //place flying slime
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT3);
            } else if (hero.getMapX() >= 5 && hero.getMapX() <= 7 && hero.getMapY() >= 3 && hero.getMapY() <= 5) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT5);
            } else if (hero.getMapX() >= 0 && hero.getMapX() <= 2 && hero.getMapY() >= 6 && hero.getMapY() <= 7) {
                removeAllSprite();
                // The bottom rows cover y 6 to 7 only, so the whole grid handled here is 8 by 8
                // sections.
                placeMonsters(hero, TEAMSPLIT8);
            } else if (hero.getMapX() >= 3 && hero.getMapX() <= 4 && hero.getMapY() >= 6 && hero.getMapY() <= 7) {
                removeAllSprite();
                placeMonsters(hero, TEAMSPLIT5);
            } else if (hero.getMapX() >= 5 && hero.getMapX() <= 7 && hero.getMapY() >= 6 && hero.getMapY() <= 7) {
                removeAllSprite();
                // The last range branch; only coordinates outside 0..7 reach the else branch below
                // it.
                placeMonsters(hero, TEAMSPLIT5);
            } else {
                //Clear monsters when hero runs away from current place
                removeAllSprite();
            }
            // Lowering the flag here stops a re-spawn on the next call while the hero stays in the
            // same section.
            setNewMonster = false;
        }
    }

    // places a team of monsters inside the hero's current map section
    private void placeMonsters(DTCharacterSprite hero, int team) {
        // Positions every monster at section * 8 + offset, so offsets of 0 to 7 keep each one
        // inside the hero's 8x8-tile section. Example: hero in section (2,1) with team 3 puts the
        // first flying slime at (2*8+6, 1*8+2) = (22,10). A team value outside 1..11 adds nothing,
        // and the parameter hides the hero field of the same name.
        if (team == TEAMSPLIT1) {
            //slime and flying slime monster place
            DTMonsterSprite tmp = createMonster(ICONSLIME, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 2);
            // Each monster is appended, so list order follows creation order. That order decides
            // which sprite getDTSprite and getSpritePosition find first.
            spritelist.addElement(tmp);
            tmp = createMonster(ICONFLYSLIME, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSLIME, hero.getMapX() * 8 + 2, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT2) {
            // Team 2 is three monsters: one flying slime and two skeletons side by side at offsets
            // (3,5) and (4,5).
            DTMonsterSprite tmp = createMonster(ICONFLYSLIME, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSKELETON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSKELETON, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT3) {
            DTMonsterSprite tmp = createMonster(ICONFLYSLIME, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSKELETON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONHAIRMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT4) {
            // Team 4 has four members: a skeleton, a flying slime and two bat monsters stacked in
            // column 4.
            DTMonsterSprite tmp = createMonster(ICONSKELETON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONFLYSLIME, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 3);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT5) {
            DTMonsterSprite tmp = createMonster(ICONWIZARD, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 1);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONPURPLEMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 1);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT6) {
            // Team 6 is five monsters set on a diagonal from offset (2,6) up to (6,2).
            DTMonsterSprite tmp = createMonster(ICONREDDRAGON, hero.getMapX() * 8 + 2, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONPURPLEMON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSKELETON, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 4);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 5, hero.getMapY() * 8 + 3);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT7) {
            // Team 7 has six members, with a red dragon and two giant monsters among them.
            DTMonsterSprite tmp = createMonster(ICONREDDRAGON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 4);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONWIZARD, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 5, hero.getMapY() * 8 + 1);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT8) {
            DTMonsterSprite tmp = createMonster(ICONREDDRAGON, hero.getMapX() * 8 + 2, hero.getMapY() * 8 + 4);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 3);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 1);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT9) {
            // Team 9 is eleven spirits in rows at offsets 1, 2, 5 and 6. generateMonster uses it
            // only for section (7,0), the section where paint also calls drawDragonSprite.
            DTMonsterSprite tmp;
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 2, hero.getMapY() * 8 + 1);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 1);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 1);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 5, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 2, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 4, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 2, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONSPIRIT, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT10) {
            // Teams 10 and 11 hold the same six monsters at the same offsets. They differ only in
            // which sections select them.
            DTMonsterSprite tmp = createMonster(ICONREDDRAGON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONREDDRAGON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 5, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
        } else if (team == TEAMSPLIT11) {
            DTMonsterSprite tmp = createMonster(ICONREDDRAGON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 5);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONREDDRAGON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 1, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONBATMON, hero.getMapX() * 8 + 6, hero.getMapY() * 8 + 6);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 3, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
            tmp = createMonster(ICONGIANTMON, hero.getMapX() * 8 + 5, hero.getMapY() * 8 + 2);
            spritelist.addElement(tmp);
        }
    }

    /**
     * Builds one monster of the given race at an absolute map-array position. The race must be one
     * of the ten monster ICON constants, because any other value leaves monster null and the
     * setter call below then throws NullPointerException.
     */
    private DTMonsterSprite createMonster(int race, int x, int y) {
        //create monster icons
        DTMonsterSprite monster = null;
        if (race == ICONSLIME) {
            //Slime monster
            monster = new DTMonsterSprite(spriteimg, 16, 16, 10,1, 1, race, 850);
        } else if (race == ICONHAIRMON) {
            monster = new DTMonsterSprite(spriteimg, 16, 16, 25,5, 4, race, 1000);
        }else if (race == ICONFLYSLIME) {
            //Flying slime monster
            monster = new DTMonsterSprite(spriteimg, 16, 16, 25,4, 2, race, 750);
        }else if (race == ICONPURPLEMON) {
            // The purple monster's third stat is 85, while its first two numbers are close to the
            // spirit's (95,9 against 95,35).
            monster = new DTMonsterSprite(spriteimg, 16, 16, 95,9, 85, race, 900);
        }else if (race == ICONBATMON) {
            monster = new DTMonsterSprite(spriteimg, 16, 16, 45,15, 30, race, 550);
        }else if (race == ICONREDDRAGON) {
            // The red dragon and the giant monster carry by far the largest numbers in the table,
            // for example 215 and 450 for the dragon.
            monster = new DTMonsterSprite(spriteimg, 16, 16, 215,40, 450, race, 800);
        }else if (race == ICONSKELETON) {
            monster = new DTMonsterSprite(spriteimg, 16, 16, 45, 5, 15, race, 1000);
        }else if (race == ICONWIZARD) {
            //Wizard
            monster = new DTMonsterSprite(spriteimg, 16, 16,40,12, 25, race, 1400);
        }else if (race == ICONGIANTMON) {
            monster = new DTMonsterSprite(spriteimg, 16, 16, 245,28, 300, race, 1500);
        }else if (race == ICONSPIRIT) {
            monster = new DTMonsterSprite(spriteimg, 16, 16, 95,35, 50, race, 500);
        }
        //set monster position
        monster.setMapArrayIndexX(x);
        monster.setMapArrayIndexY(y);
        return monster;
    }

    /**
     * Only map 1 triggers monster generation. Any other value returns without touching the list.
     */
    public void placeMonsters(int currentMap) {
        if (currentMap == 1) {
            //place monsters
            generateMonster();
        }
    }

    /**
     * Rebuilds the whole list for map 2 with a fixed cast, which also drops any monsters in it.
     * Positions are absolute map-array indices, not section offsets, and every civilian is given
     * this manager.
     */
    public void placeCivilian(int currentMap) {
        if (currentMap == 2) {
            //place civilian
            removeAllSprite();
            //create weapon shop keeper
            DTCivilianSprite tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(5);
            tmp.setMapArrayIndexY(4);
            tmp.setImgColPos(ICONHUSBAND);
            // The shop's title text; its three items are added below.
            tmp.setMessages("Weapons Shop:");
            tmp.getItemList().addItem(new DTItem("Sword", DTItemManager.IRONSWORD, 1, 250));
            tmp.getItemList().addItem(new DTItem("Armor", DTItemManager.IRONSHIELD, 1, 300));
            // Each shop's list ends with a "none" entry of type EMPTY with value 0.
            tmp.getItemList().addItem(new DTItem("none", DTItemManager.EMPTY, 1, 0));
            // ItemStoreMode marks this sprite as a shop. The gossip civilians below use GossipMode
            // and get no items.
            tmp.setMode(DTCivilianSprite.ItemStoreMode);
            addSprite(tmp);
            //create son
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(2);
            tmp.setMapArrayIndexY(4);
            // The son and the guard below share the ICONSON column, so they look the same.
            tmp.setImgColPos(ICONSON);
            tmp.setMessages("I'm not a kid anymore, but father doesn't permit to go outsite.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            //create item shop
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(5);
            tmp.setMapArrayIndexY(10);
            tmp.setImgColPos(ICONWIFE);
            tmp.setMessages("Item Shop:");
            // The item shop sells two entries, POTION at 20 and GREATPOTION at 40, followed by the
            // "none" entry.
            tmp.getItemList().addItem(new DTItem("Herb", DTItemManager.POTION, 1, 20));
            tmp.getItemList().addItem(new DTItem("Potion", DTItemManager.GREATPOTION, 1, 40));
            tmp.getItemList().addItem(new DTItem("none", DTItemManager.EMPTY, 1, 0));
            tmp.setMode(DTCivilianSprite.ItemStoreMode);
            addSprite(tmp);
            //create guard
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            // The guard stands at (14,20), near the bottom rows used here. Civilians are spread
            // over an area wider than one 8-tile section, so paint shows only those in the hero's
            // current section.
            tmp.setMapArrayIndexX(14);
            tmp.setMapArrayIndexY(20);
            tmp.setImgColPos(ICONSON);
            tmp.setMessages("Welcome PaPu Castle");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(12);
            tmp.setMapArrayIndexY(18);
            tmp.setImgColPos(ICONWIFE);
            tmp.setMessages("The monsters seem to lose control and start     attacking human after Yellow Dragon Revived.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            //Create King
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(10);
            tmp.setMapArrayIndexY(4);
            tmp.setImgColPos(ICONKING);
            // Long messages are joined from literal pieces at compile time; each becomes one
            // message string.
            tmp.setMessages("I'm King of Papu. Warrior will you help my country? "
                    + "The truth is our troops can no longer stand for another attack "
                    + "due to last few disatrous battles.  But, i'm afraid to tell my people "
                    + "how worst situation we have encountered. God bless Papu");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            //Create princess
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(13);
            tmp.setMapArrayIndexY(4);
            tmp.setImgColPos(ICONPRINCESS);
            tmp.setMessages("Due to uncertain military actions, Father is not able to take enough rest. "
                    + " He looks tired and old.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            //Create Premier
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(12);
            tmp.setMapArrayIndexY(6);
            tmp.setImgColPos(ICONPREMIER);
            tmp.setMessages("Our national troops and weaspons are far away to defeat those monster outsite. "
                    + "Seeking for more military funding must be done");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(10);
            tmp.setMapArrayIndexY(6);
            tmp.setImgColPos(ICONGRANDMOM);
            tmp.setMessages("According to ancient inscription: Yellow Dragon was an invinsible creature, "
                    + "it doesn't afraid physical attack. However, you can destory its magic stone, "
                    + "this will bring down Yellow Dragon by depriving its magic power.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            //Create solider
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(10);
            tmp.setMapArrayIndexY(9);
            // Several civilians share ICONWARRIOR and differ only in position and message.
            tmp.setImgColPos(ICONWARRIOR);
            tmp.setMessages("I'm afraid to fight against monsters,but do we have any choice?");
                    tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            //Create solider
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(13);
            tmp.setMapArrayIndexY(9);
            tmp.setImgColPos(ICONWARRIOR);
            tmp.setMessages("Entering this castle requires permission!!");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(4);
            tmp.setMapArrayIndexY(18);
            tmp.setImgColPos(ICONGRANDFA);
            tmp.setMessages("This is an old story: When Yellow Draogn conquered the world and monsters lost control. "
                    + " A man who wore Dragon Armor with Dragon Sword carried, will again bring the world back to peace.");
                    tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(2);
            tmp.setMapArrayIndexY(20);
            tmp.setImgColPos(ICONWARRIOR);
            tmp.setMessages("You aware the graves surround us, the war took away my family and "
                    + "friends precious life.  And I won't see them again.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(18);
            tmp.setMapArrayIndexY(4);
            tmp.setImgColPos(ICONGRANDMOM);
            tmp.setMessages("You know the legend of Dragon Ring? The Dragon Ring is used for seeking Dragon Sword and "
                    + "Dragon Armor. Dragon Ring will attract these items from underground to surface.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(6);
            tmp.setMapArrayIndexY(20);
            tmp.setImgColPos(ICONWIFE);
            tmp.setMessages("I haven't reached my hundsband for months,I miss him.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(17);
            tmp.setMapArrayIndexY(20);
            tmp.setImgColPos(ICONHUSBAND);
            tmp.setMessages("I acquired a mysterious and powerful magic skill from my master,"
                    + " those monsters should taste it!");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(20);
            tmp.setMapArrayIndexY(21);
            tmp.setImgColPos(ICONGRANDMOM);
            tmp.setMessages("I've found this ancient book from library.  The legend of sword 'Holly Sword' indeed"
                    + " existed in this word, but this required causious inspection on the landscape.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(20);
            tmp.setMapArrayIndexY(14);
            tmp.setImgColPos(ICONHUSBAND);
            tmp.setMessages("The Sand of Stoa is located at the East site of the castle, which is the entry gate "
                    + "to Desert of Death");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(19);
            tmp.setMapArrayIndexY(14);
            tmp.setImgColPos(ICONWIFE);
            tmp.setMessages("As far as i know, no one can survive from Desert of Death.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(10);
            tmp.setMapArrayIndexY(13);
            tmp.setImgColPos(ICONWORKER);
            tmp.setMessages("I'm doing push up now, don't disturb me!");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            //Create daughter
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            // Civilians may stand anywhere in the array. isOverLapped and getDTSprite find them by
            // exact index, just as they find monsters.
            tmp.setMapArrayIndexX(3);
            tmp.setMapArrayIndexY(13);
            tmp.setImgColPos(ICONDAUGHTER);
            tmp.setMessages("Aunt gave me lots of declicious candis!! She is so nice");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(5);
            tmp.setMapArrayIndexY(8);
            tmp.setImgColPos(ICONWARRIOR);
            tmp.setMessages("There will be another battle.  For the sake of my own health, i should buy more potions.");
            tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
            tmp = new DTCivilianSprite(spriteimg, 16, 16, this);
            tmp.setMapArrayIndexX(18);
            tmp.setMapArrayIndexY(10);
            tmp.setImgColPos(ICONWARRIOR);
            tmp.setMessages("After collecting Dragon Ring ,Draong Sword and Dragon Armor their magic power "
                    + "will cast a ranbow bridge at the place of Sand of Stoa, which can "
                    + "lead 'the one' pass through Desert of Death where Yellow Dragon lived.");
                    tmp.setMode(DTCivilianSprite.GossipMode);
            addSprite(tmp);
        } 
    }

    /**
     * The arguments come in y, x order, the reverse of getDTSprite. The check uses map-array
     * indices and stops at the first sprite found on that cell.
     */
    public boolean isOverLapped(int y, int x) {
        for (int i = 0; i < spritelist.size(); i++) {
            DTSprite sprite = (DTSprite) spritelist.elementAt(i);
            // Null entries are skipped, so a hole in the list never counts as an occupant.
            if (sprite != null && sprite.getMapArrayIndexX() == x && sprite.getMapArrayIndexY() == y) {
                return true;
            }
        }
        return false;
    }

    public void removeAllSprite() {
        // Empties the shared list. Both place routines call this before adding, so sprites from
        // the previous map or section never remain.
        spritelist.removeAllElements();
    }

    public void addSprite(DTSprite sprite) {
        spritelist.addElement(sprite);
    }

    public void insertSprite(DTSprite sprite, int position) {
        // The position goes straight to insertElementAt, which lets a caller choose where a sprite
        // falls in the search and paint order.
        spritelist.insertElementAt(sprite, position);
    }

    /**
     * Returns the index of the first entry that equals the given sprite, or -1. The argument's
     * equals is called, so it must be non-null whenever the list holds any non-null entry.
     */
    public int getSpritePosition(DTSprite sprite) {
        // get instance pos
        for (int i = 0; i < spritelist.size(); i++) {
            DTSprite tmpsprite = (DTSprite) spritelist.elementAt(i);
            if (tmpsprite != null) {
                if (sprite.equals(tmpsprite)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public DTSprite getSprite(int pos) {
        // The cast assumes every element is a DTSprite, which holds for everything added through
        // this class.
        return (DTSprite) spritelist.elementAt(pos);
    }

    /**
     * Returns the first sprite on the given cell, or null. If two sprites share a cell, only the
     * one added earlier is found.
     */
    public DTSprite getDTSprite(int indexX, int indexY) {
        // get sprite at the given map index
        for (int i = 0; i < spritelist.size(); i++) {
            DTSprite tmp = (DTSprite) spritelist.elementAt(i);
            if (tmp != null) {
                if (tmp.getMapArrayIndexX() == indexX && tmp.getMapArrayIndexY() == indexY) {
                    return tmp;
                }
            }
        }
        return null;
    }

    public void deleteSprite(DTSprite sprite) {
        // Removes by identity through removeElement. generateMonster does not rebuild the list
        // until the section changes, so a removed monster stays gone while the hero remains there.
        spritelist.removeElement(sprite);
    }

    public int size() {
        return spritelist.size();
    }

    // drawing
    public void paint(Graphics g) {
        for (int i = 0; i < spritelist.size(); i++) {
            DTSprite sprite = (DTSprite) spritelist.elementAt(i);
            // The list can hold sprites from other sections, as placeCivilian does, so this filter
            // keeps them off the screen.
            if (sprite != null && sprite.getMapX() == hero.getMapX() && sprite.getMapY() == hero.getMapY()) {
                sprite.paint(g);
            }
        }
        if (hero.getMapX() == 7 && hero.getMapY() == 0) {
            // drawDragonSprite reads spriteimg, so it shows whichever sheet was loaded last.
            drawDragonSprite(g);
        }
        // The hero is drawn even when the list is empty. It relies on the constructor having
        // created it.
        hero.paint(g);
    }
}
