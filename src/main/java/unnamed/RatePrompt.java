/*
 * Shows an alert that stays until the user picks Rate or, depending on show's argument, Exit or
 * Back. Rate opens a store page through platformRequest and logs "Yes", or "No" if that throws.
 * With exitOnRate, the midlet is then destroyed when the platform needs it to exit, or paused
 * otherwise. Exit calls midpStop and Back returns to the main canvas.
 */
package unnamed;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;
import com.sensiblemobiles.BikeRaceGuru.RatingLogger;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class RatePrompt implements CommandListener
{
    private String title;
    private Command rateCommand;
    private Command exitCommand;
    private Command backCommand;
    private BikeRaceGuruMidlet midlet;
    /**
     * true gives an Exit command and lets Rate end or pause the midlet; false gives Back instead.
     */
    private boolean exitOnRate;
    
    public RatePrompt(final BikeRaceGuruMidlet midlet, final String title) {
        this.title = "";
        this.exitOnRate = true;
        this.title = title;
        this.midlet = midlet;
    }
    
    public final void show(final boolean exitOnRate) {
        this.exitOnRate = exitOnRate;
        final Alert alert = new Alert(this.title);
        alert.setString("Why not send love to us by rating.");
        // The alert stays until a command is chosen.
        alert.setTimeout(Alert.FOREVER);
        // Commands are created anew on each show and commandAction compares by identity, so only
        // those of the latest show match.
        this.rateCommand = new Command("Rate", Command.OK, 1);
        if (exitOnRate) {
            this.exitCommand = new Command("Exit", Command.EXIT, 2);
        }
        else {
            this.backCommand = new Command("Back", Command.EXIT, 2);
        }
        alert.addCommand(this.rateCommand);
        if (exitOnRate) {
            alert.addCommand(this.exitCommand);
        }
        else {
            alert.addCommand(this.backCommand);
        }
        alert.setCommandListener(this);
        Display.getDisplay(this.midlet).setCurrent(alert);
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.rateCommand) {
            try {
                final boolean platformRequest = this.midlet.platformRequest("http://store.ovi.mobi/content/390121/comments/add");
                // true from platformRequest means the platform needs the midlet gone before it
                // opens the page, so it is destroyed; false only pauses it.
                if (this.exitOnRate) {
                    if (platformRequest) {
                        this.midlet.notifyDestroyed();
                    }
                    else {
                        this.midlet.notifyPaused();
                    }
                }
                // Logged as Yes once platformRequest returns without throwing, whatever it
                // returned.
                RatingLogger.log("Rated", "Yes");
            }
            catch (ConnectionNotFoundException ex) {
                RatingLogger.log("Rated", "No");
            }
            catch (Exception ex2) {
                RatingLogger.log("Rated", "No");
            }
        }
        else if (command == this.exitCommand) {
            this.midlet.midpStop();
        }
        else if (command == this.backCommand) {
            BikeRaceGuruMidlet.midlet.callMainCanvas();
        }
    }
}
