package com.sensiblemobiles.BikeRaceGuru;

/**
 * The menu's layout and its audio item's label.
 */
public final class Menu {
    private int width;
    private int centerX;
    private String audioLabel = Constants.soundOnLabel;

    /**
     * Only stores the sizes; nothing is drawn or recomputed here.
     */
    public void layout(int width, int centerX) {
        this.width = width;
        this.centerX = centerX;
    }

    public void updateAudioItem(String label) {
        audioLabel = label;
    }
}
