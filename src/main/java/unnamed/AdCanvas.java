/*
 * Shows an AdScene's frame full screen and reports the outcome to showAd's caller. showAd installs
 * the midlet, a fresh results Vector and a new scene, starts the scene, then waits on the static
 * lock until wakeUp sets notified. paint fetches the scene's current frame on every call,
 * stretches frames taller than 100 px to the screen and records the drawn rectangle that
 * pointerPressed tests. A tap in that rectangle, the OK command, or RIGHT then FIRE leads to
 * openStore. The EXIT command, or FIRE otherwise, leads to exitAd. Both clear running, which ends
 * run's step loop.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Singleton canvas that shows the frame of an AdScene. showAd blocks until wakeUp() releases the
 * lock. A tap on the frame or a key choice either opens the scene's URL or leaves.
 */
public final class AdCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * Created once by the static initializer; getInstance recreates it only if it is null, so
     * showAd, paint and the input handlers all work on the same object.
     */
    private static AdCanvas instance;
    /**
     * Set from the canvas size when the instance is built; the scene is created with these sizes
     * and paint stretches large frames to them.
     */
    private static int screenWidth;
    private static int screenHeight;
    protected static MIDlet midlet;
    private AdScene          scene;
    /**
     * Monitor shared by showAd and wakeUp; both touch notified only while holding it.
     */
    private static Object lock = new Object();
    private int pointerX;
    private int pointerY;
    private Image frameImage;
    /**
     * Made anew with capacity 2 on each showAd and handed to the caller only for scene status 0 or
     * 3.
     */
    protected Vector results;
    private int imageWidth;
    private int imageHeight;
    /**
     * Top-left corner of the last drawn image; with imageWidth and imageHeight it forms the hit
     * area pointerPressed tests.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Cleared by showAd before the scene starts, so a wakeUp issued during scene.start still ends
     * the wait.
     */
    private static boolean notified = false;
    /**
     * Chooses run's mode: true gives the endless repaint loop, false (as showAd sets it) gives the
     * scene step loop.
     */
    static boolean repaintOnly = false;
    /**
     * Volatile because openStore and exitAd clear it from the event thread while run reads it on
     * its own thread.
     */
    static volatile boolean running = false;
    /**
     * 1 after RIGHT, 2 after LEFT, 0 before either; FIRE opens the store only when it is 1.
     */
    private int lastKey;

    static {
        instance = new AdCanvas();
    }
    
    private AdCanvas(){
        screenWidth  = this.getWidth();
        screenHeight = this.getHeight();
    }
    
    public static Vector showAd(MIDlet midlet) {
        try {
            AdCanvas.midlet = midlet;
            final AdCanvas canvas = getInstance();
            canvas.results = new Vector(2);
            repaintOnly = false;
            getInstance().scene = new AdScene(midlet, screenWidth, screenHeight);
            notified = false;
            getInstance().scene.start(false);
            // Block until wakeUp() is called, or return at once if it already was
            synchronized (lock) {
                try {
                    if (-1L > 0L) {
                        lock.wait(-1L);
                    }
                    else {
                        // The loop re-checks notified, so waking without wakeUp having set the
                        // flag goes back to waiting.
                        while (!notified) {
                            lock.wait();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Status 0 or 3 hands back results; any other status, or any exception inside showAd,
            // gives null.
            if (getInstance().scene.getStatus() == 0 || getInstance().scene.getStatus() == 3) {
                return getInstance().results;
            }
            return null;
        }
        catch (Exception e2) {
            return null;
        }
    }
    
    static AdCanvas getInstance() {
        return (instance != null) ? instance : (instance = new AdCanvas());
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command.getCommandType() == Command.OK) {
            this.openStore();
        }
        else if (command.getCommandType() == Command.EXIT) {
            exitAd();
        }
    }
    
    private void openStore() {
        // Cleared first so run's step loop stops after its current pass.
        running = false;
        final String url = this.scene.getUrl();
        try {
            // platformRequest returning true means the platform needs the midlet to exit before it
            // handles the URL, so the midlet is destroyed. The canvas is hidden in both cases, but
            // not when ConnectionNotFoundException is thrown.
            if (midlet.platformRequest(url)) {
                midlet.notifyDestroyed();
            }
            hideCanvas();
        }
        catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    private static void exitAd() {
        running = false;
        hideCanvas();
    }
    
    protected static void wakeUp() {
        synchronized (lock) {
            try {
                // notify wakes showAd if it is already waiting; the flag covers the case where
                // showAd has not reached wait yet.
                lock.notify();
                notified = true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Only records the position and repaints; the hit test happens in pointerPressed.
     */
    public final void pointerDragged(final int x, final int y) {
        this.pointerX = x;
        this.pointerY = y;
        super.repaint();
    }
    
    public final void paint(final Graphics graphics) {
        // The incoming clip is saved here and restored at the end, because the clip is widened to
        // the whole canvas for the background fill.
        final int[] array = { graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight() };
        graphics.setColor(16119285);
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (null != getInstance().scene) {
            getInstance().frameImage = getInstance().scene.getFrame();
            if (null != getInstance().frameImage) {
                this.imageWidth = getInstance().frameImage.getWidth();
                this.imageHeight = getInstance().frameImage.getHeight();
                Image image;
                // Frames up to 100 px tall are drawn at their own size; taller ones are rebuilt at
                // full screen size on every paint.
                if (this.imageHeight > 100) {
                    // Stretch the frame to the screen, column by column and then row by row (16.16 fixed point)
                    final Image frameImage = getInstance().frameImage;
                    final int width = frameImage.getWidth();
                    final int height = frameImage.getHeight();
                    final Image image2 = Image.createImage(screenWidth, height);
                    final Graphics graphics2 = image2.getGraphics();
                    // Example: a 120 px frame on a 240 px screen gives xStep = (120 << 16) / 240 =
                    // 32768 (0.5), and srcX starts at 16384. Columns 0 and 1 both show source
                    // column 0. Each pass clips to one column and shifts the frame so source
                    // column srcX >> 16 lands on it.
                    final int xStep = (width << 16) / screenWidth;
                    int srcX = xStep / 2;
                    for (int i = 0; i < screenWidth; ++i) {
                        graphics2.setClip(i, 0, 1, height);
                        graphics2.drawImage(frameImage, i - (srcX >> 16), 0, Graphics.TOP | Graphics.LEFT);
                        srcX += xStep;
                    }
                    final Image image3 = Image.createImage(screenWidth, screenHeight);
                    final Graphics graphics3 = image3.getGraphics();
                    // Rows work the same way: a 200 px tall frame on a 320 px screen gives yStep =
                    // 40960 (0.625) and srcY starting at 20480, so rows 0 and 1 show source row 0
                    // and row 2 shows source row 1.
                    final int yStep = (height << 16) / screenHeight;
                    int srcY = yStep / 2;
                    for (int j = 0; j < screenHeight; ++j) {
                        graphics3.setClip(0, j, screenWidth, 1);
                        graphics3.drawImage(image2, 0, j - (srcY >> 16), Graphics.TOP | Graphics.LEFT);
                        srcY += yStep;
                    }
                    image = image3;
                    // After stretching, the image fills the screen, so both offsets below become
                    // 0.
                    this.imageWidth = image.getWidth();
                    this.imageHeight = image.getHeight();
                }
                else {
                    // An 80 x 50 frame on a 240 x 320 screen is drawn as is, giving offsetX 80 and
                    // offsetY 135 below.
                    image = getInstance().frameImage;
                }
                // These offsets define the area pointerPressed tests. They match the centred draw
                // below.
                this.offsetX = (screenWidth - this.imageWidth) / 2;
                this.offsetY = (screenHeight - this.imageHeight) / 2;
                graphics.drawImage(image, this.getWidth() >> 1, this.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
            else {
                // A scene with no current frame hides the canvas instead of drawing.
                hideCanvas();
            }
        }
        graphics.setClip(array[0], array[1], array[2], array[3]);
    }
    
    protected final void pointerPressed(final int x, final int y) {
        this.pointerX = x;
        this.pointerY = y;
        // Bounds are inclusive and come from the last paint; a tap outside them only repaints.
        if (this.pointerX >= this.offsetX && this.pointerX <= this.offsetX + this.imageWidth && this.pointerY >= this.offsetY && this.pointerY <= this.offsetY + this.imageHeight) {
            this.openStore();
        }
        super.repaint();
    }
    
    protected final void pointerReleased(final int x, final int y) {
        this.pointerX = x;
        this.pointerY = y;
        super.repaint();
    }
    
    protected final void keyReleased(final int keyCode) {
    }
    
    protected final void keyPressed(final int keyCode) {
        // LEFT selects exit, RIGHT selects the store link, FIRE confirms the selection
        switch (super.getGameAction(keyCode)) {
            case LEFT: {
                this.lastKey = 2;
                break;
            }
            case RIGHT: {
                this.lastKey = 1;
                break;
            }
            // With lastKey still 0 or 2, FIRE leaves the ad.
            case FIRE: {
                if (this.lastKey == 1) {
                    this.openStore();
                    break;
                }
                exitAd();
                break;
            }
        }
        super.repaint();
    }
    
    private static void hideCanvas() {
        Display.getDisplay(midlet).setCurrent(null);
    }
    
    /**
     * While repaintOnly is true, this repaints every 50 ms and never returns. Otherwise, as showAd
     * sets it, the step loop below runs.
     */
    public final void run() {
        // This loop has no exit; an exception is printed and repainting resumes.
        if (repaintOnly) {
            while (true) {
                try {
                    while (true) {
                        this.repaint();
                        synchronized (this) {
                            this.wait(50L);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
        }
        // The step loop needs a scene and a current frame; if running is already false here, run
        // returns at once.
        if (this.scene != null && getInstance().scene.getFrame() != null) {
            while (running) {
                // Each step is handled, painted and flushed with serviceRepaints before sleeping
                // for that step's delay; running is checked only between full passes over the
                // steps.
                for (int size = this.scene.steps.size(), i = 0; i < size; ++i) {
                    this.scene.handle(this.scene.steps.get(i));
                    final int delay = this.scene.steps.delay(i);
                    this.repaint();
                    this.serviceRepaints();
                    try {
                        Thread.sleep(delay);
                    }
                    catch (Exception ex) {}
                }
            }
        }
    }
}
