package unnamed;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Screen helpers: percentages, image scaling and alerts.
 */
public final class ScreenUtil
{
    public static int percent(final int a, final int b) {
        // Integer result, rounded toward zero: percent(240, 25) = 60.
        return a * b / 100;
    }
    
    /**
     * A new image of the given size, nearest pixel, alpha kept.
     */
    public static Image resize(final Image image, final int width, final int height) {
        final int sourceWidth = image.getWidth();
        final int sourceHeight = image.getHeight();
        final int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                // Integer division floors, so stretching 120 to 240 wide makes target column 3
                // read source column 1.
                pixels[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
    
    /**
     * An alert over the current screen, which comes back after it.
     */
    public static void showAlert(final String text) {
        final Display display = BikeRaceGuruMidlet.display;
        // The display returns to the current screen after the alert.
        display.setCurrent(new Alert(null, text, null, AlertType.INFO), display.getCurrent());
    }
}
