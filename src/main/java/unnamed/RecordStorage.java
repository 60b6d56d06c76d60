/*
 * Wraps one device record store. The three-argument constructor opens the store, appends one UTF
 * string record and closes it in a single call. The two-argument constructor opens for reading,
 * and readLastString then walks the enumeration. The mode stored by open decides which stream pair
 * exists, and close releases exactly those streams.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores and retrieves data from device RMS
 */
public final class RecordStorage 
{
    private ByteArrayOutputStream buffer;
    private DataOutputStream writer;

    private ByteArrayInputStream inputBuffer;
    private DataInputStream reader;

    /**
     * Every record read is copied here and parsed through reader. A record larger than 29000 bytes
     * makes getRecord throw, which ends readLastString early.
     */
    private byte[] recordBuffer = new byte[29000];
    
    private String storeName;
    private int mode;

    private RecordStore store;
    private RecordEnumeration records = null;

    public RecordStorage(String rmsName, int mode)
    {
        // Always opens in read mode.
        open(rmsName, 0);
    }
    
    public RecordStorage(String rmsName, int mode, String data)
    {
        // Each call appends a new record; earlier records stay in the store.
        open(rmsName, 1);
        
        try
        {
            writer.writeUTF(data);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        try
        {
            writer.flush();
            store.addRecord(buffer.toByteArray(), 0, buffer.size());

            // Empties the buffer so a later write would not resend these bytes.
            buffer.reset();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        close();
    }

    public RecordStorage()
    {
    }

    /**
     * Returns the string from the last record the enumeration yields, or null if there are none.
     * Any exception, including a missing store, is swallowed, and whatever was read before it is
     * returned.
     */
    public final String readLastString()
    {
        String lastValue = null;
        
        try
        {
            int index;
            
            while (records.hasNextElement())
            {
                index = records.nextRecordId();
                
                store.getRecord(index, recordBuffer, 0);
                
                lastValue = readString();
                
                // Rewinds the reader to the start of recordBuffer so the next record parses from
                // byte 0.
                reader.reset();
            }
        }
        catch (Exception e)
        {
        }
        
        return lastValue;
    }
    
    
    private void open(String rmsName, int mode)
    {
        storeName = rmsName;

        this.mode = mode;

        try
        {
            // Creates the store if it is absent.
            store = RecordStore.openRecordStore(storeName, true);
            records = store.enumerateRecords(null, null, true);
            
            if (this.mode == 1)
            {
                buffer = new ByteArrayOutputStream();
                writer = new DataOutputStream(buffer);
            }

            if (this.mode == 0)
            {
                inputBuffer = new ByteArrayInputStream(recordBuffer);
                reader = new DataInputStream(inputBuffer);
            }

        }
        catch (Exception e)
        {
            // On failure the store is null and close only prints an error; records may also be
            // null, which makes readLastString return null.
            store = null;

            System.out.println("Error Creating file RMS: " + e.toString());
        }

    }

    /**
     * Removes the whole named store; failures are only printed.
     */
    public static void deleteStore(String name)
    {
        try
        {
            RecordStore.deleteRecordStore(name);
            
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
        
    }
    
    public final void close()
    {
        try
        {
            if (mode == 1)
            {
                buffer.close();
                writer.close();
            }

            if (mode == 0)
            {
                inputBuffer.close();
                reader.close();
            }

            store.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Error Closing: " + e.toString());
        }
    }
    
    /**
     * Reads one writeUTF-encoded string and returns "" on IOException.
     */
    private String readString()
    {
        String string;

        try
        {
            string = reader.readUTF();
        }
        catch (IOException e)
        {
            e.printStackTrace();

            string = "";
        }

        return string;
    }
    
}
