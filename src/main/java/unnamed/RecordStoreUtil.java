/*
 * Reads and writes one byte record, the first record, in a named RMS record store, opening the
 * store on each call and closing it in a finally block. Loading never creates the store and
 * returns null when the store is absent or empty, or when opening or reading throws a
 * RecordStoreException. Saving creates the store if needed, adds the record the first time and
 * overwrites it afterwards.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one record per RMS record store.
 */
public final class RecordStoreUtil {

    public static byte[] loadRecord(String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                return store.getRecord(1);
            }
        } catch (RecordStoreException e) {
        } finally {
            close(store);
        }
        return null;
    }

    public static void saveRecord(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    /**
     * Close failures are swallowed, so cleanup never changes the caller's result.
     */
    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }
}
