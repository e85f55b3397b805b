/*
 * Holds a sprite's image, size, facing, a two-frame animation counter and its position. It
 * converts a map tile index on each axis into a region number and a pixel offset inside a
 * 128-pixel region of eight 16-pixel tiles. It also records whether the latest index change moved
 * the sprite into another region. paint draws nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DTSprite
{
    //Facing directions
    public static final int FACEDOWN = 0;
    public static final int FACEUP = 1;
    public static final int FACERIGHT = 2;
    public static final int FACELEFT = 3;

    public static final int TILEWIDTH = 16, TILEHEIGHT = 16;

    //Velocity for motion (speed)
    private int velocity, x = 0, y = 0, map_x = 0, map_y = 0, mapArrayIndexX, mapArrayIndexY, width;
    private int height, cgstate, direction;
    private boolean visible, newRegion;
    private Image image = null;

    public DTSprite(Image image, int width, int height)
    {
        // Starts at 16 pixels, one full tile per step.
        velocity = 16;
        visible = true;
        direction = DTSprite.FACEDOWN;
        this.image = image;
        this.width = width;
        this.height = height;

        // Starts true, so a new sprite reports a new region until a setter or setIsNewRegion
        // clears it.
        newRegion = true;
    }

    public int getVelocity()
    {
        return velocity;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public int getMapX()
    {
        return map_x;
    }

    public int getMapY()
    {
        return map_y;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public int getX()
    {
        return x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public int getY()
    {
        return y;
    }

    public int getMapArrayIndexX()
    {
        return this.mapArrayIndexX;
    }

    public int getMapArrayIndexY()
    {
        return this.mapArrayIndexY;
    }

    //set the map array index of position to draw images
    public void setMapArrayIndexX(int indexX)
    {
        this.mapArrayIndexX = indexX;
        // Pixel offset inside the current 128-pixel region, for example index 10 gives 160 % 128 =
        // 32.
        setX((indexX * TILEWIDTH) % 128);
        // Compares the old region with the new one before map_x is overwritten below, so this
        // order must stay.
        if(this.map_x != indexX / 8)
            this.newRegion = true;
        else
            this.newRegion = false;
        // Eight tiles per region: index 10 gives region 1, index 7 gives region 0.
        this.map_x = indexX / 8;
    }

    //set the map array index of position to draw images
    public void setMapArrayIndexY(int indexY)
    {
        this.mapArrayIndexY = indexY;
        // Same mapping as the X axis; index 9 gives y 16 in region 1.
        setY((indexY * TILEHEIGHT) % 128);
        if(this.map_y != indexY / 8)
            this.newRegion = true;
        else
            this.newRegion = false;
        this.map_y = indexY / 8;
    }

    //new region?
    public void setIsNewRegion(boolean val)
    {
        this.newRegion = val;
    }

    public boolean getIsNewRegion()
    {
        return this.newRegion;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    //get current status
    public int getCgState()
    {
        return this.cgstate;
    }
    
    public boolean isVisible()
    {
        return this.visible;
    }

    public int getDirection()
    {
        return this.direction;
    }

    public void updateCgState()
    {
        // Cycles 0, 1, 0, 1, so only two animation frames exist.
        cgstate++;
        cgstate %= 2;
    }

    public Image getImage()
    {
        return image;
    }

    public void paint(Graphics g)
    {

    }
}
