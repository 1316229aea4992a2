import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's screen: FW draws each frame into a 240x320 image that paint shows.
public class M extends Canvas
{
	private static M canvas;
	private static volatile int key;
	static Image frame=Image.createImage (240, 320);

	private Display display;

	public M (Display display)
	{
		this.display = display;
		setFullScreenMode (true);
		canvas = this;
	}

	public void _showCanvas()
	{
		display.setCurrent (this);
	}

	public static Image _loadImage (String name)
	{
		try
		{
			return Image.createImage (name);
		}
		catch (IOException e)
		{
			throw new RuntimeException (name);
		}
	}

	// The key held down now, 0 when none.
	public static int _getKeyPressed()
	{
		return key;
	}

	public static void _drawImage (Image img, int x, int y)
	{
		frame.getGraphics().drawImage (img, x, y, Graphics.TOP|Graphics.LEFT);
	}

	// Shows the built frame, then waits a frame's time.
	public static void _repaint()
	{
		canvas.repaint();
		canvas.serviceRepaints();
		try
		{
			Thread.sleep (40);
		}
		catch (InterruptedException e)
		{
		}
	}

	protected void paint (Graphics g)
	{
		g.drawImage (frame, 0, 0, Graphics.TOP|Graphics.LEFT);
	}

	protected void keyPressed (int keyCode)
	{
		key = keyCode;
	}

	protected void keyReleased (int keyCode)
	{
		if (keyCode == key)
		{
			key = 0;
		}
	}
}
