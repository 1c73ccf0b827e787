import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * Helper for storing a single block of byte data as the first record of a named RMS
 * record store, and reading it back in the same format.
 */
public final class RecordStorage {   
    
    /**
     * Writes the given data to the named store.
     *
     * @param   data  the block of data to write to storage
     * @param   storeName  the name of the record store to be used
     */
    public final static void writeRecord(byte[] data, String storeName) {
       
 	RecordStore rs = null;
        
        try {
            
            rs = RecordStore.openRecordStore(storeName, true);
            // Record IDs in a store start at 1. If the store has no record yet, setRecord throws
            // InvalidRecordIDException and the record is added instead.
            rs.setRecord(1, data, 0, data.length);
            rs.closeRecordStore();
            
        } catch(InvalidRecordIDException riid) {
            
            // the record does not exist yet, so add it
            try {
                rs = RecordStore.openRecordStore(storeName, true);
                // In a store with no records, the first added record gets ID 1, which readRecord
                // reads back.
                rs.addRecord(data, 0, data.length);
                rs.closeRecordStore();
            } catch(Exception e) {
                try {
                    rs.closeRecordStore();
                } catch(Exception ignore) {
                    System.out.println(e.toString());
                }
            }
            
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        
    }
    
    /**
     * Attempts to read a byte array from the named store, null if not possible or store does not exist.
     *
     * @param   storeName   the name of the record store to read from
     * @return  a byte array containing the data in the store
     */
    public final static byte[] readRecord(String storeName) {
        
        byte[] bytes = null;
        RecordStore rs = null;
       
        
        try {
            // Opening with create set to true makes an empty store if none exists, so
            // recordStoreExists is true afterwards.
            rs = RecordStore.openRecordStore(storeName, true);
        
            // An empty store leaves bytes as null for the caller.
            if(rs.getNumRecords() > 0)
               bytes = rs.getRecord(1);

            rs.closeRecordStore();
            
        } catch(Exception e) {
          
            try {
                rs.closeRecordStore();
            } catch(Exception ignore) {
                System.out.println(e.toString());
            }
           
        }
	
        return bytes;
	  
    }
    
    
    /**
     * Returns true if the given record store exists.
     *
     * @param   storeName  the name of the record store to look for
     * @return  true if the store exists
     */
    public final static boolean recordStoreExists(String storeName) {
        
        String[] recordStores = RecordStore.listRecordStores();
        
        // listRecordStores returns null when the suite owns no stores.
        if(recordStores == null)
            return false;
        
        for(int i=0;i<recordStores.length;i++) {
            if(recordStores[i].equals(storeName)) {
                return true;
            }
        }
        return false;
    }
    
}
