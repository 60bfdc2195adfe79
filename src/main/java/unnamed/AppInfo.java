/*
 * Fixed texts: the title, which also heads the rating prompt, the subtitle and the developer line.
 */
package unnamed;

/**
 * The about screen's lines.
 */
public final class AppInfo {
    public static final String title = "Rider";
    public static final String subtitle = "Dash between the rods";
    public static final String developer = "The Rider developers";
}
