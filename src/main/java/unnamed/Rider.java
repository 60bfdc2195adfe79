package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player's rider: x is its centre and y its bottom edge. A dash sends it up, and gravity
 * brings it back to rest where it started, never above the top of the screen.
 */
public final class Rider
{
    /**
     * Pixels per render. The speed rises by gravity each render, so a dash climbs 30+27+...+3 =
     * 165 px before falling.
     */
    private static final int dashSpeed = 30;
    private static final int gravity = 3;
    private int x;
    public int y;
    private int restY;
    private int speed;
    private Sprite sprite;
    
    public Rider(final int x, final int y) {
        this.x = x;
        this.y = y;
        this.restY = y;
        try {
            this.sprite = new Sprite(Image.createImage("/res/game/object/rider.png"));
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.place();
    }
    
    public final int getHeight() {
        return this.sprite.getHeight();
    }
    
    public final Sprite getSprite() {
        return this.sprite;
    }
    
    public final void press() {
        this.speed = -dashSpeed;
    }
    
    public final void release() {
        // A release starts the dash again, just as press does.
        this.press();
    }
    
    public final void render(final Graphics graphics) {
        // Motion advances once per render, so its speed depends on the paint rate.
        this.y += this.speed;
        this.speed += gravity;
        if (this.y >= this.restY) {
            this.y = this.restY;
            this.speed = 0;
        }
        // y is the bottom edge, so y below the height would put the top above 0.
        if (this.y < this.getHeight()) {
            this.y = this.getHeight();
            this.speed = 0;
        }
        this.place();
        this.sprite.paint(graphics);
    }
    
    private void place() {
        // Converts the centre and bottom edge to the sprite's top-left corner.
        this.sprite.setPosition(this.x - this.sprite.getWidth() / 2, this.y - this.sprite.getHeight());
    }
}
