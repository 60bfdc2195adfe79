package com.sensiblemobiles.BikeRaceGuru;

/**
 * The screen the game's layout is drawn for.
 */
public final class BaseResolution {
    /**
     * Both in pixels; the width is the shorter side, so the layout is portrait.
     */
    public static final int width = 240;
    public static final int height = 400;
}
