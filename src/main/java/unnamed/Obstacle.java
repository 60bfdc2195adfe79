/*
 * One swinging rod. It loads the rod image and its shadow and wraps the rod in a one-frame Sprite
 * used for collisions. render first swings x within a range chosen by the parity of index, then
 * draws the shadow and the rod. GameWorld moves y through setY and reads index and scored for
 * scoring.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Obstacle
{
    private int x;
    private int y;
    private int width;
    private int height;
    private Sprite sprite;
    private Image image;
    private String[] imagePaths;
    private int animFrame;
    private int index;
    /**
     * Set by GameWorld once this obstacle has earned its point.
     */
    boolean scored;
    private Image shadowImage;
    /**
     * Direction flags for the odd-index and even-index swing ranges in swing.
     */
    private boolean swingRight;
    private boolean swingLeft;
    
    public Obstacle(final int x, final int baseY, final int index) {
        this.imagePaths = new String[] { "/res/game/object/rod.png" };
        this.index = index;
        try {
            this.image = Image.createImage(this.imagePaths[0]);
            this.shadowImage = Image.createImage("/res/game/object/rod-shadow.png");
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
            this.sprite = new Sprite(this.image, this.image.getWidth(), this.image.getHeight());
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.x = x;
        // y is the top edge, so the rod's bottom sits at baseY; if loading throws, height stays 0
        // and y equals baseY.
        this.y = baseY - this.height;
    }
    
    public final void render(final Graphics graphics) {
        System.out.println(new StringBuffer().append("value of object").append(this.index).toString());
        this.swing();
        this.sprite.setFrame(0);
        this.sprite.setPosition(this.x, this.y);
        // The shadow is drawn first, 5 px right and down, so the rod covers it.
        graphics.drawImage(this.shadowImage, this.x + 5, this.y + 5, 0);
        this.sprite.paint(graphics);
    }
    
    private void swing() {
        // Even index: x moves right 5 px per call while below 0, then left 5 px per call until it
        // reaches -60. From -60 it takes 12 calls to reach 0, and the call at 0 flips direction
        // and moves straight to -5.
        if (this.index % 2 == 0) {
            if (!this.swingLeft) {
                if (this.x < 0) {
                    for (int i = 0; i < 5; ++i) {
                        ++this.x;
                    }
                }
                else {
                    this.swingLeft = true;
                }
            }
            if (this.swingLeft) {
                if (this.x > -60) {
                    for (int j = 0; j < 5; ++j) {
                        --this.x;
                    }
                }
                else {
                    this.swingLeft = false;
                }
            }
        }
        // Odd index: x moves between 120 and 180 in the same way, starting rightward. From a spawn
        // x of 180 the first call only flips direction, and the next moves to 175.
        if (this.index % 2 == 1) {
            if (this.swingRight) {
                if (this.x > 120) {
                    for (int k = 0; k < 5; ++k) {
                        --this.x;
                    }
                }
                else {
                    this.swingRight = false;
                }
            }
            if (!this.swingRight) {
                if (this.x < 180) {
                    for (int l = 0; l < 5; ++l) {
                        ++this.x;
                    }
                }
                else {
                    this.swingRight = true;
                }
            }
        }
        ++this.animFrame;
    }
    
    public final int getY() {
        return this.y;
    }
    
    public final Sprite getSprite() {
        return this.sprite;
    }
    
    public final void setY(final int y) {
        this.y = y;
    }
    
    public final int getIndex() {
        return this.index;
    }
}
