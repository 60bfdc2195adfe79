/*
 * Prints a rating event and its value to standard output, separated by a space.
 */
package com.sensiblemobiles.BikeRaceGuru;

public final class RatingLogger {

    public static void log(String event, String value) {
        System.out.println(event + " " + value);
    }
}
