/*
 * Each save opens the "Scores" store, creating it if needed, and appends one new record, so
 * earlier scores stay. Any failure is printed and the save is dropped.
 */
package com.sensiblemobiles.BikeRaceGuru;

import javax.microedition.rms.RecordStore;

import unnamed.GameCanvas;

/**
 * Keeps a score with the player's name in the record store.
 */
public final class ScoreSaver {
    private static final String storeName = "Scores";

    public ScoreSaver(GameCanvas canvas) {
    }

    public void save(int score, String name, String displayName) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            // The record is the display name, a space, then the score, e.g. "Player 42" for a
            // display name of "Player" and a score of 42.
            byte[] entry = (displayName + " " + score).getBytes();
            store.addRecord(entry, 0, entry.length);
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
