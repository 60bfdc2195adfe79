/*
 * Draws and drives three screens: live gameplay, the game-over menu with its score-entry form, and
 * the about page, choosing each by currentState. The constructor loads sounds and images, creates
 * the world and scene manager, then starts a Timer that runs a FrameTask every 80 ms. Each key or
 * touch handler acts on the current state first, then hands the event to the shared SceneManager
 * and usually repaints. The best score lives in Storage under highScoreKey and is refreshed during
 * paint. paint sets BikeRaceGuruMidlet.callbackTarget to 2, and handleCallback and commandAction
 * read that shared value to choose which canvas answers.
 */
package unnamed;

import com.sensiblemobiles.BikeRaceGuru.BaseResolution;
import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;
import com.sensiblemobiles.BikeRaceGuru.Constants;
import com.sensiblemobiles.BikeRaceGuru.Settings;
import com.sensiblemobiles.BikeRaceGuru.Storage;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import smapps.SceneListener;
import smapps.SceneManager;

/**
 * Canvas for the in-game, game-over and about screens; it also forwards SceneManager callbacks
 * back to the main canvas when BikeRaceGuruMidlet.callbackTarget is 1.
 */
public final class GameCanvas extends Canvas implements CommandListener, SceneListener {

    /**
     * Screen ids compared against currentState; because they are instance fields, not constants,
     * pointerPressed and pointerReleased switch on the literal 0, which equals stateGame.
     */
    private int stateGame = 0;
    private int stateSplash = 1;
    private int stateGameOver = 2;
    private int stateLoading = 3;
    private int stateUnused = 4;
    private int stateReady = 5;
    private int stateAbout = 6;
    private int stateOptions = 7;
    public int currentState = stateGame;
    // Game attributes
    private GameWorld gameWorld;
    /**
     * Static, so every GameCanvas shares the single manager obtained in the constructor.
     */
    private static SceneManager sceneManager;
    private Timer timer;
    /**
     * Set in the constructor so other classes can reach the most recently built canvas.
     */
    public static GameCanvas instance;
    private Image gameOverImage;
    /**
     * -1 means no pending state. handleCallback treats -11 as "return to the main canvas" and
     * copies any other value but -1 into currentState, then resets this to -1.
     */
    private int pendingState = -1;
    private Command backCommandNokia;
    private com.sensiblemobiles.BikeRaceGuru.Menu menu;
    private com.sensiblemobiles.BikeRaceGuru.ScoreSaver scoreRecord;
    /**
     * Storage key whose value is the best score as decimal text; an empty read means no score is
     * stored yet.
     */
    private String highScoreKey = "HighScore";
    /**
     * Cached copy of the stored best, reloaded on each gameplay or game-over paint.
     */
    private int bestScore = 0;
    private Image retryImage;
    private SoundPlayer playerMoveSound;
    SoundPlayer explosionSound;
    private Image aboutImage;
    private Image exitImage;
    private Image selectionImage;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Filled once in the constructor and read by the percent-based layout code.
     */
    public static int screenWidth;
    private Image backImage;
    public static int screenHeight;
    private Image splashImage;
    private Image privacyPolicyImage;
    private Image privacyPolicySelImage;
    private Form addScoreForm;
    private TextField nameField;
    /**
     * True while the privacy-policy link on the about screen holds focus; only then does fire open
     * the URL.
     */
    private boolean privacyPolicyFocused;
    private Command saveCommand;
    private Command backCommand;
    /**
     * 0 means nothing selected, 1 retry, 2 about, 3 exit; paint highlights and keyPressed
     * activates the same numbering.
     */
    private int selectedOption;

