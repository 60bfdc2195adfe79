/*
 * Walks the game-over screen through its Add Score form: fire opens the form, the name "A" is
 * refused with an alert, "Ann" is saved to the Scores record store and returns to state 0, and
 * Back also returns to state 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScoreFormTest {

    @Test
    public void fireWithNothingSelectedOpensAddScoreWhichSavesOrGoesBack() throws Exception {
        Phone.start("OFF");
        GameCanvas game = GameCanvas.instance;
        // State 2 is set directly instead of playing a run, and score 3 is the value the saved
        // record must carry.
        game.currentState = 2;
        GameWorld.score = 3;
        game.keyPressed(-5);
        Phone.waitFor("Add Score", () -> Phone.current() instanceof Form);
        Form form = (Form) Phone.current();
        assertEquals("Add Score", form.getTitle());
        ((TextField) form.get(0)).setString("A");
        Phone.choose("Save");
        assertEquals("Enter your name.", ((Alert) Phone.current()).getString());
        Phone.choose(Alert.DISMISS_COMMAND.getLabel());
        // Waiting for the form again lets the alert close before the name is changed.
        Phone.waitFor("the form after the alert", () -> Phone.current() == form);
        ((TextField) form.get(0)).setString("Ann");
        Phone.choose("Save");
        assertEquals(0, game.currentState);
        Phone.waitFor("the game", () -> Phone.current() == game);
        RecordStore scores = RecordStore.openRecordStore("Scores", false);
        // Record id 1 is the first record, holding the name and score joined by one space.
        assertEquals("Ann 3", new String(scores.getRecord(1)));

        game.currentState = 2;
        game.keyPressed(-5);
        Phone.waitFor("Add Score", () -> Phone.current() instanceof Form);
        Phone.choose("Back");
        assertEquals(0, game.currentState);
        Phone.waitFor("the game", () -> Phone.current() == game);
    }
}
