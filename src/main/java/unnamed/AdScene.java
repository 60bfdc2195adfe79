package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The ad scene that AdCanvas shows: start() fetches the ad reply (a JSON array of the image URL
 * and the click URL) and the image off the caller's thread, shows AdCanvas until it is closed,
 * then wakes showAd up.
 */
public final class AdScene implements Runnable
{
    /** How long the ad's one frame is held before it is shown again, in ms. */
    private static final int frameDelay = 200;
    private static Command openCommand;
    private MIDlet midlet;
    /**
     * -1 until the fetch succeeds, then 0; showAd returns results only for 0 or 3.
     */
    private int status = -1;
    private String url;
    private Image frame;
    final Steps steps = new Steps();
    
    public AdScene(final MIDlet midlet, final int width, final int height) {
        this.midlet = midlet;
    }
    
    public final void start(final boolean flag) {
        // The fetch runs on its own thread while showAd waits on the caller's thread.
        new Thread(this).start();
    }
    
    public final void run() {
        try {
            // The reply must be a JSON array with the image URL at 0 and the click URL at 1. A
            // failed request gives null, and new String(null) throws into the catch.
            final JsonArray reply = new JsonArray(new String(AdManager.request(null, this.midlet.getAppProperty("Ad-URL"), null)));
            final byte[] image = AdManager.request(null, reply.getString(0), null);
            this.frame = Image.createImage(image, 0, image.length);
            this.url = reply.getString(1);
            this.status = 0;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Still wakes showAd, so a failed fetch does not leave it waiting forever.
            AdCanvas.wakeUp();
            return;
        }
        final AdCanvas canvas = AdCanvas.getInstance();
        // The order matters: results holds the frame at 0 and the URL at 1.
        canvas.results.addElement(this.frame);
        canvas.results.addElement(this.url);
        this.steps.add(this.frame, frameDelay);
        // openCommand is static and the canvas is a singleton, so the commands and listener are
        // added once per app run.
        if (openCommand == null) {
            openCommand = new Command("Open", Command.OK, 1);
            canvas.addCommand(openCommand);
            canvas.addCommand(new Command("Exit", Command.EXIT, 2));
            canvas.setCommandListener(canvas);
        }
        Display.getDisplay(this.midlet).setCurrent(canvas);
        AdCanvas.running = true;
        // Called directly, so the step loop runs on this thread and returns only once running is
        // cleared.
        canvas.run();
        AdCanvas.wakeUp();
    }
    
    public final int getStatus() {
        return this.status;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final Image getFrame() {
        return this.frame;
    }
    
    /**
     * Makes a step's frame the current one.
     */
    public final void handle(final Object step) {
        // Every step holds an Image; any other type throws ClassCastException.
        this.frame = (Image) step;
    }
    
    /**
     * The scene's frames, each with how long it is held.
     */
    static final class Steps
    {
        private Vector frames = new Vector();
        private Vector delays = new Vector();
        
        final void add(final Image frame, final int delay) {
            this.frames.addElement(frame);
            this.delays.addElement(new Integer(delay));
        }
        
        final int size() {
            return this.frames.size();
        }
        
        final Object get(final int i) {
            return this.frames.elementAt(i);
        }
        
        final int delay(final int i) {
            return ((Integer) this.delays.elementAt(i)).intValue();
        }
    }
}