    /**
     * Full-screen mode is set first so the width and height cached below are the full-screen size.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        getHeight();
        privacyPolicyFocused = false;
        // Any exception is printed and construction goes on, so fields assigned after the failing
        // step stay null.
        try {
            getWidth();
            getHeight();
            instance = this;
            screenWidth = getWidth();
            screenHeight = getHeight();
            // Initialize menu
            menu = new com.sensiblemobiles.BikeRaceGuru.Menu();
            
                // The BACK command is added only on this device, where the game-over screen draws
                // no exit image.
                if (BikeRaceGuruMidlet.isNokiaAsha501()) {
                    backCommandNokia = new Command("BACK", Command.BACK, 1);
                    this.addCommand(backCommandNokia);
                    this.setCommandListener(this);
                }
            
            explosionSound = new SoundPlayer(null);
            explosionSound.load("/res/game/explosion.wav", 2);
            playerMoveSound = new SoundPlayer(null);
            playerMoveSound.load("/res/game/playermove.wav", 2);
            // Initialize scene manager
            sceneManager = SceneManager.getInstance(BikeRaceGuruMidlet.midlet, screenWidth, screenHeight, this, this, BikeRaceGuruMidlet.isRFWP);

            // Kept disabled here; paint disables it again on every frame.
            sceneManager.setEnabled(false);
            sceneManager.setBackgroundColor(441855);
            menu.layout(ScreenUtil.percent(screenWidth, 96), screenWidth / 2);
            gameOverImage = Image.createImage("/res/game/gameOver.png");
            splashImage = Image.createImage("/res/splash/main.png");
            backImage = Image.createImage("/res/game/back.png");
            retryImage = Image.createImage("/res/game/object/retry.png");
            aboutImage = Image.createImage("/res/game/about.png");
            exitImage = Image.createImage("/res/game/exit.png");
            selectionImage = Image.createImage("/res/game/selection.png");
            privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");
            // Both privacy images are scaled to 62% of the width and 9% of the height; on a
            // 240x320 screen that is (240*62)/100 = 148 by (320*9)/100 = 28.
            privacyPolicyImage = ScreenUtil.resize(privacyPolicyImage, (getWidth() * 62) / 100, (getHeight() * 9) / 100);
            privacyPolicySelImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            privacyPolicySelImage = ScreenUtil.resize(privacyPolicySelImage, (getWidth() * 62) / 100, (getHeight() * 9) / 100);
           
                // Any screen other than 240x400 rescales them again to 8% of the height through
                // ScreenUtil.percent.
                if (getHeight() != 400 || getWidth() != 240) {
                    privacyPolicyImage = ScreenUtil.resize(privacyPolicyImage, ScreenUtil.percent(getWidth(), 62), ScreenUtil.percent(getHeight(), 8));
                    privacyPolicySelImage = ScreenUtil.resize(privacyPolicySelImage, ScreenUtil.percent(getWidth(), 62), ScreenUtil.percent(getHeight(), 8));
                }
            getHeight();
            font.getHeight();
            privacyPolicyImage.getHeight();
            font.getHeight();

            // The game-over banner is rescaled only when the screen differs from BaseResolution.
            if (screenHeight != BaseResolution.height || screenWidth != BaseResolution.width) {
                gameOverImage = ScreenUtil.resize(gameOverImage, ScreenUtil.percent(screenWidth, 100), ScreenUtil.percent(screenHeight, 25));
            }
            gameWorld = new GameWorld(getWidth(), getHeight());

            getHeight();
            getHeight();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the try, so the font is set even if loading failed: a 320-high screen gets
        // bold medium, a 240-high screen plain small.
        if (screenHeight > 240) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        } else {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        // The null check keeps the canvas to one timer; period 80 ms with no delay gives about
        // 12.5 ticks a second.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new FrameTask(this), 0, 80);
        }
    }

    /**
     * Copies Settings.soundOn into the menu's audio item label; call it after the sound setting
     * changes.
     */
    public final void refreshMenu() {
        if (Settings.soundOn) {
            menu.updateAudioItem(Constants.soundOnLabel);
        } else {
            menu.updateAudioItem(Constants.soundOffLabel);
        }


    }

