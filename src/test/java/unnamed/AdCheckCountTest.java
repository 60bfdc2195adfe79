/*
 * With status ON and the stored check count set to 10, this test runs the status check twice. The
 * eleventh check sends no ping, while the twelfth stores 12, pings, and sends an ad request
 * carrying the app, platform and ads-network ids as headers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;
import com.sensiblemobiles.BikeRaceGuru.Storage;

import org.junit.Test;

public class AdCheckCountTest {

    @Test
    public void everyTwelfthCheckWhileAdsAreOnSendsTheExtraRequests() throws Exception {
        Phone.start("OFF");
        Phone.waitFor("the status check", () -> Phone.requests.toString().contains("/status"));
        Phone.adStatus = "ON";
        // Overwrites whatever the launch check counted, so the two runs below make the count 11
        // and then 12.
        Storage.write("AdStatusChecks", "10");
        AdStatusTask check = new AdStatusTask(new AdManager(BikeRaceGuruMidlet.midlet), BikeRaceGuruMidlet.midlet.getAppProperty("Ad-Ping-URL"));
        check.run();
        assertFalse(Phone.requests.toString().contains("/ping"));
        check.run();
        assertEquals("12", Storage.read("AdStatusChecks"));
        assertTrue(Phone.requests.toString().contains("/ping"));
        String request = Phone.requests.stream().filter(r -> r.startsWith("/request ")).findFirst().get();
        // Phone records each header as name=[value], as the header map prints it.
        assertTrue(request, request.contains("Smappid=[1001]") && request.contains("Platformid=[3]") && request.contains("Adsnetworkid=[7]"));
    }
}
