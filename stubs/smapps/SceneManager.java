/*
 * Stand-in for the banner and promotion SDK (smapps), which no registry serves: it shows no
 * banner, keeps its top at 0, ignores keys, taps and selection, and reports every scene finished
 * with response code 0. Only the members the game calls; see the README.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class SceneManager {

    public static int responseCode;
    private static SceneManager instance;

    public static SceneManager getInstance(MIDlet midlet, int width, int height, Canvas canvas, SceneListener listener, boolean flag) {
        if (instance == null) {
            instance = new SceneManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setFocused(boolean focused) {
    }

    public int getTop() {
        return 0;
    }

    /** Returns false: the scene has finished, with responseCode 0. */
    public boolean paintScreen(Graphics g) {
        responseCode = 0;
        return false;
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void moveSelection(boolean up, boolean wrap) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
