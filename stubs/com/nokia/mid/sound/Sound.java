/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound), which no
 * package registry serves: the phone's tone player. It keeps the tune and whether
 * it is playing; it makes no sound. Only the members the game calls.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;

    private byte[] data;
    private int type;
    private int loop;
    private boolean playing;

    public Sound(byte[] data, int type)
    {
        init(data, type);
    }

    public void init(byte[] data, int type)
    {
        this.data = data;
        this.type = type;
        playing = false;
    }

    //loop 0 plays the tune over and over
    public void play(int loop)
    {
        // A negative loop is accepted here; the real class throws.
        this.loop = loop;
        playing = true;
    }

    public void stop()
    {
        playing = false;
    }

    public void resume()
    {
        playing = true;
    }
}
