import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Used to store details of high scores.
 */
public final class HighScore {
    
    /**  Descriptions of the four rank types */
    private static final String[] rankNames = { "Landlord", "Geek", "Bruiser", "Milkman" };

    /** User name */ 
    public String name = "";
    
    /** Selected rank number */
    public int rank = 0;
    
    /** Score for this entry */
    public int score = 0;
    
 
    /**
     * Generic constructor.
     */
    public HighScore() {}

    
    /**
     * Constructor that accepts a value for each field.
     */
    public HighScore(String name, int rank, int score) {
        this.name = name;
        this.rank = rank;
        this.score = score;
    }

    
    /**
     * Converts this high score object to a byte array, for storing in a record. Uses a
     * DataOutputStream to write the name, rank and score.
     *
     * @return  a byte array representation of this object
     */
    public final byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
       
        try {
            // writeUTF puts a two-byte length before the name bytes, so fromBytes must read the
            // fields back in this same order: name, rank, then score.
            dos.writeUTF(name);
            dos.writeInt(rank);
            dos.writeInt(score);
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // If a write fails, the bytes written before it are still returned.
        return baos.toByteArray();
        
    }
    
    
    /**
     * Initialises this object using the given byte array.
     */
    public final void fromBytes(byte[] data) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        
        try {
            // Reads must match the order used in toBytes. On short data, fields read before the
            // failure take their new values and the rest keep their old ones.
            this.name = dis.readUTF();
            this.rank = dis.readInt();
            this.score = dis.readInt();
            
        } catch(Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Constructs the string for this high score.
     */
    public final String toString() {
        
        StringBuffer sb = new StringBuffer();
        sb.append("HighScore: ");
        sb.append(name);
        sb.append(", ");
        // rank indexes rankNames, so it must be 0 to 3, or this throws
        // ArrayIndexOutOfBoundsException.
        sb.append(rankNames[rank]);
        sb.append(", ");
        sb.append(score);
        
        return sb.toString();
        
    }
           
    
}
