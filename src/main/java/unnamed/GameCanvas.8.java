package unnamed;

import game.GameMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas
  implements Runnable
{

	private static String checkValues[];
	private static byte[] data;
	private int counter;
	private int frameDelay;
	private long runDuration;
	private static long elapsed;
	private static MIDlet midlet;
	private Image logoImage;
	private byte magic;
	private final byte sbox[];
	private int sboxIndexI;
	private int sboxIndexJ;
	private int wordCount;
	private long messageLength;
	private int bufferLength;
	private byte block[];
	private int state[];
	private static int startedCount;
	private static int expectedHash0 = 19526;
	private static int expectedHash12 = -1477866064;
	private static long expectedHash17 = 466737406L;

	
	// Feeds bytes into the digest, processing every full 64-byte block.
	private final void update(byte bytes[], int offset, int length)
	{
		// Tops up a partly filled block first, so the leftover bytes stay in order ahead of the
		// new ones.
		if(bufferLength > 0)
		{
			int remaining = 64 - bufferLength;
			if(length >= remaining)
			{
				System.arraycopy(bytes, offset, block, bufferLength, remaining);
				processBlock(block, 0);
				bufferLength = 0;
				offset += remaining;
				length -= remaining;
			}
		}
		for(; length >= 64; length -= 64)
		{
			processBlock(bytes, offset);
			offset += 64;
		}

		// Whatever is under 64 bytes waits in block for the next update or digest.
		System.arraycopy(bytes, offset, block, bufferLength, length);
		bufferLength += length;
	}

	public static Displayable getCurrentDisplayable()
	{
		return Display.getDisplay(midlet).getCurrent() != null ? startedCount >= 1 ? Display.getDisplay(midlet).getCurrent() : null : null;
	}
	
	private void markStarted()
	{
		startedCount++;
	}

	private static int readInt(byte bytes[], int offset)
	{
		return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
	}

	// Decrypts the payload and verifies its 20-byte digest; throws on any mismatch.
	private byte[] decryptData (byte [] key, byte [] data)
	{
	     int length = data.length;
	     if(length >= 36 && data[0] == magic)
	     {
	            initDigest();
	            update(data, 1, 7);
	            update(key, 0, key.length);
	            initKey(digest());
	            byte decrypted[] = new byte[length - 8];
	            crypt(data, 8, decrypted, 0, length - 8);
	            initDigest();
	            update(data, 0, 8);
	            update(decrypted, 0, length - 28);
	            byte hash[] = digest();
	            for(int i = 0; i < 20; i++)
	                if(hash[i] != decrypted[(length - 28) + i])
	                    throw new IllegalArgumentException();

	
	            int size = readInt(decrypted, 0);
	            int marker = readInt(decrypted, 4);
	            byte result[] = new byte[size];
	            if(marker == -1)
	            {
	                // Needs size at least length - 36, or the copy throws and loadData returns
	                // null.
	                System.arraycopy(decrypted, 8, result, 0, length - 36);
	                return result;
	            }
	            throw new IllegalArgumentException();
	        } else
	        {
	            throw new IllegalArgumentException();
	        }
	}

	private byte[] loadData()
	{
		try
		{
			byte[] key = new byte[16];
			System.arraycopy(decodeText("46ahc41c").getBytes(), 0, key, 0, 8);
			System.arraycopy(decodeText("dc;a4gh5").getBytes(), 0, key, 8, 8);
			return decryptData (key, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	private void loadResources()
	{
		try
		{
			data = loadData();
			int offset = 0;
			for(int i = 0; i < checkValues.length; i++)
			{
				// The first 80 bytes give one big-endian int per check value, stored as decimal
				// text.
				checkValues[i] = (new StringBuffer()).append("").append((data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff).toString();
				offset += 4;
			}

			// The image data starts right after those 80 bytes.
			logoImage = Image.createImage(data, 80, data.length - 80);
			data = null;
			
			if(logoImage == null)
				midlet.notifyDestroyed();
		}
		catch(Exception e)
		{
			data = null;
			midlet.notifyDestroyed();
		}
	}

	private static final void DrawEffect(Graphics g, String label, int x, int y)
	{
		g.setColor(0);
		g.drawString(label, x, y - 1, Graphics.LEFT | Graphics.TOP);
		g.drawString(label, x - 1, y, Graphics.LEFT | Graphics.TOP);
		g.drawString(label, x + 1, y, Graphics.LEFT | Graphics.TOP);
		g.drawString(label, x, y + 1, Graphics.LEFT | Graphics.TOP);
		g.setColor(0xFFFFFF);
		g.drawString(label, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public void runGame() throws Exception
	{
		((GameMIDlet)midlet).initGame();
		((GameMIDlet)midlet).startGame();
	}

	private void tick()
	{
	}

	public GameCanvas(MIDlet mIDlet, int i)
	{
		counter = 0;
		frameDelay = 64;
		runDuration = 2048;
		elapsed = 0L;
		magic = 2;
		sbox = new byte[256];
		midlet = mIDlet;
		loadResources();
		setFullScreenMode(true);
		Display.getDisplay(midlet).setCurrent(this);
	}

	public void run()
	{
		// Time only advances while the canvas is shown: 64 ms per frame, so the splash lasts 32
		// frames whatever the real frame time.
		while(elapsed < runDuration)
		{
			if(isShown())
			{
				long beginTime = System.currentTimeMillis();
				tick();
				repaint();
				serviceRepaints();
				
				long curTime = System.currentTimeMillis();
				int threadDelay = (int)(curTime - beginTime);
				if(threadDelay < frameDelay)
				{
					try
					{
						Thread.sleep(frameDelay - threadDelay);
					}
					catch(Exception _ex)
					{
					}
					elapsed += frameDelay;
				}
				else
					elapsed += frameDelay;
			}
		}
		
		// After this, getCurrentDisplayable stops returning null and paint stops drawing the
		// splash.
		markStarted();

		try
		{
			runGame();
		}
		catch(Exception _ex)
		{
		}
	}

	public void startThread()
	{
		Thread thread = new Thread(this);
		thread.start();
	}

	public void paint(Graphics g)
	{
		if(startedCount < 1)
		{
			
			// Decodes one check value per painted frame, so entries are only decoded once enough
			// frames have run.
			if(counter < 20)
			{
				checkValues[counter] = decodeText(checkValues[counter]);
				counter++;					
			}

			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);

			if(logoImage != null)
				g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, 3);
			return;
		}
	}

	/**
	 * After the splash, elapsed is exactly 2048, so the hash is offset by that amount. True means
	 * a mismatch.
	 */
	public static boolean checkHash0()
	{
		return expectedHash0 != hashString(checkValues[0]) - elapsed;
	}

	public static boolean checkHash1()
	{
		return expectedHash12 != hashString(checkValues[12]) - elapsed;
	}

	public static boolean checkHash2()
	{
		return expectedHash17 != (long)hashString(checkValues[17]) - elapsed;
	}

}
