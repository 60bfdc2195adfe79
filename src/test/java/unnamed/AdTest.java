/*
 * With status ON, the launch check fetches the ad image and shows the ad over the game. Two key
 * presses then open the ad's click link, and afterwards the game comes back.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdTest {

    @Test
    public void withStatusOnAnAdShowsOverTheGameAndOpensItsLink() throws Exception {
        Phone.start("ON");
        Phone.waitFor("the ad", () -> Phone.current() instanceof AdCanvas);
        assertTrue(Phone.requests.toString().contains("/ad.png"));
        AdCanvas ad = AdCanvas.getInstance();
        ad.keyPressed(-4);
        ad.keyPressed(-5);
        // The click URL comes from the ad JSON, which Phone rewrites to point at its own server.
        Phone.waitFor("the ad's link", () -> Phone.opened.contains("http://" + Phone.server + "/click.html"));
        Phone.waitFor("the game", () -> Phone.current() == GameCanvas.instance);
    }
}
