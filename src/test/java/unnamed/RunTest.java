package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;
import com.sensiblemobiles.BikeRaceGuru.Storage;

import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RunTest {
    private GameCanvas game;

    @Test
    public void aRunEndsOnGameOverWithItsScoreAndRetryStartsTheNextAtZero() throws Exception {
        Phone.start("OFF");
        game = GameCanvas.instance;
        // These sizes come from the --resizableDevice 240 400 argument in Phone.start.
        assertEquals(240, GameCanvas.screenWidth);
        assertEquals(400, GameCanvas.screenHeight);
        assertFalse(GameWorld.running);
        // The test stops the frame timer and runs the frames itself, as the timer does, while the
        // phone shows another screen.
        Field timer = GameCanvas.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(game)).cancel();
        BikeRaceGuruMidlet.display.setCurrent(new Form("frames"));
        play();
        int firstScore = GameWorld.score;
        // On game over, one -4 and then fire retry, as the assertions below check.
        game.keyPressed(-4);
        game.keyPressed(-5);
        assertEquals(0, game.currentState);
        assertEquals(0, GameWorld.score);
        // The retry starts with fresh rods, so this run goes the same way every time.
        play();
        assertTrue("the run scored", GameWorld.score > 0);
        // HighScore keeps the better of the two runs, stored as decimal text.
        assertEquals(Math.max(firstScore, GameWorld.score) + "", Storage.read("HighScore"));
    }

    /** Taps every 16 frames until a rod hit ends the run, and the rider is back at rest. */
    private void play() {
        Image screen = Image.createImage(240, 400);
        // The 2000-frame cap ends a run that never crashes. The assertion after the loop then
        // fails.
        for (int frame = 0; frame < 2000 && game.currentState == 0; frame++) {
            // No taps after a crash, so the remaining frames only finish it. Every tap must leave
            // the rider running.
            if (frame % 16 == 0 && !GameWorld.crashed) {
                game.pointerPressed(120, 200);
                game.pointerReleased(120, 200);
                assertTrue(GameWorld.running);
            }
            game.updateAndRepaint();
            // Painting into an off-screen image runs the drawing code on every frame, as the
            // timer's repaint would.
            game.paint(screen.getGraphics());
        }
        assertEquals(2, game.currentState);
        assertFalse(GameWorld.running);
    }
}
