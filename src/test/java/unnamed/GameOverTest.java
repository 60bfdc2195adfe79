/*
 * Drives GameCanvas's game-over and about states directly: each check sets currentState, feeds key
 * codes or taps, and asserts which state follows. Key codes are the emulator's raw values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.sensiblemobiles.BikeRaceGuru.Constants;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameOverTest {
    /**
     * State numbers as GameCanvas uses them: 2 is game over and 6 is about.
     */
    private static final int gameOver = 2;
    private static final int about = 6;
    private static GameCanvas game;

    /**
     * A single launch serves the whole class, so each test first sets the state it starts from.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start("OFF");
        game = GameCanvas.instance;
    }

    @Test
    public void keysAndTapsRetryOrOpenAbout() {
        game.currentState = gameOver;
        // At game over, -4 twice and then -5 opens about, while -3 and then -5 restarts at state 0
        // and resets the score from 3 to 0.
        game.keyPressed(-4);
        game.keyPressed(-4);
        game.keyPressed(-5);
        assertEquals(about, game.currentState);
        game.currentState = gameOver;
        GameWorld.score = 3;
        game.keyPressed(-3);
        game.keyPressed(-5);
        assertEquals(0, game.currentState);
        assertEquals(0, GameWorld.score);

        game.currentState = gameOver;
        // A tap at the bottom left opens about, and a tap in the middle of the screen retries.
        game.pointerPressed(10, 390);
        assertEquals(about, game.currentState);
        game.currentState = gameOver;
        game.pointerPressed(120, 200);
        assertEquals(0, game.currentState);
    }

    @Test
    public void aSceneThatFinishesLeavesTheScreenAsItIs() {
        game.currentState = gameOver;
        // A finished-scene callback with code 0 must leave game over showing.
        game.handleCallback(0);
        assertEquals(gameOver, game.currentState);
    }

    @Test
    public void aboutOpensThePrivacyPolicyAndGoesBack() throws Exception {
        game.currentState = about;
        // In about, -1 and then -5 opens the privacy policy. -7 then goes back to state 0, as does
        // a tap at the bottom-right corner.
        game.keyPressed(-1);
        game.keyPressed(-5);
        Phone.waitFor("the privacy policy", () -> Phone.opened.contains(Constants.privacyPolicyUrl));
        game.keyPressed(-7);
        assertEquals(0, game.currentState);

        game.currentState = about;
        game.pointerPressed(235, 395);
        assertEquals(0, game.currentState);
    }
}
