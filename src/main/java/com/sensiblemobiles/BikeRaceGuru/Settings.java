/*
 * Whether sound is on, shared by the whole app; it starts on.
 */
package com.sensiblemobiles.BikeRaceGuru;

public final class Settings {
    public static boolean soundOn = true;
}
