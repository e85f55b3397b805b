/*
 * Checks the game's rules on objects built directly, without pressing keys: items healing and
 * equipping, how many characters a chat page holds, which tiles block, how the map loader treats a
 * last row, and whether quest spots and townsfolk can be reached on foot. reach walks a grid
 * breadth first from a start tile and returns the tiles reached, with water, walls, the grid's
 * bounds and a set of "x,y" tiles all stopping it.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** The rules under the jobs: items, chat pages, the maps' tiles and ways. */
public class RulesTest
{
    private DTCharacterSprite hero = new DTCharacterSprite(null, 16, 16);
    private DTItemManager items = hero.getAllHeroItems();

    /**
     * Adds the item only when the hero doesn't already hold that same object, then uses it and
     * hands it back for checks on its state.
     */
    private DTItem use(DTItem item)
    {
        if(items.getItemList().indexOf(item) < 0)
            hero.addItemToHero(item);
        items.useItem(hero, item);
        return item;
    }

    @Test
    public void aPotionHealsFortyUpToMaxHpAndIsGoneAtZero()
    {
        hero.setMaxHP(100);
        hero.setHP(10);
        // Two potions: 10 + 40 = 50 leaves one; at 90 the second heals to the cap of 100, the
        // emptied item leaves the list and the selection falls back from 3 to 0.
        DTItem potion = use(new DTItem("Potion", 2, 2, 40));
        assertEquals(50, hero.getHP());
        assertEquals(1, potion.getQuantity());
        hero.setHP(90);
        hero.setSelectedItem(3);
        use(potion);
        assertEquals(100, hero.getHP());
        assertEquals(-1, items.getItemList().indexOf(potion));
        assertEquals(0, hero.getSelectedItem());
    }

    @Test
    public void anEquippedWeaponOrShieldReplacesTheOneBefore()
    {
        DTItem sword = use(new DTItem("Sword", 105, 1, 250));
        // IDs 105 and 115 add 5 and 15 to STR 1, the second unequipping the first; 205 and 225 do
        // the same for DEF with 5 and 25.
        assertEquals(1 + 5, hero.getHitPoint());
        use(new DTItem("DSword", 115, 1, 40));
        assertEquals(1 + 15, hero.getHitPoint());
        assertFalse(sword.getIsEquiped());

        DTItem armor = use(new DTItem("Armor", 205, 1, 300));
        assertEquals(1 + 5, hero.getDef());
        use(new DTItem("DArmor", 225, 1, 40));
        assertEquals(1 + 25, hero.getDef());
        assertFalse(armor.getIsEquiped());
        assertEquals(1 + 15, hero.getHitPoint());

        // The ring, ID 420, changes neither STR nor DEF.
        use(new DTItem("DRing", 420, 1, 40));
        assertEquals(1 + 15, hero.getHitPoint());
        assertEquals(1 + 25, hero.getDef());
    }

    @Test
    public void aPageHoldsFortyEightCharacters()
    {
        // Exactly 48 characters fit on one page; a 49th makes a second.
        hero.setMessagePaint("123456789012345678901234567890123456789012345678");
        hero.resetPage();
        assertFalse(hero.hasMoreToSay());
        hero.setMessagePaint(hero.getMessagePaint() + "9");
        assertTrue(hero.hasMoreToSay());
    }

    @Test
    public void waterAndWallsStopSpritesAndTheGamesOwnTilesDoNot()
    {
        DTMapManager maps = new DTMapManager(hero);
        byte[][] map = maps.getMap();
        // The world grid is 64 by 64 and (44,5) holds water.
        assertEquals(64, map.length);
        assertEquals(64, map[63].length);
        assertFalse(maps.canPlaceSprite(5, 44));      //water
        int[] tiles = {0, 4, 32, 37};
        for(int i = 0; i < tiles.length; i++)
        {
            map[5][44] = (byte)tiles[i];
            assertTrue(maps.canPlaceSprite(5, 44));
        }
        maps.setMap(2);
        assertEquals(24, maps.getMap().length);
        assertFalse(maps.canPlaceSprite(0, 0));       //the castle's wall
        maps.setMap(1);
        // The world grid kept 37 at (44,5) across the switch to the castle and back, because the
        // same array is reused.
        assertEquals(37, maps.getMap()[5][44]);       //the world keeps what the game laid
    }

