/*
 * With any status other than ON, the launch check fetches no ad JSON and the game canvas stays the
 * current screen.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AdOffTest {

    @Test
    public void withAnyOtherStatusNoAdShows() throws Exception {
        Phone.start("OFF");
        Phone.waitFor("the status check", () -> Phone.requests.toString().contains("/status"));
        // Gives an ad fetch time to happen before the test asserts that none did.
        Thread.sleep(500);
        assertFalse(Phone.requests.toString().contains("/ad.json"));
        assertSame(GameCanvas.instance, Phone.current());
    }
}
