/*
 * Loads two tile grids from text resources when constructed, turning each digit character into one
 * tile byte and each newline into the end of a row. setMap points the shared field map at one of
 * the two grids, and canPlaceSprite, the four edge checks and paint all read whichever grid is
 * selected. The grids are kept as the very arrays that were loaded, so tiles written through
 * getMap's result stay in that grid across later setMap calls. paint draws the 8x8 block of tiles
 * for the region the hero's map coordinates name.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Map manager, holding the world map (map 1) and PaPu Castle (map 2), read
 * from map1.txt and map2.txt (a digit a tile, a line a row), and drawing the
 * hero's current region.
 */
public class DTMapManager
{
    //tiles a sprite can't stand on
    public static final int WATER = 1;
    public static final int WALL = 2;

    //a region is 8x8 tiles, the screen
    public static final int REGIONTILES = 8;

    private DTCharacterSprite hero;
    private Image tileimg;
    private byte[][] world;
    private byte[][] castle;
    /**
     * Aliases either world or castle, never a copy; edits made through getMap land in that grid.
     */
    private byte[][] map;
    private int currentMap;

    public DTMapManager(DTCharacterSprite hero)
    {
        this.hero = hero;
        try
        {
            tileimg = Image.createImage("/tiles.png");
        }
        catch(Exception e)
        {
        }
        world = loadMap("/map1.txt");
        castle = loadMap("/map2.txt");
        // Runs only after both grids are loaded, so the game starts on the world grid with both
        // ready to switch between.
        setMap(1);
    }

    private byte[][] loadMap(String url)
    {
        Vector rows = new Vector();
        try
        {
            // If the resource can't be read, the catch below keeps whatever rows were gathered
            // before the failure, possibly none.
            InputStream in = this.getClass().getResourceAsStream(url);
            StringBuffer row = new StringBuffer();
            int c;
            while((c = in.read()) != -1)
            {
                // Only digits are kept, so '\r', spaces or other characters vanish; "12\r\n3"
                // yields rows "12" and "3". An empty line yields a zero-length row.
                if(c >= '0' && c <= '9')
                    row.append((char)c);
                else if(c == '\n')
                {
                    rows.addElement(row.toString());
                    row.setLength(0);
                }
            }
            // Keeps a last row that has no newline after it; a trailing newline adds no empty row
            // because the buffer is empty by then.
            if(row.length() > 0)
                rows.addElement(row.toString());
            in.close();
        }
        catch(Exception e)
        {
        }
        byte[][] tiles = new byte[rows.size()][];
        for(int i = 0; i < tiles.length; i++)
        {
            String row = (String)rows.elementAt(i);
            tiles[i] = new byte[row.length()];
            for(int j = 0; j < row.length(); j++)
                tiles[i][j] = (byte)(row.charAt(j) - '0');
        }
        return tiles;
    }

    public int getCurrentMap()
    {
        return currentMap;
    }

    //1: the world, 2: PaPu Castle
    public void setMap(int num)
    {
        currentMap = num;
        if(num == 2)
            map = castle;
        else
            map = world;
    }

    public byte[][] getMap()
    {
        return map;
    }

    public boolean canPlaceSprite(int indexY, int indexX)
    {
        // Checks the column against that row's own length; anything off the grid counts as
        // blocked, which is what stops the hero at the map's edges.
        if(indexY < 0 || indexY >= map.length || indexX < 0 || indexX >= map[indexY].length)
            return false;
        // Only tile values 1 and 2 block; every other value, including ones the game writes in
        // later, can be stood on.
        return map[indexY][indexX] != WATER && map[indexY][indexX] != WALL;
    }

    public boolean reachMapHRTopEnd()
    {
        return hero.getMapArrayIndexY() == 0;
    }

    public boolean reachMapHRBottomEnd()
    {
        return hero.getMapArrayIndexY() == map.length - 1;
    }

    public boolean reachMapVRLeftEnd()
    {
        return hero.getMapArrayIndexX() == 0;
    }

    public boolean reachMapVRRightEnd()
    {
        // Takes the width from row 0, so it relies on the rows being as wide as the first.
        return hero.getMapArrayIndexX() == map[0].length - 1;
    }

    //draw the hero's region, tile n being the n-th 16x16 picture of tiles.png
    public void paint(Graphics g)
    {
        // Turns region indices into the region's top-left tile; region (1,0) starts at tile column
        // 8, row 0.
        int left = hero.getMapX() * REGIONTILES;
        int top = hero.getMapY() * REGIONTILES;
        for(int i = 0; i < REGIONTILES; i++)
        {
            for(int j = 0; j < REGIONTILES; j++)
            {
                // Clipping to one cell lets only one picture of the wide tiles image show through.
                g.setClip(j * DTSprite.TILEWIDTH, i * DTSprite.TILEHEIGHT, DTSprite.TILEWIDTH, DTSprite.TILEHEIGHT);
                // Shifting the image left by the tile value puts picture n in the cell: tile 3 in
                // column 2 draws the image at (2-3) tile widths, so picture 3 begins at column 2.
                g.drawImage(tileimg, (j - map[top + i][left + j]) * DTSprite.TILEWIDTH, i * DTSprite.TILEHEIGHT,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        // Restores a full-screen clip so later drawing isn't confined to the last tile cell.
        g.setClip(0, 0, GameCanvas.SCREENWIDTH, GameCanvas.SCREENHEIGHT);
    }
}