    @Test
    public void aMapsLastRowCountsWithoutATrailingNewline() throws Exception
    {
        java.lang.reflect.Method load = DTMapManager.class.getDeclaredMethod("loadMap", new Class[] {String.class});
        load.setAccessible(true);
        // Invokes loadMap by reflection on a resource whose last row has no newline after it; that
        // row must count, with 2 as its first tile.
        byte[][] map = (byte[][])load.invoke(new DTMapManager(hero), new Object[] {"/lastrow.txt"});
        assertEquals(2, map.length);
        assertEquals(2, map[1][0]);
    }

    //tiles reached on foot from x,y, where none of the blocked ones stands
    private boolean[][] reach(byte[][] map, int x, int y, Vector blocked)
    {
        // Sized map.length on each side and x is bounded by the row count too, so the grid is
        // treated as square.
        boolean[][] seen = new boolean[map.length][map.length];
        Vector todo = new Vector();
        todo.addElement(new int[] {x, y});
        while(!todo.isEmpty())
        {
            // Taken from the front, so tiles are visited breadth first; a tile is tested when
            // taken, so duplicates queue up and are skipped through seen.
            int[] p = (int[])todo.elementAt(0);
            todo.removeElementAt(0);
            if(p[0] < 0 || p[1] < 0 || p[0] >= map.length || p[1] >= map.length || seen[p[1]][p[0]]
                    || map[p[1]][p[0]] == DTMapManager.WATER || map[p[1]][p[0]] == DTMapManager.WALL
                    || blocked.contains(p[0] + "," + p[1]))
                continue;
            seen[p[1]][p[0]] = true;
            todo.addElement(new int[] {p[0] + 1, p[1]});
            todo.addElement(new int[] {p[0] - 1, p[1]});
            todo.addElement(new int[] {p[0], p[1] + 1});
            todo.addElement(new int[] {p[0], p[1] - 1});
        }
        return seen;
    }

    @Test
    public void theQuestsTilesLieOnFootFromTheStartAndTheDragonsLandOverTheBridge()
    {
        DTMapManager maps = new DTMapManager(hero);
        byte[][] map = maps.getMap();
        // (3,4) is the hero's start; the spots include the castle gate, the ring, sword, armor and
        // gift tiles.
        boolean[][] seen = reach(map, 3, 4, new Vector());
        int[][] spots = {{4, 4}, {4, 3}, {5, 2}, {41, 2}, {51, 41}, {52, 18}, {19, 51}, {59, 59}, {12, 34}, {43, 43}};
        for(int i = 0; i < spots.length; i++)
            assertTrue(spots[i][0] + "," + spots[i][1], seen[spots[i][1]][spots[i][0]]);
        // Nothing in the dragon's land, x 56 to 63 and y 0 to 7, is reachable while (44,5) is
        // water.
        for(int x = 56; x < 64; x++)
        {
            for(int y = 0; y < 8; y++)
                assertFalse(seen[y][x]);
        }
        // Tile 4 at (44,5) opens the way: (60,4), read as [4][60], becomes reachable.
        map[5][44] = 4;
        assertTrue(reach(map, 3, 4, new Vector())[4][60]);
    }

    @Test
    public void everyTownspersonCanBeFacedFromTheArrival()
    {
        DTSpriteManager sprites = new DTSpriteManager();
        // Townsfolk tiles count as blocked, as a sprite standing on a tile keeps the hero off it.
        sprites.placeCivilian(2);
        Vector townsfolk = new Vector();
        for(int i = 0; i < sprites.size(); i++)
            townsfolk.addElement(sprites.getSprite(i).getMapArrayIndexX() + "," + sprites.getSprite(i).getMapArrayIndexY());
        DTMapManager maps = new DTMapManager(hero);
        maps.setMap(2);
        // Starts at the castle's arrival tile (11,22); (11,23) and (12,23) must be reachable too.
        boolean[][] seen = reach(maps.getMap(), 11, 22, townsfolk);
        assertTrue(seen[23][11] && seen[23][12]);
        for(int i = 0; i < sprites.size(); i++)
        {
            int x = sprites.getSprite(i).getMapArrayIndexX(), y = sprites.getSprite(i).getMapArrayIndexY();
            // Each townsperson needs one reachable tile beside it, from which the hero can face
            // it.
            assertTrue(x + "," + y, seen[y][x - 1] || seen[y][x + 1] || seen[y - 1][x] || seen[y + 1][x]);
        }
    }
}
