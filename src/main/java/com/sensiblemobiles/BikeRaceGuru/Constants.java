/*
 * Fixed strings: the audio menu item's two labels and the privacy policy address that the about
 * screen opens.
 */
package com.sensiblemobiles.BikeRaceGuru;

public final class Constants {
    public static final String soundOnLabel = "Sound: On";
    public static final String soundOffLabel = "Sound: Off";
    public static final String privacyPolicyUrl = "http://localhost/privacy-policy.html";
}
