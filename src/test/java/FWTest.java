/*
 * Plays the FW game inside a headless MicroEmulator by sending key events straight to its canvas,
 * then checking FW's static fields and the drawn frame. The tests run in name order on one shared
 * game, so each starts where the last left the ship. hold presses and releases one key, and fly
 * uses it to check straight-line movement.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

// Starts FW in MicroEmulator and plays it through its canvas, one job after another.
@FixMethodOrder (MethodSorters.NAME_ASCENDING)
public class FWTest
{
	@BeforeClass
	public static void startHost()
	{
		System.setProperty ("java.awt.headless", "true");
		// Loading FW with the system class loader lets the tests read the same static fields that
		// the running game changes.
		Headless.main (new String[] {"--rms", "memory", "--appclassloader", "system", "FW"});
	}

	static boolean soon (BooleanSupplier condition) throws Exception
	{
		// Polls every 20 ms, up to 150 times (about 3 seconds), then checks the condition once
		// more for the result.
		for (int i=0; i<150 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep (20);
		}
		return condition.getAsBoolean();
	}

	// The emulator can tell of the last key going up after this one went down.
	// FW changes its fields mid-frame: they are read after the key is up.
	static void hold (char key) throws Exception
	{
		FW.canvas.keyPressed (key);
		// Releasing the previous direction's key now is ignored by M.keyReleased, because it no
		// longer matches the held key.
		FW.canvas.keyReleased ('0'+FW.dir);
		Thread.sleep (300);
		FW.canvas.keyReleased (key);
		Thread.sleep (200);
	}

	// n frames of 4 px.
	static void fly (char key, int dx, int dy) throws Exception
	{
		int x=FW.px, y=FW.py;
		hold (key);
		// Counts 4 px steps along the flown axis; for example, flying up from py 50 to 38 gives
		// (38-50)/4*-1 = 3.
		int n=(FW.px-x)/4*dx+(FW.py-y)/4*dy;
		assertTrue (n>0);
		assertEquals (x+4*n*dx, FW.px);
		assertEquals (y+4*n*dy, FW.py);
		assertEquals (key-'0', FW.dir);
	}

	@Test
	public void test1Start() throws Exception
	{
		assertTrue (soon (() -> FW.ufo!=null && FW.canvas.isShown()));
		assertEquals ("50,50 100,100", FW.px+","+FW.py+" "+FW.sx+","+FW.sy);
		int[] rgb=new int[2];
		FW.ufo.getRGB (rgb, 0, 1, 0, 0, 1, 1);
		assertTrue (soon (() ->
		{
			// Waits until the frame pixel at 60,60 matches the ufo image's top-left pixel.
			M.frame.getRGB (rgb, 1, 1, 60, 60, 1, 1);
			return rgb[0]==rgb[1];
		}));
	}

	@Test
	public void test2Fly() throws Exception
	{
		fly ('2', 0, -1);
		fly ('6', 1, 0);
		fly ('8', 0, 1);
		fly ('4', -1, 0);
		String before=FW.px+","+FW.py+" "+FW.dir;
		// '5' is not a direction: position and heading must stay unchanged.
		hold ('5');
		assertEquals (before, FW.px+","+FW.py+" "+FW.dir);
		FW.px=200;
		FW.py=280;
		hold ('6');
		hold ('8');
		assertTrue (FW.px>204 && FW.px<=208 && FW.py>284 && FW.py<=288);
		FW.px=4;
		FW.py=4;
		hold ('4');
		hold ('2');
		assertTrue (FW.px>=0 && FW.px<4 && FW.py>=0 && FW.py<4);
	}

	@Test
	public void test3Obstacle() throws Exception
	{
		FW.px=50;
		FW.py=100;
		hold ('6');
		// The stops at 67 and 133 on each axis are symmetric about 100.
		assertEquals (67, FW.px);
		FW.px=150;
		hold ('4');
		assertEquals (133, FW.px);
		FW.py=50;
		FW.px=100;
		hold ('8');
		assertEquals (67, FW.py);
		FW.py=150;
		hold ('2');
		assertEquals (133, FW.py);
	}

	@Test
	public void test4PauseResume() throws Exception
	{
		MIDletBridge.getMIDletAccess (FW.FW).pauseApp();
		MIDletBridge.getMIDletAccess (FW.FW).startApp();
		// After the resume, exactly one thread must be running FW.run.
		assertEquals (1, Thread.getAllStackTraces().values().stream()
			.filter (stack -> Arrays.toString (stack).contains ("FW.run(")).count());
		fly ('8', 0, 1);
	}

	@Test
	public void test5Quit() throws Exception
	{
		hold ('0');
		assertTrue (soon (() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher));
	}
}
