/*
 * From game over, a tap shows a rating alert titled with the app title. Choosing Rate logs "Rated
 * Yes" and opens one store page. Choosing Exit then leaves the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitAsksForARatingThenLeaves() throws Exception {
        Phone.start("OFF");
        GameCanvas game = GameCanvas.instance;
        // State 2 is game over, as GameOverTest names it.
        game.currentState = 2;
        // A tap near the bottom-right corner of the 240x400 screen.
        game.pointerPressed(230, 390);
        Phone.waitFor("the rating prompt", () -> Phone.current() instanceof Alert);
        assertEquals(AppInfo.title, Phone.current().getTitle());
        // Console output is captured only while Rate is chosen, and the finally block restores it
        // even if choose fails.
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(console, true));
        try {
            Phone.choose("Rate");
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().contains("Rated Yes"));
        // Exactly one opened URL means Rate requested only the store page.
        Phone.waitFor("the store page", () -> Phone.opened.size() == 1);
        // This Exit reaches midpStop a second time, which now leaves the app instead of prompting.
        Phone.choose("Exit");
        Phone.waitFor("the app to leave", () -> MIDletBridge.getCurrentMIDlet() != BikeRaceGuruMidlet.midlet);
    }
}
