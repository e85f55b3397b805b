/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.FullCanvas), which no
 * package registry serves: a MIDP canvas that takes the whole screen, and the key
 * code of the right soft key. Only the members the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * addCommand is allowed here; the real FullCanvas throws.
 */
public abstract class FullCanvas extends Canvas
{
    //the code MicroEmulator sends for the right soft key
    public static final int KEY_SOFTKEY2 = -7;

    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
