/*
 * Runs a small game loop on its own thread, started from the MIDlet lifecycle. On each pass,
 * keypad digits 2, 8, 4 and 6 move a position by 4 px, which is clamped and then pushed off a
 * fixed 32x32 box at sx,sy. Three images and their positions are then passed to M. All game state
 * sits in static fields shared by the lifecycle methods and the loop. Reading '0' at the loop test
 * ends the loop and destroys the app.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet implements Runnable
{
	private Display display=Display.getDisplay (this);

	public static FW FW;

	public static M canvas;

	// current state
	public static boolean bPaused=false;
	public static boolean bFirst=true;

	public static int px;
	public static int py;
	public static int sx;
	public static int sy;
    // last movement direction, as the keypad digit (2 up, 8 down, 4 left, 6 right)
    public static int dir;
    public static int bx;
    public static int by;
    public static int ay;
    public static int ax;
    public static Image s;
    public static Image zem;
    public static Image ufo;
    
	public static void exitApp()
	{
		FW.destroyApp (true);
	}

	public FW()
	{
		canvas = new M (display);
		FW = this;
	}

	public void startApp()
	{
		// startApp runs again after each resume from pauseApp, so bFirst keeps the canvas shown
		// and the thread started only once.
		if (bFirst)
		{
			canvas._showCanvas();
			new Thread (this).start();
			bFirst = false;
		}
		bPaused=false;
	}

	public void pauseApp()
	{
		bPaused = true;
	}

	public void destroyApp (boolean unconditional)
	{
		display=null;
		System.gc();
		notifyDestroyed();
	}

    public void run()
    {
        // The start at 50,50 does not overlap the 32x32 box at 100,100.
        px=50;py=50;
        sx=100;sy=100;
        s=M._loadImage("/s.png");
        zem=M._loadImage("/g.png");
        ufo=M._loadImage("/a.png");

        do
        {
            // Each test reads the key again, and dir keeps the last matching direction.
            if (M._getKeyPressed()=='2'){py-=4;dir=2;}
            if (M._getKeyPressed()=='8'){py+=4;dir=8;}
            if (M._getKeyPressed()=='4'){px-=4;dir=4;}
            if (M._getKeyPressed()=='6'){px+=4;dir=6;}

            // This clamps px to 1..207 and py to 1..287. For example, px=212 becomes 207 and px=-4
            // becomes 1.
            if (px>208){px=207;}
            if (px<0){px=1;}
            if (py>288){py=287;}
            if (py<0){py=1;}

            boolean collision;

            // Overlap test of two 32x32 boxes. On a hit the player is pushed back along the axis
            // of the last move to 33 px past the obstacle, leaving a 1 px gap. E.g. with dir=2 and
            // sy=100, py becomes 133.
            collision=(dir==2)
            &!(px+32<=sx)
            &!(px>=sx+32)
            &!(py+32<=sy)
            &!(py>=sy+32);
            if (collision){py=sy+33;}
            collision=(dir==8)
            &!(px+32<=sx)
            &!(px>=sx+32)
            &!(py+32<=sy)
            &!(py>=sy+32);
            if (collision){py=sy-33;}
            collision=(dir==4)
            &!(px+32<=sx)
            &!(px>=sx+32)
            &!(py+32<=sy)
            &!(py>=sy+32);
            if (collision){px=sx+33;}
            collision=(dir==6)
            &!(px+32<=sx)
            &!(px>=sx+32)
            &!(py+32<=sy)
            &!(py>=sy+32);
            if (collision){px=sx-33;}

            M._drawImage(zem,0,0);
            M._drawImage(ufo,px,py);
            M._drawImage(s,sx,sy);

            M._repaint();
        }
        while (M._getKeyPressed()!='0');
        // This is reached only once '0' is read at the loop test.
        exitApp();
    }

}
