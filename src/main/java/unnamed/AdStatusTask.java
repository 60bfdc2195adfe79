/*
 * Fetches the ad status from the AdManager's status URL and turns ads on only when the reply reads
 * "ON", ignoring case, or off otherwise. It may then request the given url and post the app id,
 * platform id "3" and network id to the AdManager's request URL. Any exception is printed and ends
 * the task.
 */
package unnamed;

import java.util.Hashtable;

final class AdStatusTask implements Runnable
{
    private final String url;
    private final AdManager ads;
    
    AdStatusTask(final AdManager ads, final String url) {
        this.ads = ads;
        this.url = url;
    }
    
    public final void run() {
        try {
            // Cleared first so a null response leaves it null and ads are turned off, rather than
            // kept on a stale value.
            this.ads.adStatus = null;
            final byte[] response = AdManager.request(this.ads, AdManager.getStatusUrl(this.ads), null);
            if (response != null) {
                this.ads.adStatus = new String(response);
            }
            if (this.ads.adStatus != null && this.ads.adStatus.equalsIgnoreCase("ON")) {
                AdManager.setAdsEnabled(this.ads, true);
            }
            else {
                AdManager.setAdsEnabled(this.ads, false);
            }
            // The reporting requests run only with a non-null url, when shouldRequest allows it
            // and tick() returns a multiple of 12.
            if (this.url != null && AdManager.shouldRequest(this.ads) && AdManager.tick() % 12 == 0) {
                AdManager.request(this.ads, this.url, null);
                final Hashtable propertyList = new Hashtable();
                propertyList.put("SMAppID", new StringBuffer().append("").append(AdManager.getAppId(this.ads)).toString());
                propertyList.put("PlatformID", "3");
                propertyList.put("AdsNetworkID", this.ads.adsNetworkId);
                AdManager.request(this.ads, AdManager.getRequestUrl(this.ads), propertyList);
            }
        }
        catch (Exception ex) {
            System.out.println(new StringBuffer().append(" Exception  in handleInnerActiveSuv = ").append(ex).toString());
        }
    }
}
