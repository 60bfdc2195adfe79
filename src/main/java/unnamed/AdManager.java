package unnamed;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;
import com.sensiblemobiles.BikeRaceGuru.Storage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;

/**
 * The ad client's settings and state, read from the MIDlet's settings (JAD): the status check
 * switches ads on or off, and while they are on the full-screen ad is shown.
 */
public final class AdManager
{
    /**
     * Record store name of the check counter kept by tick().
     */
    private static final String checksKey = "AdStatusChecks";
    String adStatus;
    String adsNetworkId;
    private MIDlet midlet;
    private boolean adsEnabled;
    
    AdManager(final MIDlet midlet) {
        this.midlet = midlet;
        this.adsNetworkId = midlet.getAppProperty("Ads-Network-ID");
    }
    
    /**
     * Starts a status check off the caller's thread.
     */
    public static void checkStatus(final MIDlet midlet) {
        // Each check gets a new AdManager, so adsEnabled never carries over from an earlier check.
        new Thread(new AdStatusTask(new AdManager(midlet), midlet.getAppProperty("Ad-Ping-URL"))).start();
    }
    
    /**
     * The body of an HTTP GET of url, each property sent as a request header; null when the
     * request fails.
     */
    static byte[] request(final AdManager ads, final String url, final Hashtable properties) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (properties != null) {
                for (Enumeration keys = properties.keys(); keys.hasMoreElements();) {
                    final String key = (String) keys.nextElement();
                    connection.setRequestProperty(key, (String) properties.get(key));
                }
            }
            final InputStream in = connection.openInputStream();
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            // Ends at -1 at the end of the stream, and also on a read of 0 bytes.
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        }
        catch (Exception ex) {
            // Any failure, including a property value that is not a String, gives null.
            System.out.println(new StringBuffer().append("Request failed: ").append(url).append(" ").append(ex).toString());
            return null;
        }
        finally {
            // The connection is closed on every path, and errors while closing are dropped.
            try {
                if (connection != null) {
                    connection.close();
                }
            }
            catch (Exception ex) {}
        }
    }
    
    static String getStatusUrl(final AdManager ads) {
        return ads.midlet.getAppProperty("Ad-Status-URL");
    }
    
    static String getRequestUrl(final AdManager ads) {
        return ads.midlet.getAppProperty("Ad-Request-URL");
    }
    
    static int getAppId(final AdManager ads) {
        // A missing or non-numeric property throws NumberFormatException to the caller.
        return Integer.parseInt(ads.midlet.getAppProperty("Ad-App-ID"));
    }
    
    static void setAdsEnabled(final AdManager ads, final boolean on) {
        ads.adsEnabled = on;
        // The flag is set before the worker starts, so shouldRequest already reflects it.
        new WorkerThread(ads, on).start();
    }
    
    static boolean shouldRequest(final AdManager ads) {
        return ads.adsEnabled;
    }
    
    /**
     * Counts the status checks in the record store, across launches.
     */
    static int tick() {
        final String checks = Storage.read(checksKey);
        // A missing record reads as empty and counts as 0, so the first call gives 1; a stored "4"
        // gives 5. Non-numeric stored text throws.
        final int count = ((checks.length() > 0) ? Integer.parseInt(checks) : 0) + 1;
        Storage.write(checksKey, "" + count);
        return count;
    }
    
    /**
     * Shows the full-screen ad, which blocks until it is closed, then brings the game back.
     */
    static void refresh(final AdManager ads, final boolean enabled) {
        // showAd blocks until the ad ends. On the event thread, the taps and keys that end the ad
        // could not be delivered.
        if (enabled) {
            AdCanvas.showAd(ads.midlet);
            BikeRaceGuruMidlet.midlet.callMainCanvas();
        }
    }
}
