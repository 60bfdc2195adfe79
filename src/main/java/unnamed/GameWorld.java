/*
 * Holds the play state: six obstacle slots, five floating score texts, the rider and the ground
 * image, with score, life, running and crashed kept as statics. render draws and advances
 * everything in one pass: texts rise and expire, tap hints show while not running, obstacles draw
 * and drop off past the bottom, a point may be awarded, obstacles scroll, and collisions are
 * checked last. A collision sets crashed. Once the crashed rider is back down, the canvas state
 * goes to 2 and the obstacles clear. onTouch and onKey start play from state 0 and drive the
 * rider.
 */
package unnamed;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameWorld
{
    private int maxTexts;
    private FloatingText[] texts;
    private int screenHeight;
    private int screenWidth;
    public static int score;
    public static int life;
    private int frameCount;
    private int touchX;
    private int touchY;
    private static boolean touching;
    private SoundPlayer sound;
    private Rider rider;
    private Image baseImage;
    private int[][] layout;
    private Image tapImage;
    public static boolean running;
    private Image dashImage;
    /**
     * Read from GameCanvas.screenHeight when this class is first loaded; render moves it while the
     * rider is up and resets it to the screen height when the rider is down.
     */
    private static int groundY;
    private Obstacle[] obstacles;
    public static boolean crashed;
    
    static {
        GameWorld.score = 0;
        GameWorld.life = 100;
        GameWorld.touching = false;
        GameWorld.running = false;
        GameWorld.groundY = GameCanvas.screenHeight;
        GameWorld.crashed = false;
    }
    
    public GameWorld(final int screenWidth, final int screenHeight) {
        this.maxTexts = 5;
        // Every cell is 1, so spawnObstacles tries to fill one slot for each cell of this 3 by 2
        // grid.
        this.layout = new int[][] { { 1, 1 }, { 1, 1 }, { 1, 1 } };
        this.texts = new FloatingText[this.maxTexts];
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.obstacles = new Obstacle[6];
        try {
            this.tapImage = Image.createImage("/res/game/object/tap.png");
            this.dashImage = Image.createImage("/res/game/object/dashUp.png");
            this.baseImage = Image.createImage("/res/game/object/base.png");
            // The sound is set up only when the midlet's device check returns false; otherwise
            // sound stays null.
            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                (this.sound = new SoundPlayer(BikeRaceGuruMidlet.midlet)).play("/res/coin.wav", 2);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        if (this.rider == null) {
            this.rider = new Rider(this.screenWidth / 2, this.screenHeight);
        }
    }
    
    public final void render(final Graphics graphics) {
        for (int i = 0; i < this.maxTexts; ++i) {
            if (this.texts[i] != null) {
                this.texts[i].render(graphics);
                // A text is dropped once it has risen above the top edge.
                if (this.texts[i].y < 0) {
                    this.texts[i] = null;
                }
            }
        }
        if (!GameWorld.running) {
            graphics.drawImage(this.dashImage, this.screenWidth / 2, this.screenHeight / 5, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(this.tapImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        for (int i = 0; i < 6; ++i) {
            if (this.obstacles[i] != null) {
                this.obstacles[i].render(graphics);
                // An obstacle is dropped once its top has moved below the screen.
                if (this.obstacles[i].getY() > GameCanvas.screenHeight) {
                    this.obstacles[i] = null;
                }
            }
        }
        System.out.println(new StringBuffer().append("value of counter").append(0).toString());
        this.awardScore();
        ++this.frameCount;
        // frameCount counts from 0 to 1499 and then wraps.
        if (this.frameCount == 1500) {
            this.frameCount = 0;
        }
        graphics.drawImage(this.baseImage, GameCanvas.screenWidth / 2, GameWorld.groundY, Graphics.HCENTER | Graphics.VCENTER);
        // Obstacles scroll only while the rider is more than 100 px above the bottom: down 15 px
        // per frame normally, up 5 px per frame after a crash.
        if (this.rider.y < GameCanvas.screenHeight - 100) {
            for (int i = 0; i < 6; ++i) {
                if (this.obstacles[i] != null) {
                    if (!GameWorld.crashed) {
                        this.obstacles[i].setY(this.obstacles[i].getY() + 15);
                    }
                    else {
                        this.obstacles[i].setY(this.obstacles[i].getY() - 5);
                    }
                }
            }
        }
        // The base sinks 5 px per frame while the rider is above its resting height and snaps back
        // to the bottom once it is not.
        if (this.rider.y < GameCanvas.screenHeight - this.rider.getHeight()) {
            GameWorld.groundY += 5;
        }
        else {
            GameWorld.groundY = GameCanvas.screenHeight;
        }
        // Once a crashed rider has fallen back to rest, the state becomes 2, obstacles are
        // cleared, and both flags reset.
        if (GameWorld.crashed && this.rider.y > GameCanvas.screenHeight - this.rider.getHeight()) {
            GameCanvas.instance.currentState = 2;
            this.clearObstacles();
            GameWorld.crashed = false;
            GameWorld.running = false;
        }
        if (this.rider != null) {
            this.rider.render(graphics);
        }
        // Collisions are tested after drawing, so a crash affects movement from the next frame on.
        this.checkCollisions();
    }
    
    /**
     * Cell (i, j) goes to x = -60 + 240 * j and y = -150 * i, giving (-60, 0), (180, 0), (-60,
     * -150) up to (180, -300), and Obstacle lifts each by its height. Each cell takes the first
     * free slot, so with all slots empty the left cells get even indices and the right cells odd
     * ones. A cell that finds no free slot is skipped.
     */
    public final void spawnObstacles() {
        int x = -60;
        int y = 0;
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 2; ++j) {
                if (this.layout[i][j] == 1) {
                    final int spawnY = y;
                    final int spawnX = x;
                    for (int k = 0; k < 6; ++k) {
                        if (this.obstacles[k] == null) {
                            this.obstacles[k] = new Obstacle(spawnX, spawnY, k);
                            break;
                        }
                    }
                }
                x += 240;
            }
            y -= 150;
            x = -60;
        }
    }
    
    /**
     * Only even-index obstacles score, each once, after their top passes mid-screen; the early
     * return limits this to one point per frame.
     */
    private void awardScore() {
        for (int i = 0; i < 6; ++i) {
            if (this.obstacles[i] != null && this.obstacles[i].getIndex() % 2 == 0 && this.obstacles[i].getY() > GameCanvas.screenHeight / 2 && !this.obstacles[i].scored) {
                ++GameWorld.score;
                this.obstacles[i].scored = true;
                this.addText(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, new StringBuffer().append("").append(GameWorld.score).toString(), 16711935);
                return;
            }
        }
    }
    
    /**
     * Play starts on a touch only in canvas state 0; every touch presses the rider.
     */
    protected final void onTouch(final int touchX, final int touchY) {
        if (GameCanvas.instance.currentState == 0) {
            // running hides the tap hints drawn in render.
            GameWorld.running = true;
        }
        GameWorld.touching = true;
        this.touchX = touchX;
        this.touchY = touchY;
        this.rider.press();
    }
    
    protected final void onRelease() {
        GameWorld.touching = false;
    }
    
    /**
     * Clears the texts and the static score state only; obstacles, the rider, groundY and
     * frameCount are left as they are.
     */
    public final void reset() {
        for (int i = 0; i < this.maxTexts; ++i) {
            if (this.texts[i] != null) {
                this.texts[i] = null;
            }
        }
        GameWorld.score = 0;
        GameWorld.running = false;
        GameWorld.crashed = false;
        GameWorld.life = 100;
    }
    
    /**
     * Takes the first free of the five slots; the text is dropped when all of them are in use.
     */
    private void addText(final int x, final int y, final String text, final int color) {
        for (int i = 0; i < this.maxTexts; ++i) {
            if (this.texts[i] == null) {
                this.texts[i] = new FloatingText(x, y, text, 16711935);
                break;
            }
        }
    }
    
    private void clearObstacles() {
        for (int i = 0; i < 6; ++i) {
            if (this.obstacles[i] != null) {
                this.obstacles[i] = null;
            }
        }
    }
    
    /**
     * Uses pixel-level Sprite collision. Each overlapping obstacle sets crashed and plays the
     * explosion, so two overlaps in one frame play it twice. crashed stays set until render resets
     * it.
     */
    private void checkCollisions() {
        for (int i = 0; i < 6; ++i) {
            if (this.obstacles[i] != null && this.rider != null && this.obstacles[i].getSprite().collidesWith(this.rider.getSprite(), true)) {
                GameWorld.crashed = true;
                GameCanvas.instance.explosionSound.play(1);
            }
        }
    }
    
    /**
     * Only key code -1 starts play, and only from state 0; every key releases the rider.
     */
    protected final void onKey(final int key) {
        if (GameCanvas.instance.currentState == 0 && key == -1) {
            GameWorld.running = true;
        }
        this.rider.release();
    }
}
