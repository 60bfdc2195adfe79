package unnamed;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Screen helpers, and the ad scene that AdCanvas shows: start() fetches the ad reply (a JSON
 * array of the image URL and the click URL) and the image off the caller's thread, shows
 * AdCanvas until it is closed, then wakes showAd up.
 */
public final class ScreenUtil implements Runnable
{
    /** How long the ad's one frame is held before it is shown again, in ms. */
    private static final int frameDelay = 200;
    private static Command openCommand;
    private MIDlet midlet;
    private int status = -1;
    private String url;
    private Image frame;
    final Steps steps = new Steps();
    
    public ScreenUtil(final MIDlet midlet, final int width, final int height) {
        this.midlet = midlet;
    }
    
    public static int percent(final int a, final int b) {
        return a * b / 100;
    }
    
    /**
     * A new image of the given size, nearest pixel, alpha kept.
     */
    public static Image resize(final Image image, final int width, final int height) {
        final int sourceWidth = image.getWidth();
        final int sourceHeight = image.getHeight();
        final int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                pixels[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
    
    /**
     * An alert over the current screen, which comes back after it.
     */
    public static void showAlert(final String text) {
        final Display display = BikeRaceGuruMidlet.display;
        display.setCurrent(new Alert(null, text, null, AlertType.INFO), display.getCurrent());
    }
    
    public final void start(final boolean flag) {
        new Thread(this).start();
    }
    
    public final void run() {
        try {
            final JsonArray reply = new JsonArray(new String(AdManager.request(null, this.midlet.getAppProperty("Ad-URL"), null)));
            final byte[] image = AdManager.request(null, reply.getString(0), null);
            this.frame = Image.createImage(image, 0, image.length);
            this.url = reply.getString(1);
            this.status = 0;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            AdCanvas.wakeUp();
            return;
        }
        final AdCanvas canvas = AdCanvas.getInstance();
        canvas.results.addElement(this.frame);
        canvas.results.addElement(this.url);
        this.steps.add(this.frame, frameDelay);
        if (openCommand == null) {
            openCommand = new Command("Open", Command.OK, 1);
            canvas.addCommand(openCommand);
            canvas.addCommand(new Command("Exit", Command.EXIT, 2));
            canvas.setCommandListener(canvas);
        }
        Display.getDisplay(this.midlet).setCurrent(canvas);
        AdCanvas.running = true;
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
