/*
 * Stand-in for the banner and promotion SDK's listener (smapps), which no registry serves.
 * Only what the game calls; see the README.
 */
package smapps;

public interface SceneListener {

    void handleCallback(int response);
}
