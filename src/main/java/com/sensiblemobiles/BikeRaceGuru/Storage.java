package com.sensiblemobiles.BikeRaceGuru;

import javax.microedition.rms.RecordStore;

/**
 * Text values kept in the record store, one store a key, so that they outlive a restart.
 */
public final class Storage {

    /** The stored text, or "" when there is none. */
    public static String read(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                // Record ids start at 1, so this is the single record that write() keeps.
                return new String(store.getRecord(1));
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            return "";
        }
    }

    public static void write(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            // The first write adds record 1 and later writes overwrite it, so the store always
            // holds one record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
