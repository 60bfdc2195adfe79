package com.sensiblemobiles.BikeRaceGuru;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;
import unnamed.AppInfo;
import unnamed.GameCanvas;
import unnamed.RatePrompt;

/**
 * The MIDlet: shows the game canvas and starts an ad status check on every start.
 */
public final class BikeRaceGuruMidlet extends MIDlet {

    public static BikeRaceGuruMidlet midlet;
    public static Display display;
    /** Which canvas gets the scene callbacks: GameCanvas sets 2 while it paints. */
    public static int callbackTarget;
    public static boolean isRFWP;
    public GameCanvas mainCanvas;
    private boolean ratePromptShown;

    public static boolean isNokiaAsha501() {
        String platform = System.getProperty("microedition.platform");
        // A missing platform property gives false instead of throwing.
        return platform != null && platform.indexOf("Nokia501") >= 0;
    }

    protected void startApp() {
        // startApp runs again after every resume, so the shared objects are built only on the
        // first call, while the canvas is reshown and a new status check starts each time.
        if (mainCanvas == null) {
            midlet = this;
            display = Display.getDisplay(this);
            mainCanvas = new GameCanvas();
        }
        callMainCanvas();
        AdManager.checkStatus(this);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    /**
     * The first call asks for a rating, whose Exit calls this again; the second leaves the app.
     */
    public void midpStop() {
        if (!ratePromptShown) {
            ratePromptShown = true;
            new RatePrompt(this, AppInfo.title).show(true);
            return;
        }
        destroyApp(true);
        notifyDestroyed();
    }

    public void iOpenUrl(String url) {
        try {
            // A failed request is only printed, and the caller gets no sign of it.
            platformRequest(url);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