    /**
     * Marks this canvas as the current callback target (callbackTarget = 2), then draws according
     * to currentState.
     */
    protected final void paint(Graphics g) {
        BikeRaceGuruMidlet.callbackTarget = 2;
        // Painting this canvas always leaves the scene manager disabled, so it stays idle while
        // this canvas is shown.
        sceneManager.setEnabled(false);
        g.setColor(16777215);
        g.setFont(font);
        if (currentState == stateGame) {
            g.setColor(0xFFA500);
            g.fillRect(0, 0, getWidth(), getHeight());
            gameWorld.render(g);
            g.setFont(font);
            String tempHS;
            // Storage text is parsed only when non-empty; Integer.parseInt throws if the stored
            // text is not a decimal integer.
            if ((tempHS = Storage.read(highScoreKey)).length() > 0) {
                bestScore = Integer.parseInt(tempHS);
            }
            // A new best is written back at once. Example: stored "40", score 55 sets bestScore to
            // 55 and writes "55".
            if (GameWorld.score > bestScore) {
                bestScore = GameWorld.score;
                Storage.write(highScoreKey, GameWorld.score + "");
            }
            // The best score is shown only while the world is not running.
            if (GameWorld.running == false) {
                g.setColor(16777215);
                g.drawString("Best  " + Storage.read(
                        highScoreKey), ScreenUtil.percent(37, screenWidth), ScreenUtil.percent(25, screenHeight), 0);
            }
            // Life at or below 10 ends the game; the game-over screen is drawn on the next paint.
            if (GameWorld.life <= 10) {
                currentState = stateGameOver;
            }
        } else if (currentState == stateSplash) {
        } else if (currentState == stateGameOver) {

            // The game-over screen repeats the high-score update, so a score that first beats the
            // best on this screen is still saved.
            g.setColor(0xFFA500);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(gameOverImage, screenWidth / 2, sceneManager.getTop(), Graphics.HCENTER | Graphics.TOP);
            String tempStr;
            if ((tempStr = Storage.read(highScoreKey)).length() > 0) {
                bestScore = Integer.parseInt(tempStr);
            }
            if (GameWorld.score > bestScore) {
                bestScore = GameWorld.score;
                Storage.write(highScoreKey, GameWorld.score + "");
            }
            g.drawImage(retryImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
             g.drawImage(aboutImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                g.drawImage(exitImage, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
           
            // The highlight uses the same anchor as the button it marks, so it lands exactly over
            // retry, about or exit.
            if (selectedOption == 1) {
                g.drawImage(selectionImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            } else if (selectedOption == 2) {
                g.drawImage(selectionImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            } else if (selectedOption == 3) {
                g.drawImage(selectionImage, this.getWidth(),this.getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
            }

            g.setColor(0);
            g.drawString("HighScore  " + Storage.read(
                    highScoreKey), ScreenUtil.percent(22, screenWidth), ScreenUtil.percent(60, screenHeight), 0);
            g.drawString("YourScore  " + GameWorld.score, ScreenUtil.percent(22, screenWidth), ScreenUtil.percent(70, screenHeight), 0);
           
        } else if (currentState == stateOptions) {
        } else if (currentState == stateReady) {
        } else if (currentState == stateLoading) {
            // While loading, the scene manager paints the screen; a false return passes its
            // responseCode to handleCallback.
            sceneManager.setFocused(true);
            if (!sceneManager.paintScreen(g)) {
                handleCallback(SceneManager.responseCode);
            }
        }
        // A separate if rather than else-if, so the about page draws after the chain; the clip is
        // reset afterwards.
        if (currentState == stateAbout) {
            g.setColor(0xFFA500);
            g.fillRect(0, 0, getWidth(), getHeight());
            GameCanvas.this.paintPrivacyPolicy(g);
            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
            g.setClip(0, 0, getWidth(), getHeight());
        }
        // Every state except loading gets the scene manager painted unfocused over its own
        // drawing.
        if (currentState == GameCanvas.this.stateLoading) {
        } else {

            sceneManager.setFocused(false);
            sceneManager.paint(g, 0, 0);

        }
        if (currentState != GameCanvas.this.stateGame) {
            if (currentState != GameCanvas.this.stateReady) {
                if (currentState == GameCanvas.this.stateOptions) {
                    if (BikeRaceGuruMidlet.isNokiaAsha501()) {
                    }
                    return;
                }
                if (currentState == GameCanvas.this.stateGameOver) {
                    if (BikeRaceGuruMidlet.isNokiaAsha501()) {
                    }
                    return;
                }
                if (currentState == stateSplash) {
                    if (BikeRaceGuruMidlet.isNokiaAsha501()) {
                    }
                }
            }
        }
    }

    /**
     * With callbackTarget at 1, the main canvas owns the scene and gets the response. Otherwise
     * the pending state, if there is one, is applied and then cleared.
     */
    public final void handleCallback(int response) {
        if (BikeRaceGuruMidlet.callbackTarget == 1) {
            BikeRaceGuruMidlet.midlet.mainCanvas.handleCallback(response);
        } else {
            // Example: pendingState -11 selects gameplay and switches the display back to the main
            // canvas.
            if (pendingState == -11) {
                currentState = GameCanvas.this.stateGame;
                BikeRaceGuruMidlet.midlet.callMainCanvas();
            } else if (pendingState != -1) {
                currentState = pendingState;

            }
            pendingState = -1;
        }
    }

    public final void redraw() {
        repaint();
    }

    /**
     * Every drag during gameplay advances obstacle spawning and repaints, just as a key press
     * does.
     */
    protected final void pointerDragged(int x, int y) {
        if (currentState == stateGame) {
            updateAndRepaint();
        }
    }

    protected final void keyPressed(int keyCode) {

        if (currentState == GameCanvas.this.stateGameOver) {
            // Key -3 moves the selection back; from 0 it wraps to 2 on the Asha 501, which has no
            // exit button, or 3 elsewhere. Example: 1 goes to 0, then 0 goes to 3.
            if (keyCode == -3) {
                if (selectedOption > 0) {
                    selectedOption--;
                } else {
                    if (BikeRaceGuruMidlet.isNokiaAsha501()) {
                        selectedOption = 2;
                    }else   selectedOption = 3;
                }
            } else if (keyCode == -4) {
                if (selectedOption < 3) {
                    selectedOption++;
                } else {
                    selectedOption = 1;

                }
            }
            // Fire activates the selected option and returns at once. With no option selected it
            // goes on to the score-entry form in the switch below.
            if (keyCode == -5) {


                if (selectedOption == 1) {
                    gameWorld.reset();
                    currentState = GameCanvas.this.stateGame;
                } else if (selectedOption == 2) {
                    currentState = GameCanvas.this.stateAbout;
                } else if (selectedOption == 3) {
                    BikeRaceGuruMidlet.midlet.midpStop();

                }
                if (selectedOption >= 1 && selectedOption <= 3) return;
            }
            // Key -7 on the game-over screen stops the MIDlet.
            if (keyCode == -7) {
                BikeRaceGuruMidlet.midlet.midpStop();
            }
        }
        if (currentState == GameCanvas.this.stateAbout) {
            // On the about screen, UP and DOWN toggle whether the privacy-policy link is focused.
            // Fire opens the URL only while it is.
            if (keyCode == -1) {
                if (privacyPolicyFocused) {
                    privacyPolicyFocused = false;
                    sceneManager.moveSelection(true, false);
                } else {
                    privacyPolicyFocused = true;
                    sceneManager.moveSelection(false, false);
                }

            } else if (keyCode == -2) {
                if (privacyPolicyFocused) {
                    privacyPolicyFocused = false;
                    sceneManager.moveSelection(false, true);

                } else {
                    privacyPolicyFocused = true;
                    sceneManager.moveSelection(false, false);
                }
            } else if (keyCode == -5) {

                if (privacyPolicyFocused) {

                    BikeRaceGuruMidlet.midlet.iOpenUrl(Constants.privacyPolicyUrl);
                }
            } else if (keyCode == -7) {
                // Key -7 leaves the about screen for a fresh game and returns before the shared
                // handling below.
                currentState = GameCanvas.this.stateGame;
                gameWorld.reset();
                return;
            }
        }
        // Only gameplay passes keys to the world.
        if (currentState == GameCanvas.this.stateGame) {
            gameWorld.onKey(keyCode);
        }
        // All states fall through to this shared switch: UP and DOWN move the scene selection, and
        // fire opens the score form only on game over.
        switch (keyCode) {
            case -1:
                sceneManager.moveSelection(true, false);
                break;
            case -2:
                sceneManager.moveSelection(false, false);
                break;
            case -5:
                if (currentState == GameCanvas.this.stateGameOver) {
                    // The form is rebuilt on each fire press and replaces this canvas on the
                    // display; its Save and Back commands come back to commandAction.
                    addScoreForm = new Form("Add Score");
                    nameField = new TextField("Enter Name", "", 100, TextField.ANY);
                    backCommand = new Command("Back", Command.BACK, 1);
                    saveCommand = new Command("Save", Command.OK, 0);
                    addScoreForm.append(nameField);
                    addScoreForm.addCommand(saveCommand);
                    addScoreForm.addCommand(backCommand);
                    addScoreForm.setCommandListener(GameCanvas.this);
                    BikeRaceGuruMidlet.display.setCurrent(addScoreForm);
                }

                break;
        }
        // Every key that gets this far reaches the scene manager and triggers a spawn step and
        // repaint, whatever the state.
        sceneManager.keyPressed(keyCode);
        updateAndRepaint();
    }

    protected final void keyReleased(int keyCode) {
    }

    /**
     * Shared by key and drag input: advance obstacle spawning, then request a repaint.
     */
    final void updateAndRepaint() {
        gameWorld.spawnObstacles();
        repaint();
    }

    /**
     * Releases matter only in gameplay, where case 0 matches stateGame.
     */
    protected final void pointerReleased(int x, int y) {
        switch (currentState) {
            case 0:
                gameWorld.onRelease();
                break;
        }
    }

    /**
     * Each touch during play sounds the move effect unless the world reports a crash.
     */
    protected final void pointerPressed(int x, int y) {
        if (currentState == stateGame) {
            if (!GameWorld.crashed) {
                playerMoveSound.play(1);
            }
        }
        if (currentState == GameCanvas.this.stateGameOver) 
        {
            // Strict bounds exclude the edges. Example: a 240-wide screen and 80-wide retry image
            // accept x from 81 to 199.
            if (x < this.getWidth() / 2 + retryImage.getWidth() / 2 && x > this.getWidth() / 2 - retryImage.getWidth() / 2) {
                if (y < this.getHeight() / 2 + retryImage.getHeight() / 2 && y > this.getHeight() / 2 - retryImage.getHeight() / 2) {
                    gameWorld.reset();
                    currentState = GameCanvas.this.stateGame;
                    return;
                }
            } else if (x < aboutImage.getWidth() && y > this.getHeight() - aboutImage.getHeight()) {
                currentState = GameCanvas.this.stateAbout;
                return;
            } else if (!BikeRaceGuruMidlet.isNokiaAsha501() && x > this.getWidth() - exitImage.getWidth() && y > this.getHeight() - exitImage.getHeight()) {
                BikeRaceGuruMidlet.midlet.midpStop();
                return;
            }
        }
        // A tap on the bottom-right back image of the about page reuses the key -7 path.
        if (!BikeRaceGuruMidlet.isNokiaAsha501() && currentState == stateAbout && x > (screenWidth - backImage.getWidth()) && y > (screenHeight - backImage.getHeight())) {
            keyPressed(-7);
            return;
        }
        // Gameplay touches go to the world; every touch that gets this far also reaches the scene
        // manager.
        switch (currentState) {
            case 0:
                gameWorld.onTouch(x, y);
        }
        sceneManager.pointerPressed(x, y);
    }
    
    public final void commandAction(Command respons_to, Displayable d) {
        // The Nokia BACK acts only when this canvas painted last, as shown by callbackTarget 2;
        // otherwise it matches neither form command and does nothing.
        if (respons_to == backCommandNokia) {
            if (BikeRaceGuruMidlet.callbackTarget == 2) {
                keyPressed(-7);
                return;
            }
        }
        // Form Back discards the entry, resets the world and returns to the main canvas.
        if (respons_to == backCommand) {
            gameWorld.reset();
            currentState = GameCanvas.this.stateGame;
            BikeRaceGuruMidlet.midlet.callMainCanvas();
        } else if (respons_to == saveCommand) {
            // Names need at least two characters; "A" raises an alert and keeps the form open.
            if (nameField.getString().length() > 1) {
                int score = GameWorld.score;
                String name = nameField.getString();
                scoreRecord = new com.sensiblemobiles.BikeRaceGuru.ScoreSaver(BikeRaceGuruMidlet.midlet.mainCanvas);

                // The entered name fills both text arguments; after saving, the world resets and
                // control returns to the main canvas.
                scoreRecord.save(score, name, name);

               gameWorld.reset();
           currentState = GameCanvas.this.stateGame;
            BikeRaceGuruMidlet.midlet.callMainCanvas();
            } else {
                ScreenUtil.showAlert("Enter your name.");
            }
        }
    }

    /**
     * Centers four text lines. Example: height 320, font height 15, image height 28 gives texty =
     * 160 - 58 = 102 and lines at 102, 122, 142 and 162, since each step is 15 + 5.
     */
    private void paintPrivacyPolicy(Graphics gc) {
        int texty;
        int space = 5;
        gc.setColor(8421504);

        if (privacyPolicyImage != null) {
            gc.setColor(0X000000);

            texty = this.getHeight() / 2 - (font.getHeight() * 2 + privacyPolicyImage.getHeight());
            gc.drawString(AppInfo.title, this.getWidth() / 2,texty, Graphics.TOP | Graphics.HCENTER);
            gc.drawString(AppInfo.subtitle, this.getWidth() / 2, texty+ font.getHeight() + space, Graphics.TOP | Graphics.HCENTER);
            gc.drawString("Developed By", this.getWidth() / 2,texty + 2 * (font.getHeight() + space), Graphics.TOP | Graphics.HCENTER);
            gc.drawString(AppInfo.developer, this.getWidth() / 2,texty + 3 * (font.getHeight() + space), Graphics.TOP | Graphics.HCENTER);

        } else {
            // Without the privacy image the text starts only two font heights above center, and
            // the splash image is drawn near the scene manager's top.
            gc.setColor(0X000000);

            texty = this.getHeight() / 2 - (font.getHeight() * 2 );
            gc.drawString(AppInfo.title, this.getWidth() / 2, texty, Graphics.TOP | Graphics.HCENTER);
            gc.drawString(AppInfo.subtitle, this.getWidth() / 2, texty+font.getHeight() + space, Graphics.TOP | Graphics.HCENTER);
            gc.drawString("Developed By", this.getWidth() / 2, texty + 2 * (font.getHeight() + space), Graphics.TOP | Graphics.HCENTER);
            gc.drawString(AppInfo.developer, this.getWidth() / 2, texty + 3 * (font.getHeight() + space), Graphics.TOP | Graphics.HCENTER);
            gc.drawImage(splashImage, this.getWidth() / 2, sceneManager.getTop() + 10, Graphics.TOP | Graphics.HCENTER);
        }

    }
}
