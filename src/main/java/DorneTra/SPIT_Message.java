package DorneTra;

import SPITActionPackage.SPIT_ActionStatus;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds one message as a header, an operation part and the byte array they are read from or
 * written to. The message and its part point to the same Header object, so a change to the op
 * flag, message number, byte count or IDs made through either one is seen by both.
 */
public class SPIT_Message {
    
    /**
     * Written as the first header field together with its zero terminator, which takes 7 bytes.
     * Header.parse and getOPFlag lower-case both sides before comparing, so "#SPIT#" or any other
     * mix of case is accepted on receipt.
     */
    public final static String SPITID = "#spit#";
    /**
     * Version that the sending constructors put into new headers. A received version is only
     * required to be non-negative; any other value passes parse.
     */
    public final static int SPITVERSION = 1;

    /**
     * Single-byte charset used for every string field, so one character takes exactly one byte and
     * an n-byte field holds at most n - 1 characters before its terminator. String.getBytes
     * replaces characters the charset cannot map with its replacement byte, which keeps the
     * one-to-one count setString relies on.
     */
    public final static Charset CHARSET = Charset.forName("ISO-8859-15");
    
    // maximum number of pooled entries per key
    public static int s_PoolSize = 100;
    
    /**
     * Spare byte arrays keyed by their exact length. getDataBytes removes the most recently added
     * array for a length, and addEmpty(byte[]) puts arrays back; a length with no spares gets a
     * newly allocated array.
     */
    public static HashMap<Integer, ArrayList<byte[]>> s_DataBytes = new HashMap<>();
    /**
     * Spare messages keyed by op flag. getSPIT_Message removes the most recently added one, and
     * addEmpty(SPIT_Message) files a message under its current op flag, which is -1 for a message
     * that has no header.
     */
    public static HashMap<Integer, ArrayList<SPIT_Message>> s_SPIT_Messages = new HashMap<>();

    /**
     * One lock for both pools. HashMap and ArrayList are not synchronized themselves, so each read
     * or change of s_DataBytes or s_SPIT_Messages in this class happens inside a synchronized
     * block on this object.
     */
    public static final Object s_SyncPool = new Object();
    
    /**
     * Prefix of the exception text thrown by the field helpers; most throws add " at byte " and
     * the failing offset. The header's and parts' parse and fill methods catch these exceptions
     * and reduce them to false.
     */
    public static String s_ParseError = "ParseError";

    /**
     * Wire image of this message. It is either copied in by setMessageBytes or allocated and
     * written by fillBytes, and it stays with the message while the message sits in the pool.
     */
    private byte[] m_MessageBytes;
    /**
     * Header shared with m_OPPart. It is null after a failed header parse, after a failed part
     * parse, or when the constructor's op flag has no part class.
     */
    private Header m_Header;
    /**
     * Operation part chosen by the header's op flag. It is null when the flag has no class in
     * createOPPart or when parsing the part failed.
     */
    private OPPart m_OPPart;

    /**
     * Fixed prefix of every message. Its parse and fillBytes walk the fields in the same order and
     * widths: ID 7, version 4, message number 1, byte count 4, server ID 41, client ID 41, op flag
     * 1.
     */
    public static class Header {
        
        /**
         * Sum of the field widths, 7 + 4 + 1 + 4 + 41 + 41 + 1 = 99. The fields start at offsets
         * 0, 7, 11, 12, 16, 57 and 98.
         */
        public static final int BYTESLENGTH = 99;
        
        /**
         * Starts as SPITID. Parse only compares the received ID against SPITID and does not store
         * it here, while fillBytes writes this field.
         */
        private String m_SPITID;
        /**
         * Replaced by parse with the received version, which may be any non-negative int.
         */
        private int m_SPITVersion;

        /**
         * Stored as a signed byte. SPIT_Message.getMessageNumber masks it with 0xFF, so a stored
         * -56 is reported as 200.
         */
        private byte m_MessageNumber;
        
        /**
         * Length of the header on the wire. Each operation part reads and writes its bytes
         * starting at this offset, and getMessageBytesCount adds it to the part's count. The
         * default is 99.
         */
        private int m_BytesCount;
        private String m_ServerID;
        private String m_ClientID;
        
        /**
         * Operation code that selects the OPPart subclass. Parse reads it as an unsigned byte from
         * 0 to 255, and fillBytes writes only its low 8 bits.
         */
        private int m_OPFlag;
        
        /**
         * Cursor for the parse or fill in progress. It is reset to 0 at the start of each one and
         * moved forward by each field's width. Because it is instance state, two threads must not
         * parse or fill the same header at the same time.
         */
        private int m_ParseOffset = 0;
        
        /**
         * Empty header used when parsing. The op flag stays at its int default of 0 until parse or
         * setOPFlag sets it.
         */
        public Header() {
            initMembers();
        }

        /**
         * Sets the sending defaults: the standard ID, the class version, message number 0, byte
         * count 99 and empty IDs. Empty strings are used instead of null because setString throws
         * on null.
         */
        private void initMembers() {
            m_SPITID = SPITID;
            m_SPITVersion = SPITVERSION;
            m_MessageNumber = 0;
            m_BytesCount = BYTESLENGTH;
            
            m_ServerID = "";
            m_ClientID = "";
        }
        
        /**
         * Reads the header from offset 0 in wire order. It returns false for a null array, an ID
         * other than SPITID, a negative version or byte count, a string field without a zero
         * inside it, or an array shorter than the fields need. Fields read before the failure keep
         * their new values.
         */
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            try {
                // Resets the cursor so the same instance can be parsed again after an earlier
                // parse or fill.
                m_ParseOffset = 0;
                // The ID field is 7 bytes wide: six characters plus the terminator that getString
                // requires inside the field.
                final String stringSPIT_ID = getString(p_MessageBytes, m_ParseOffset, 7);
                if (!SPITID.toLowerCase().equals(stringSPIT_ID.toLowerCase())) { return false; }    
                m_ParseOffset = m_ParseOffset + 7;

                // Little-endian read. If the top bit of the fourth byte is set, the int is
                // negative and the header is rejected.
                m_SPITVersion = getInt(p_MessageBytes, m_ParseOffset);
                if (m_SPITVersion < 0) { return false; }
                m_ParseOffset = m_ParseOffset +4;
                
                // Signed read, so a wire byte of 0xFF is stored here as -1.
                m_MessageNumber = getByte(p_MessageBytes, m_ParseOffset);
                m_ParseOffset++;
                
                // Taken from the wire rather than assumed to be 99, so each part's parse starts
                // where the sender says the header ends.
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                if (m_BytesCount < 0) { return false; }
                m_ParseOffset = m_ParseOffset +4;
                
                // 41-byte field that carries at most 40 characters before its terminator.
                m_ServerID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_ClientID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                // Read by direct indexing rather than through getByte. An index past the end
                // throws ArrayIndexOutOfBoundsException, which the catch turns into false. The
                // 0xFF mask makes a byte of 0xFF read as 255 rather than -1.
                m_OPFlag = p_MessageBytes[m_ParseOffset] & 0xFF;
                m_ParseOffset++;
            } catch (Exception e) {
                return false;
            }                  
            return true;
        }

        public String getSPITID() { return m_SPITID; }
        public int getSPITVersion() { return m_SPITVersion; }
        public byte getMessageNumber() { return m_MessageNumber; }
        public int getBytesCount() { return m_BytesCount; }
        public String getServerID() { return m_ServerID; }
        public String getClientID() { return m_ClientID; }
        public int getOPFlag() { return m_OPFlag; }

        /**
         * Sending header carrying the given version and op flag on top of the defaults.
         * createOPPart(int) and the parts' no-argument constructors use it.
         */
        public Header(int p_SPITVersion, int p_OPFlag) {
            initMembers();
            this.m_SPITVersion = p_SPITVersion;
            this.m_OPFlag = p_OPFlag;
        }

        /**
         * Written by fillBytes as a single byte. Values above 127 are passed as negative bytes:
         * (byte)200 is -56 here and comes back as 200 through getMessageNumber.
         */
        public void setMessageNumber(byte p_MessageNumber) {
            this.m_MessageNumber = p_MessageNumber;
        }

        /**
         * Moves where the operation part is written and read, and is added into the total by
         * getMessageBytesCount and createByteArray. With a value above 99, fillBytes leaves the
         * bytes between offset 99 and the part's start as they were in the array.
         */
        public void setBytesCount(int p_BytesCount) {
            this.m_BytesCount = p_BytesCount;
        }
                
        /**
         * Null becomes an empty string because setString would throw on it. Longer IDs are cut to
         * 40 characters when written.
         */
        public void setServerID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_ServerID = p_ID;
        }

        public void setClientID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_ClientID = p_ID;
        }
        
        /**
         * The OPPart constructor that takes a header calls this, so building a part on a header
         * retags the header with that part's flag.
         */
        public void setOPFlag(int p_OPFlag) {
            this.m_OPFlag = p_OPFlag;
        }

        /**
         * Writes the 99 header bytes from offset 0. Each set helper returns the width it wrote,
         * and the cursor moves by that amount. A null array, or one too short for a field, gives
         * false, and bytes written before the failing field stay in the array.
         */
        public boolean fillBytes(byte[] p_Bytes) {
            
            if (p_Bytes == null) { return false; }

            try {
                m_ParseOffset = 0;
                // The ID plus its terminator fill the 7-byte field; setString returns 7 whatever
                // the string length is.
                m_ParseOffset = m_ParseOffset + setString(m_SPITID, p_Bytes, m_ParseOffset, 7);
                m_ParseOffset = m_ParseOffset + setInt(SPITVERSION, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setByte(m_MessageNumber, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                // IDs longer than 40 characters are truncated here to fit the 41-byte field.
                m_ParseOffset = m_ParseOffset + setString(m_ServerID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setString(m_ClientID, p_Bytes, m_ParseOffset, 41);
                // Only the op flag's low byte is written, so a flag of 256 would go on the wire as
                // 0.
                m_ParseOffset = m_ParseOffset + setByte(m_OPFlag, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }            
        }        
    }
    
    /**
     * Base of every operation payload. Each subclass writes and reads its bytes starting at the
     * header's byte count, beginning with a 4-byte count of its own and followed by fields of
     * fixed width. Each subclass's parse first checks that the header carries that subclass's op
     * flag.
     */
    public static abstract class OPPart {
        
        /**
         * The same object the enclosing SPIT_Message holds, not a copy, so header setters called
         * through either object affect both.
         */
        protected Header m_Header;
        /**
         * Cursor for parse and fill. Each of them resets it to the header's byte count before
         * reading or writing.
         */
        protected int m_ParseOffset;       
        /**
         * Size of this part in bytes, including its own leading 4-byte count. It starts at the
         * subclass's BYTESLENGTH, parse replaces it with the received value, and fill writes it as
         * the part's first field.
         */
        protected int m_BytesCount;

        /**
         * Leaves the header null. The subclasses' no-argument constructors run this implicitly,
         * then attach a newly built header through setHeader.
         */
        public OPPart() {
            m_Header = null;
            m_ParseOffset = 0;
        }
        
        /**
         * Implementations read from the header's byte count onward. They return false for a null
         * array, a missing header, another op flag, or a field that does not fit.
         */
        public abstract boolean parse(byte[] p_MessageBytes);
        
        /**
         * Implementations write the header first, then the part from the header's byte count
         * onward. They return false for a null array, a missing header or an array that is too
         * short.
         */
        public abstract boolean fillBytes(byte[] p_Bytes);
        
        /**
         * Attaches an existing header, such as one just parsed, and overwrites its op flag with
         * the subclass's flag. A null header is kept as null, and every later parse or fill on the
         * part then returns false.
         */
        public OPPart(Header p_Header, int p_OPFlag) {
            this.m_Header = p_Header;
            if (m_Header != null) {
                // The cursor starts where the header ends. Parse and fill set it again before use
                // in any case.
                m_ParseOffset = m_Header.getBytesCount();
                m_Header.setOPFlag(p_OPFlag);
            }
        }
        
        /**
         * Unlike the constructor that takes a header, this leaves the header's op flag as it is.
         */
        public void setHeader(Header p_Header) {
            this.m_Header = p_Header;
            if (m_Header != null) {
                m_ParseOffset = m_Header.getBytesCount();
            }
        }
        
        public Header getHeader() {
            return m_Header;
        }
       
        public void setBytesCount(int p_BytesCount) { this.m_BytesCount = p_BytesCount; }
        public int getBytesCount() { return m_BytesCount; }
   
        /**
         * Returns an empty string rather than null when no header is attached, the same way the
         * setters store absent IDs.
         */
        public String getServerID() {    
            if (m_Header == null) { return ""; }
            return m_Header.getServerID(); 
        }
        public String getClientID() {    
            if (m_Header == null) { return ""; }
            return m_Header.getClientID(); 
        }
       
        /**
         * Returns -1 to signal that there is no header; real flags are 0 to 255.
         */
        public int getOPFlag() { 
            if (m_Header == null) { return -1; }
            return m_Header.getOPFlag();
        }
    }
        
    /**
     * Op flag 1. The payload holds the client computer name, client name, login name and password
     * (64 bytes each), the server IP (40 bytes) and the port (4 bytes).
     */
    public static class Connect extends OPPart {

        public static final int OPFLAG = 1;
        
        /**
         * 16 + 288 = 304 = 4 for the count + 4 × 64 + 40 + 4 for the port. A whole Connect message
         * is 99 + 304 = 403 bytes.
         */
        public static final int BYTESLENGTH = 16 + 288;
        
        private String m_ClientComputerName;
        private String m_ClientName;
        private String m_LoginName;
        private String m_LoginPassword;
        private String m_ServerIP;
        private int m_ServerPort;

        /**
         * Empty strings instead of null, because setString throws on null. The count starts at
         * BYTESLENGTH, so a newly built part sizes its array correctly through createByteArray.
         */
        private void initMembers() {
            m_ClientComputerName = "";
            m_ClientName = "";
            m_LoginName = "";
            m_LoginPassword = "";
            m_ServerIP = "";
            m_ServerPort = 0;
            m_BytesCount = BYTESLENGTH;
        }
        
        /**
         * Used when parsing. The header comes from the wire and is retagged with flag 1, which it
         * already carries when createOPPart chose this class.
         */
        public Connect(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * Reads each field at its fixed width from the header's byte count onward. With the
         * default 99, the four names start at 103, 167, 231 and 295, the IP at 359 and the port at
         * 399, ending at byte 402.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != Connect.OPFLAG) { return false; }
            try {
                // Starts from the received header size rather than Header.BYTESLENGTH, so a longer
                // header sent by the other side is skipped.
                m_ParseOffset = m_Header.getBytesCount();
                // The part's own count is stored but not checked against BYTESLENGTH; the fixed
                // widths below decide where each field lies.
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_ClientComputerName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;
                m_ClientName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;
                
                m_LoginName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;
                m_LoginPassword = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;

                // 40-byte field that carries at most 39 characters.
                m_ServerIP = getString(p_MessageBytes, m_ParseOffset, 40);
                m_ParseOffset = m_ParseOffset + 40;
                
                // Read as a full signed int. The 0 to 65535 clamp in setServerPort is not applied
                // to a received port.
                m_ServerPort = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public String getClientComputerName() { return m_ClientComputerName; }
        public String getClientName() { return m_ClientName; }
        public String getLoginName() { return m_LoginName; }
        public String getLoginPassword() { return m_LoginPassword; }
        public String getServerIP() { return m_ServerIP; }
        public int getServerPort() { return m_ServerPort; }

        /**
         * Builds an outgoing Connect with its own header carrying flag 1. initMembers runs before
         * the header exists, which works because it sets only payload fields.
         */
        public Connect() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setClientComputerName(String p_ComputerName) {
            if (p_ComputerName == null)  { p_ComputerName = ""; }
            this.m_ClientComputerName = p_ComputerName;
        }

        public void setClientName(String p_ClientName) {
            if (p_ClientName == null) { p_ClientName = ""; }
            this.m_ClientName = p_ClientName;
        }

        public void setLoginName(String p_LoginName) {
            if (p_LoginName == null) { p_LoginName = ""; }
            this.m_LoginName = p_LoginName;
        }

        public void setLoginPassword(String p_LoginPassword) {
            if (p_LoginPassword == null) { p_LoginPassword = ""; }
            this.m_LoginPassword = p_LoginPassword;
        }

        public void setServerIP(String p_ServerIP) {
            if (p_ServerIP == null) { p_ServerIP = ""; }
            this.m_ServerIP = p_ServerIP;
        }

        /**
         * Values outside 0 to 65535 become 0; for example, 70000 and -1 both store 0.
         */
        public void setServerPort(int p_ServerPort) {
            if ((p_ServerPort < 0) || (p_ServerPort > 65535)) { p_ServerPort = 0; }
            this.m_ServerPort = p_ServerPort;
        }

        /**
         * Writes the header first, because the part's start offset comes from the header's byte
         * count. If the header write fails, this returns false before writing any part fields.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_ClientComputerName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setString(m_ClientName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setString(m_LoginName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setString(m_LoginPassword, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setString(m_ServerIP, p_Bytes, m_ParseOffset, 40);
                m_ParseOffset = m_ParseOffset + setInt(m_ServerPort, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }    
        }       
    }
    
    /**
     * Op flag 2, the reply to Connect. It holds the server computer name and server name (64 bytes
     * each), a step time int and a connected byte.
     */
    public static class ConnectAnswer extends OPPart {

        public static final int OPFLAG = 2;
        
        /**
         * 16 + 121 = 137 = 4 + 64 + 64 + 4 + 1, so a whole reply is 99 + 137 = 236 bytes.
         */
        public static final int BYTESLENGTH = 16 + 121;
        
        private String m_ServerComputerName;
        private String m_ServerName;

        private boolean m_Connected;
        private int m_StepTime;

        /**
         * The step time defaults to 40 and the connected flag to false, so an answer sent without
         * setters reports a refused connection.
         */
        private void initMembers() {
            m_ServerComputerName = "";
            m_ServerName = "";
            m_Connected = false;
            m_BytesCount = BYTESLENGTH;
            m_StepTime = 40;
        }

        public ConnectAnswer(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * Wire order is count, the two names, step time, then the connected byte; fillBytes writes
         * the same order. With the default header the step time is at 231 and the connected byte
         * at 235.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                m_ServerComputerName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;

                m_ServerName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;
                
                m_StepTime = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                
                // Any byte from 1 to 127 reads as true. Bytes 0 and 128 to 255 read as false,
                // because the byte is tested as a signed value.
                m_Connected = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset++;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public String getServerComputerName() { return m_ServerComputerName; }
        public String getServerName() { return m_ServerName; }
        public boolean getConnected() { return m_Connected; }
        public int getStepTime() { return m_StepTime; }

        public ConnectAnswer() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setServerComputerName(String p_ServerComputerName) {
            if (p_ServerComputerName == null) { p_ServerComputerName = ""; }
            this.m_ServerComputerName = p_ServerComputerName;
        }

        public void setServerName(String p_ServerName) {
            if (p_ServerName == null) { p_ServerName = ""; }
            this.m_ServerName = p_ServerName;
        }

        public void setConnected(boolean p_Connected) {
            this.m_Connected = p_Connected;
        }

        /**
         * Negative times are stored as 1; for example, -5 stores 1, while 0 is kept as given.
         */
        public void setStepTime(int p_StepTime_ms) {
            if (p_StepTime_ms < 0) {
                p_StepTime_ms = 1;
            }
            this.m_StepTime = p_StepTime_ms;
        }

        /**
         * Header first, then the part from the header's byte count. A too-short array makes a
         * helper throw, which is caught and returned as false.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_ServerComputerName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setString(m_ServerName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setInt(m_StepTime, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_Connected, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }    
            
    /**
     * Op flag 3. It has no fields beyond the 4-byte count, so the message is 99 + 4 = 103 bytes
     * and only the header's flag byte at offset 98 carries its meaning.
     */
    public static class Disconnect extends OPPart {

        public static final int OPFLAG = 3;
        
        public static final int BYTESLENGTH = 4;
        
        private void initMembers() {
            m_BytesCount = BYTESLENGTH;
        }

        public Disconnect(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * Only the 4-byte count is read; a message whose header carries flag 3 needs no more than
         * 103 bytes to parse.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        /**
         * Unlike its siblings, this does not set the cursor itself; setHeader already sets it to
         * the new header's 99.
         */
        public Disconnect() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
        }

        /**
         * Writes the count at the header's byte count and then moves the cursor by a fixed 4, the
         * same width that setInt returns.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                return true;
            } catch (Exception e) {
                return false;
            }
        }      
    }    
        
    /**
     * Op flag 8, a count-only probe of 103 bytes. WatchdogAnswer, with flag 9, uses the same
     * layout.
     */
    public static class Watchdog extends OPPart {

        public static final int OPFLAG = 8;
        
        public static final int BYTESLENGTH = 4;
        
        private void initMembers() {
            m_BytesCount = BYTESLENGTH;
        }

        public Watchdog(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * Reads only the count after checking for flag 8; an answer carrying flag 9 is rejected
         * here.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            } 
            return true;
        }
        
        public Watchdog() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        /**
         * Writes the 99 header bytes and the 4-byte count, 103 bytes in all.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }
    
    /**
     * Op flag 9. It has the same 4-byte layout as Watchdog and differs on the wire only in the
     * flag byte at offset 98.
     */
    public static class WatchdogAnswer extends OPPart {

        public static final int OPFLAG = 9;
        
        public static final int BYTESLENGTH = 4;
        
        private void initMembers() {
            m_BytesCount = BYTESLENGTH;
        }

        public WatchdogAnswer(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * Reads only the count after checking for flag 9.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public WatchdogAnswer() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        /**
         * Writes the header with flag 9 and the 4-byte count, 103 bytes in all.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                return true;
            } catch (Exception e) {
                return false;
            }
        }      
    }
    
    /**
     * Op flag 11. It holds a project ID (41 bytes), a project name (64 bytes) and a
     * frames-per-second int. The rate defaults to 1000 and its setter does not range-check it.
     */
    public static class ReportSPITProject extends OPPart {

        public static final int OPFLAG = 11;
        
        /**
         * 16 + 97 = 113 = 4 + 41 + 64 + 4. With the default header, the ID starts at 103, the name
         * at 144 and the rate at 208.
         */
        public static final int BYTESLENGTH = 16 + 97;
        
        private String m_ProjectID;
        private String m_ProjectName;
        private int m_FramesPerSecond;

        private void initMembers() {
            m_ProjectID = "";
            m_ProjectName = "";
            m_BytesCount = BYTESLENGTH;
            m_FramesPerSecond = 1000;
        }

        public ReportSPITProject(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * The project ID is limited to 40 characters and the name to 63 by their terminated
         * fields.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_ProjectID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_ProjectName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;
                
                m_FramesPerSecond = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public String getProjectID() { return m_ProjectID; }
        public String getProjectName() { return m_ProjectName; }
        public int getFramesPerSecond() { return m_FramesPerSecond; }
        
        public ReportSPITProject() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setProjectID(String p_ProjectID) {
            if (p_ProjectID == null) { p_ProjectID = ""; }
            this.m_ProjectID = p_ProjectID;
        }
        
        public void setProjectName(String p_ProjectName) {
            if (p_ProjectName == null) { p_ProjectName = ""; }
            this.m_ProjectName = p_ProjectName;
        }
        
        public void setFramesPerSecond(int p_FramesPerSecond) {
            this.m_FramesPerSecond = p_FramesPerSecond;
        }
        
        /**
         * Writes the fields in parse's order: count, ID, name, rate.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }            
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_ProjectID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setString(m_ProjectName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setInt(m_FramesPerSecond, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }
    
    /**
     * Op flag 13. It carries only a 41-byte project ID after the count: 16 + 29 = 45 = 4 + 41.
     */
    public static class CloseSPITProject extends OPPart {

        public static final int OPFLAG = 13;
        
        public static final int BYTESLENGTH = 16 + 29;
        
        private String m_ProjectID;

        private void initMembers() {
            m_ProjectID = "";
            m_BytesCount = BYTESLENGTH;
        }

        public CloseSPITProject(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * The project ID sits at 103 to 143 with the default header.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_ProjectID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public String getProjectID() { return m_ProjectID; }
        
        public CloseSPITProject() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setProjectID(String p_ProjectID) {
            if (p_ProjectID == null) { p_ProjectID = ""; }
            this.m_ProjectID = p_ProjectID;
        }
        
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_ProjectID, p_Bytes, m_ParseOffset, 41);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }
    
    /**
     * Op flag 15, count only. Requests, starts and ends of a transfer (flags 15, 16, 17) share
     * this 4-byte layout, so only the header's op flag tells them apart.
     */
    public static class RequestProjectTransfer extends OPPart {

        public static final int OPFLAG = 15;
        
        public static final int BYTESLENGTH = 4;
        
        private void initMembers() {
            m_BytesCount = BYTESLENGTH;
        }

        public RequestProjectTransfer(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }
        
        /**
         * Reads only the count after checking for flag 15.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public RequestProjectTransfer() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }
    
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }        
    }

    /**
     * Op flag 16, count only, with the same 103-byte message as the other transfer signals.
     */
    public static class StartProjectTransfer extends OPPart {

        public static final int OPFLAG = 16;
        
        public static final int BYTESLENGTH = 4;
        
        private void initMembers() {
            m_BytesCount = BYTESLENGTH;
        }

        public StartProjectTransfer(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }
        
        /**
         * Reads only the count after checking for flag 16.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            } 
            return true;
        }
        
        public StartProjectTransfer() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }
    
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }        
    }

    /**
     * Op flag 17, count only, with the same 103-byte message as the other transfer signals.
     */
    public static class EndProjectTransfer extends OPPart {

        public static final int OPFLAG = 17;
        
        public static final int BYTESLENGTH = 4;
        
        private void initMembers() {
            m_BytesCount = BYTESLENGTH;
        }

        public EndProjectTransfer(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }
        
        /**
         * Reads only the count after checking for flag 17.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public EndProjectTransfer() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }
    
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }        
    }


    /**
     * Op flag 21. It holds a confirmed flag, a type ID (41 bytes), three more booleans, a group
     * name (39 bytes), a name (64 bytes), and a delay and duration as 8-byte longs.
     */
    public static class ReportSPITType extends OPPart {
                    
        public static final int OPFLAG = 21;
        
        /**
         * 16 + 152 = 168 = 4 + 1 + 41 + 1 + 1 + 1 + 39 + 64 + 8 + 8, so a whole message is 267
         * bytes.
         */
        public static final int BYTESLENGTH = 16 + 152;
        
        private boolean m_Confirmed;
        private String m_SPITTypeID;
        private boolean m_Fixed;
        private boolean m_ServerRemote;
        private boolean m_ServerProjectIndepended;
        private String m_SPITTypeGroupName;
        private String m_SPITTypeName;
        private long m_Delay;
        private long m_Duration;

        private void initMembers() {
            m_Confirmed = false;
            m_SPITTypeID = "";
            m_Fixed = false;
            m_ServerRemote = false;
            m_ServerProjectIndepended = false;
            m_SPITTypeGroupName = "";
            m_SPITTypeName = "";
            m_Delay = 0;
            m_Duration = 0;
            m_BytesCount = BYTESLENGTH;
        }

        public ReportSPITType(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * With the default header the confirmed byte is at 103, the ID at 104, the three flags at
         * 145 to 147, the group name at 148, the name at 187, the delay at 251 and the duration at
         * 259.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_Confirmed = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;

                m_SPITTypeID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_Fixed = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;
                
                m_ServerRemote = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;

                m_ServerProjectIndepended = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;
                
                // The group name field is 39 bytes, two fewer than the ID fields, so at most 38
                // characters survive a round trip.
                m_SPITTypeGroupName = getString(p_MessageBytes, m_ParseOffset, 39);
                m_ParseOffset = m_ParseOffset + 39;

                m_SPITTypeName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;

                // Little-endian 8-byte longs. A negative delay or duration is carried as is here,
                // whereas ReportSPITObject's setters clamp them to 0.
                m_Delay = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

                m_Duration = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public boolean getConfirmed() { return m_Confirmed; }
        public String getID() { return m_SPITTypeID; }
        public boolean getFixed() { return m_Fixed; }
        public boolean getServerRemote() { return m_ServerRemote; }
        public boolean getServerProjectIndepended() { return m_ServerProjectIndepended; }
        public String getGroupName() { return m_SPITTypeGroupName; }
        public String getName() { return m_SPITTypeName; }
        public long getDelay() { return m_Delay; }
        public long getDuration() { return m_Duration; }

        public ReportSPITType() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setConfirmed(boolean p_Confirmed) {
            this.m_Confirmed = p_Confirmed;
        }
        
        public void setID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_SPITTypeID = p_ID;
        }
        
        public void setFixed(boolean p_Fixed) {
            this.m_Fixed = p_Fixed;
        }
        
        public void setServerRemote(boolean p_IsServerRemote) {
            this.m_ServerRemote = p_IsServerRemote;
        }

        public void setServerProjectIndepended(boolean p_ServerProjectIndepended) {
            this.m_ServerProjectIndepended = p_ServerProjectIndepended;
        }
        
        public void setGroupName(String p_GroupName) {
            if (p_GroupName == null) { p_GroupName = ""; }
            this.m_SPITTypeGroupName = p_GroupName;
        }

        public void setName(String p_Name) {
            if (p_Name == null) { p_Name = ""; }
            this.m_SPITTypeName = p_Name;
        }

        public void setDelay(long p_Delay) {
            this.m_Delay = p_Delay;
        }

        public void setDuration(long p_Duration) {
            this.m_Duration = p_Duration;
        }
        
        /**
         * Writes the fields in exactly the order parse reads them. Changing the width or position
         * of one field moves every later offset, and BYTESLENGTH has to change with it.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_Confirmed, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_SPITTypeID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setBoolean(m_Fixed, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_ServerRemote, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_ServerProjectIndepended, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_SPITTypeGroupName, p_Bytes, m_ParseOffset, 39);
                m_ParseOffset = m_ParseOffset + setString(m_SPITTypeName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setLong(m_Delay, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setLong(m_Duration, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }
    
    /**
     * Op flag 23. It carries only the 41-byte type ID after the count, 45 bytes in all.
     */
    public static class RemoveSPITType extends OPPart {

        public static final int OPFLAG = 23;
        
        public static final int BYTESLENGTH = 16 + 29;
        
        private String m_SPITTypeID;
        
        private void initMembers() {
            m_SPITTypeID = "";
            m_BytesCount = BYTESLENGTH;
        }

        public RemoveSPITType(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * The type ID sits at 103 to 143 with the default header.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_SPITTypeID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
        
        public String getID() { return m_SPITTypeID; }
        
        public RemoveSPITType() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }
        
        public void setID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            m_SPITTypeID = p_ID;
        }
        
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_SPITTypeID, p_Bytes, m_ParseOffset, 41);
                return true;
            } catch (Exception e) {
                return false;
            } 
        }       
    }
    
    /**
     * Op flag 31 and the largest part. It holds identity and flags, name, type ID, server
     * parameters, four frame longs, value factor and use, track, remark, delay, duration and an
     * action flag.
     */
    public static class ReportSPITObject extends OPPart {

        public static final int OPFLAG = 31;
        
        /**
         * 16 + 323 = 339, so a whole message is 99 + 339 = 438 bytes.
         */
        public static final int BYTESLENGTH = 16 + 323;
        
        private boolean m_Confirmed;
        private String m_SPITObjectID;
        private boolean m_Fixed;
        private boolean m_ServerRemote;
        private String m_SPITObjectName;
        private String m_SPITTypeID;        
        private String m_ServerParams;
        private long m_FrameStart;
        private long m_FrameLength;
        private long m_FrameFadeInLength;
        private long m_FrameFadeOutLength;
        private int m_ValueFactor;
        private byte m_ValueUse;
        private int m_Track;
        private String m_Remark;
        private long m_Delay;
        private long m_Duration;
        private boolean m_ActionAssigned;

        private void initMembers() {
            m_Confirmed = false;
            m_SPITObjectID = "";
            m_Fixed = false;
            m_ServerRemote = false;
            m_SPITObjectName = "";
            m_SPITTypeID = "";
            m_ServerParams = "";
            m_FrameStart = 0;
            m_FrameLength = 0;
            m_FrameFadeInLength = 0;
            m_FrameFadeOutLength = 0;
            m_ValueFactor = 0;
            m_ValueUse = 0;
            m_Track = 0;
            m_Remark = "";
            m_Delay = 0;
            m_Duration = 0;
            m_ActionAssigned = false;
            m_BytesCount = BYTESLENGTH;
        }

        public ReportSPITObject(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }
        
        /**
         * With the default header the object ID starts at 104, the name at 147, the type ID at
         * 211, the server parameters at 252 and the four frame longs at 316 to 347. The value
         * factor is at 348, the value-use byte at 352, the track at 353, the remark at 357, the
         * delay at 421, the duration at 429 and the action flag at 437.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_Confirmed = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;

                m_SPITObjectID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_Fixed = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;
                
                m_ServerRemote = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;

                m_SPITObjectName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;

                m_SPITTypeID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;
                
                m_ServerParams = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;
                
                m_FrameStart = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;
                
                m_FrameLength = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;
                
                m_FrameFadeInLength = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

                m_FrameFadeOutLength = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

                m_ValueFactor = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                
                // One signed byte; the VALUEUSE_ codes 0, 1 and 2 fit it directly.
                m_ValueUse = getByte(p_MessageBytes, m_ParseOffset);
                m_ParseOffset++;

                m_Track = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                
                m_Remark = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;

                m_Delay = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

                m_Duration = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

                m_ActionAssigned = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset++;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
       
        public boolean getConfirmed() { return m_Confirmed; }
        public String getID() { return m_SPITObjectID; }
        public boolean getFixed() { return m_Fixed; }
        public boolean getServerRemote() { return m_ServerRemote; }
        public String getName() { return m_SPITObjectName; }
        public String getSPITTypeID() { return m_SPITTypeID; }
        public String getServerParams() { return m_ServerParams; }
        public long getFrameStart() { return m_FrameStart; }
        public long getFrameLength() { return m_FrameLength; }
        public long getFrameFadeInLength() { return m_FrameFadeInLength; }
        public long getFrameFadeOutLength() { return m_FrameFadeOutLength; }
        public int getValueFactor() { return m_ValueFactor; }
        public byte getValueUse() { return m_ValueUse; }
        public int getTrack() { return m_Track; }
        public String getRemark() { return m_Remark; }
        public long getDelay() { return m_Delay; }
        public long getDuration() { return m_Duration; }
        public boolean getActionAssigned() { return m_ActionAssigned; }
        
        public ReportSPITObject() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }
       
        public void setConfirmed(boolean p_Confirmed) {
            this.m_Confirmed = p_Confirmed;
        }

        public void setID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_SPITObjectID = p_ID;
        }

        public void setFixed(boolean p_Fixed) {
            this.m_Fixed = p_Fixed;
        }

        public void setServerRemote(boolean p_IsRemote) {
            this.m_ServerRemote = p_IsRemote;
        }
 
        public void setName(String p_Name) {
            if (p_Name == null) { p_Name = ""; }
            this.m_SPITObjectName = p_Name;
        }

        public void setSPITTypeID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_SPITTypeID = p_ID;
        }
        
        public void setServerParams(String p_Parameters) {
            if (p_Parameters == null) { p_Parameters = ""; }
            this.m_ServerParams = p_Parameters;
        }

        public void setFrameStart(long p_FrameStart) {
            this.m_FrameStart = p_FrameStart;
        }
        
        public void setFrameLength(long p_FrameLength) {
            this.m_FrameLength = p_FrameLength;
        }
        
        public void setFrameFadeInLength(long p_FrameFadeInLength) {
            this.m_FrameFadeInLength = p_FrameFadeInLength;
        }
        
        public void setFrameFadeOutLength(long p_FrameFadeOutLength) {
            this.m_FrameFadeOutLength = p_FrameFadeOutLength;
        }

        public void setValueFactor(int p_ValueFactor) {
            this.m_ValueFactor = p_ValueFactor;
        }

        public void setValueUse(byte p_ValueUse) {
            this.m_ValueUse = p_ValueUse;
        }

        public void setTrack(int p_Track) {
            this.m_Track = p_Track;
        }

        public void setRemark(String p_Remark) {
            if (p_Remark == null) { p_Remark = ""; }
            this.m_Remark = p_Remark;
        }
        
        /**
         * Negative delays are stored as 0; for example, -250 stores 0.
         */
        public void setDelay(long p_Delay) {
            if (p_Delay < 0) { p_Delay = 0; }
            this.m_Delay = p_Delay;
        }

        /**
         * Negative durations are stored as 0, the same clamp as setDelay.
         */
        public void setDuration(long p_Duration) {
            if (p_Duration < 0) { p_Duration = 0; }
            this.m_Duration = p_Duration;
        }               

        public void setActionAssigned(boolean p_ActionAssigned) {
            this.m_ActionAssigned = p_ActionAssigned;
        }
        
        /**
         * The write order must mirror parse field for field. Any change to a width here also has
         * to change parse and BYTESLENGTH, or the two sides read fields at the wrong offsets.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_Confirmed, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_SPITObjectID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setBoolean(m_Fixed, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_ServerRemote, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_SPITObjectName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset 
                        + setString(m_SPITTypeID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setString(m_ServerParams, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setLong(m_FrameStart, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setLong(m_FrameLength, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setLong(m_FrameFadeInLength, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setLong(m_FrameFadeOutLength, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setInt(m_ValueFactor, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setByte(m_ValueUse, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setInt(m_Track, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_Remark, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setLong(m_Delay, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setLong(m_Duration, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_ActionAssigned, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }

    /**
     * Op flag 33. It carries only the 41-byte object ID after the count, 45 bytes in all.
     */
    public static class RemoveSPITObject extends OPPart {

        public static final int OPFLAG = 33;
        
        public static final int BYTESLENGTH = 16 + 29;
                
        private String m_SPITObjectID;
         
        private void initMembers() {
            m_SPITObjectID = "";
            m_BytesCount = BYTESLENGTH;
        }

        public RemoveSPITObject(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }
        
        /**
         * The object ID sits at 103 to 143 with the default header.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_SPITObjectID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }
            
        public String getID() { return m_SPITObjectID; }
        
        public RemoveSPITObject() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }
        
        public void setID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_SPITObjectID = p_ID;
        }
        
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_SPITObjectID, p_Bytes, m_ParseOffset, 41);
                return true;
            } catch (Exception e) {
                return false;
            } 
        }       
    }
   
    /**
     * Op flag 37. It holds a player ID (41 bytes), a player name (64 bytes), a player type byte, a
     * running flag and an 8-byte time.
     */
    public static class PlaySPITStart extends OPPart {

        public static final int OPFLAG = 37;

        /**
         * 16 + 103 = 119 = 4 + 41 + 64 + 1 + 1 + 8. With the default header the type byte is at
         * 208, the running flag at 209 and the time at 210.
         */
        public static final int BYTESLENGTH = 16 + 103;

        private String m_PlayerID;
        private String m_PlayerName;
        private byte m_PlayerType;

        private boolean m_PlayerIsRunning;
        private long m_Time;

        private void initMembers() {
            
            m_PlayerID = "";
            m_PlayerName = "";
            // Uses the outer class's compile-time constant (0), so its declaration further down
            // the file does not matter.
            m_PlayerType = SPIT_Message.PLAYERTYPE_DISCRETE;
            m_Time = 0;
            m_PlayerIsRunning = false;
            m_BytesCount = BYTESLENGTH;
        }

        public PlaySPITStart(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) {
                return false;
            }
            if (m_Header == null) {
                return false;
            }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) {
                return false;
            }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_PlayerID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_PlayerName = getString(p_MessageBytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + 64;

                m_PlayerType = getByte(p_MessageBytes, m_ParseOffset);
                m_ParseOffset++;

                m_PlayerIsRunning = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset++;

                m_Time = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

            } catch (Exception e) {
                return false;
            }
            return true;
        }

        public String getPlayerID() {
            return m_PlayerID;
        }

        public String getPlayerName() {
            return m_PlayerName;
        }

        public byte getPlayerType() {
            return m_PlayerType;
        }

        public boolean getPlayerIsRunning() {
            return m_PlayerIsRunning;
        }

        public long getTime() {
            return m_Time;
        }

        public PlaySPITStart() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setPlayerID(String p_PlayerID) {
            if (p_PlayerID == null) {
                p_PlayerID = "";
            }
            this.m_PlayerID = p_PlayerID;
        }

        public void setPlayerName(String p_PlayerName) {
            if (p_PlayerName == null) {
                p_PlayerName = "";
            }
            m_PlayerName = p_PlayerName;
        }

        /**
         * Not checked against the PLAYERTYPE_ codes; any byte is stored and sent.
         */
        public void setPlayerType(byte p_PlayerType) {
            this.m_PlayerType = p_PlayerType;
        }
        
        public void setPlayerIsRunning(boolean p_PlayerIsRunning) {
            this.m_PlayerIsRunning = p_PlayerIsRunning;
        }

        public void setTime(long p_Time) {
            this.m_Time = p_Time;
        }

        /**
         * Writes the fields in parse's order: count, ID, name, type, running flag, time.
         */
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_PlayerID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setString(m_PlayerName, p_Bytes, m_ParseOffset, 64);
                m_ParseOffset = m_ParseOffset + setByte(m_PlayerType, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_PlayerIsRunning, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setLong(m_Time, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
    
    /**
     * Op flag 38. It holds the player ID and object ID (41 bytes each), a frame inside the object,
     * a pre-position flag, an int value and a value-flag byte.
     */
    public static class PlaySPITObject extends OPPart {

        public static final int OPFLAG = 38;
        
        /**
         * 16 + 84 = 100 = 4 + 41 + 41 + 8 + 1 + 4 + 1, so a whole message is 199 bytes.
         */
        public static final int BYTESLENGTH = 16 + 84;
        
        private String m_PlayerID;
        private String m_SPITObjectID;
        private long m_FrameInsideObject;
        private boolean m_PlayPrePosition;
        private int m_Value;
        private byte m_ValueFlag;

        /**
         * The pre-position flag is not set here and starts at its field default of false.
         */
        private void initMembers() {
            m_PlayerID = "";
            m_SPITObjectID = "";
            m_FrameInsideObject = 0;
            m_Value = 0;
            m_ValueFlag = VALUEFLAG_DIRECT;
            m_BytesCount = BYTESLENGTH;
        }

        public PlaySPITObject(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * With the default header the object ID is at 144, the frame at 185, the pre-position byte
         * at 193, the value at 194 and the value flag at 198.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_PlayerID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_SPITObjectID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_FrameInsideObject = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

                m_PlayPrePosition = getBoolean(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 1;

                m_Value = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
                
                m_ValueFlag = getByte(p_MessageBytes, m_ParseOffset);
                m_ParseOffset++;                
            } catch (Exception e) {
                return false;
            }             
            return true;
        }

        public String getPlayerID() { return m_PlayerID; }
        public String getID() { return m_SPITObjectID; }
        public long getFrameInsideObject() { return m_FrameInsideObject; }
        public boolean getPlayPrePosition() { return m_PlayPrePosition; }
        public int getValue() { return m_Value; }
        public byte getValueFlag() { return m_ValueFlag; }
        
        public PlaySPITObject() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setPlayerID(String p_PlayerID) {
            if (p_PlayerID == null) { p_PlayerID = ""; }
            this.m_PlayerID = p_PlayerID;
        }
        
        public void setID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_SPITObjectID = p_ID;
        }

        public void setFrameInsideObject(long p_FrameInside) {
            this.m_FrameInsideObject = p_FrameInside;
        }

        public void setPlayPrePosition(boolean p_PlayPrePosition) {
            this.m_PlayPrePosition = p_PlayPrePosition;
        }

        public void setValue(int p_Value) {
            this.m_Value = p_Value;
        }

        /**
         * Not checked against the VALUEFLAG_ codes.
         */
        public void setValueFlag(byte p_ValueFlag) {
            this.m_ValueFlag = p_ValueFlag;
        }
        
        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }            
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_PlayerID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setString(m_SPITObjectID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setLong(m_FrameInsideObject, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setBoolean(m_PlayPrePosition, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setInt(m_Value, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setByte(m_ValueFlag, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }
    
    /**
     * Op flag 39. It carries only the 41-byte player ID after the count.
     */
    public static class PlaySPITEnd extends OPPart {

        public static final int OPFLAG = 39;
        
        public static final int BYTESLENGTH = 16 + 29;
        
        private String m_PlayerID;

        private void initMembers() {
            m_PlayerID = "";
            m_BytesCount = BYTESLENGTH;
        }

        public PlaySPITEnd(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }
        
        /**
         * The player ID sits at 103 to 143 with the default header.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_PlayerID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }

        public String getPlayerID() { return m_PlayerID; }
        
        public PlaySPITEnd() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setPlayerID(String p_PlayerID) {
            if (p_PlayerID == null) { p_PlayerID = ""; }
            this.m_PlayerID = p_PlayerID;
        }

        @Override
        public boolean fillBytes(byte[] p_Bytes) {
            
            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }
            
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_PlayerID, p_Bytes, m_ParseOffset, 41);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }

    /**
     * Op flag 40. It holds an object ID (41 bytes), the frame inside the object (8 bytes) and an
     * int value, and createReportPlayStatus fills it from an object's action status.
     */
    public static class ReportPlayStatus extends OPPart {

        public static final int OPFLAG = 40;
        
        /**
         * 16 + 41 = 57 = 4 + 41 + 8 + 4, so a whole message is 156 bytes.
         */
        public static final int BYTESLENGTH = 16 + 41;
        
        private String m_SPITObjectID;
        private long m_FrameInsideObject;
        private int m_Value;
        
        private void initMembers() {
            m_SPITObjectID = "";
            m_FrameInsideObject = 0;
            m_Value = 0;
            m_BytesCount = BYTESLENGTH;
        }

        public ReportPlayStatus(Header p_Header) {
            super(p_Header, OPFLAG);
            initMembers();
        }

        /**
         * With the default header the ID is at 103, the frame at 144 and the value at 152.
         */
        @Override
        public boolean parse(byte[] p_MessageBytes) {
            if (p_MessageBytes == null) { return false; }
            if (m_Header == null) { return false; }
            final int intOPFlag = m_Header.getOPFlag();
            if (intOPFlag != OPFLAG) { return false; }
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_BytesCount = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;

                m_SPITObjectID = getString(p_MessageBytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + 41;

                m_FrameInsideObject = getLong(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 8;

                m_Value = getInt(p_MessageBytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + 4;
            } catch (Exception e) {
                return false;
            }             
            return true;
        }

        public String getID() { return m_SPITObjectID; }
        public long getFrameInsideObject() { return m_FrameInsideObject; }
        public int getValue() { return m_Value; }
        
        public ReportPlayStatus() {
            initMembers();
            m_Header = new Header(SPITVERSION, OPFLAG);
            super.setHeader(m_Header);
            m_ParseOffset = Header.BYTESLENGTH;
        }

        public void setID(String p_ID) {
            if (p_ID == null) { p_ID = ""; }
            this.m_SPITObjectID = p_ID;
        }

        public void setFrameInsideObject(long p_FrameInside) {
            this.m_FrameInsideObject = p_FrameInside;
        }

        public void setValue(int p_Value) {
            this.m_Value = p_Value;
        }

        @Override
        public boolean fillBytes(byte[] p_Bytes) {

            if (p_Bytes == null) { return false; }
            if (m_Header == null) { return false; }
            boolean ok = m_Header.fillBytes(p_Bytes);
            if (!ok) { return false; }            
            try {
                m_ParseOffset = m_Header.getBytesCount();
                m_ParseOffset = m_ParseOffset + setInt(m_BytesCount, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setString(m_SPITObjectID, p_Bytes, m_ParseOffset, 41);
                m_ParseOffset = m_ParseOffset + setLong(m_FrameInsideObject, p_Bytes, m_ParseOffset);
                m_ParseOffset = m_ParseOffset + setInt(m_Value, p_Bytes, m_ParseOffset);
                return true;
            } catch (Exception e) {
                return false;
            }
        }       
    }
    
    
    
    /**
     * Builds an empty outgoing message for one flag. createOPPart makes a header with the class
     * version and that flag and picks the part class. An unknown flag leaves both header and part
     * null, so getMessageBytes on such a message returns null.
     */
    public SPIT_Message(int p_OPFlag) {       
        initMembers();
        m_OPPart = createOPPart(p_OPFlag);
        if (m_OPPart == null) { return; }

        m_Header = m_OPPart.getHeader();
        if (m_Header == null) {
            m_OPPart = null;
            return;
        }
    }

    private void initMembers() {
        m_MessageBytes = null;
        m_Header = null;
        m_OPPart = null;
    }
    
    /**
     * Copies p_DataLength bytes of a received buffer into this message's own array, so the caller
     * can reuse its buffer afterwards. A message without an array takes one of exactly that length
     * from the byte pool. An array kept from earlier use is reused and has to be at least
     * p_DataLength long.
     */
    public void setMessageBytes(byte[] p_MessageBytes, int p_DataLength) {
        if (m_MessageBytes == null) {
            this.m_MessageBytes = SPIT_Message.getDataBytes(p_DataLength);
        }
        // Compares against the sizes held by the current part and header, which before parse are
        // the defaults or the values from the last use. A mismatch is only printed; the copy goes
        // ahead.
        if (p_DataLength != getMessageBytesCount()) {
            System.out.println("SPIT_Message setMessageBytes Bytelength "
                    + getMessageBytesCount() + " Wrong Readen ByteLength " 
                    + p_DataLength);
        }
        // Copies from index 0 of the source. A source or target shorter than p_DataLength throws
        // IndexOutOfBoundsException, which is not caught here.
        System.arraycopy(p_MessageBytes, 0, m_MessageBytes, 0, p_DataLength);
    }
    
    /**
     * Rebuilds header and part from m_MessageBytes. A new Header parses the first 99 bytes,
     * createOPPart picks the class from its flag, and that part reads from the header's byte
     * count. On a bad header both fields end null; on an unknown flag the header stays set and the
     * part is null; on a bad part both are null.
     */
    public OPPart parse() {
        if (m_MessageBytes == null) { return null; }
        m_OPPart = null;
        m_Header = new Header();
        boolean ok = m_Header.parse(m_MessageBytes);
        if (ok == false) {
            m_Header = null;
            m_OPPart = null;
            return m_OPPart;
        } 
        // The part receives this same Header object, so the parsed byte count fixes where the
        // part's bytes begin.
        m_OPPart = createOPPart(m_Header);
        if (m_OPPart != null) {
            ok = m_OPPart.parse(m_MessageBytes);
            if (ok == false) {
                m_Header = null;
                m_OPPart = null;
            } 
        }        
        return m_OPPart;     
    }
    
    public Header getHeader() { return m_Header; }
    public OPPart getOPPart() { return m_OPPart; }
    
    public int getOPFlag() {
        if (m_Header == null) { return -1; }
        return m_Header.getOPFlag(); 
    }
    
    /**
     * Masks the signed byte to 0 to 255, so a stored -1 is reported as 255. -1 here means there is
     * no header.
     */
    public int getMessageNumber() {
        if (m_Header == null) { return -1; }
        return (m_Header.getMessageNumber() & 0xFF);
    }
    
    /**
     * Allocates the array once, sized by createByteArray as header count plus part count, and
     * reuses it on later calls. A larger count set afterwards does not resize it; the short array
     * makes a set helper throw, and the fill returns false.
     */
    private boolean fillBytes() {
        if (m_OPPart == null) { return false; }
        if (m_MessageBytes == null) { 
            m_MessageBytes = createByteArray(m_OPPart);
        }
        return m_OPPart.fillBytes(m_MessageBytes);
    }
    
    /**
     * Returns 0 when no part is attached. For a new Connect message it returns 99 + 304 = 403.
     */
    public int getMessageBytesCount() { return SPIT_Message.getMessageBytesCount(m_OPPart); }
    
    /**
     * Writes header and part into this message's array and returns that array itself, not a copy.
     * Changing the message and calling again overwrites bytes a caller may still hold.
     */
    public byte[] getMessageBytes() {
        if (m_OPPart == null) { return null; }
        boolean ok = this.fillBytes();
        if (!ok) { return null; }
        return m_MessageBytes;
    }
    
    /**
     * Entry point for received data: peek the op flag, take a pooled or new message for it, copy
     * the bytes in and parse. A valid header with flag 5 gives a new message without a part; parse
     * then returns null, and so does this method.
     */
    public static SPIT_Message createSPIT_Message(byte[] p_MessageBytes, int p_DataLength) {
        final int intOPFlag = getOPFlag(p_MessageBytes);
        if (intOPFlag < 0) { return null; }
        final SPIT_Message o_SPIT_Message = getSPIT_Message(intOPFlag);
        if (o_SPIT_Message == null) return null;
        o_SPIT_Message.setMessageBytes(p_MessageBytes, p_DataLength);
        if (o_SPIT_Message.parse() == null) {return null; }
        return o_SPIT_Message;
    }

    // walks the header fields only to read the op flag; -1 if the header is invalid
    public static int getOPFlag(byte[] p_MessageBytes) {
        // The cursor follows the same widths as Header.parse and reaches 98 for the flag. A null
        // array, a read past the end or a field without a terminator lands in the catch and gives
        // -1.
        int intParseOffset = 0;
        try {
            final String stringSPIT_ID = getString(p_MessageBytes, intParseOffset, 7);
            if (!SPITID.toLowerCase().equals(stringSPIT_ID.toLowerCase())) { return -1; }    
            intParseOffset = intParseOffset + 7;

            int intSPITVersion = getInt(p_MessageBytes, intParseOffset);
            if (intSPITVersion < 0) { return -1; }
            intParseOffset = intParseOffset +4;
            
            // Read only to confirm the byte lies inside the array; the value is discarded.
            getByte(p_MessageBytes, intParseOffset);
            intParseOffset++;
            
            // The same negative-count check as Header.parse, so this peek and the full parse
            // reject the same headers.
            int intBytesCount = getInt(p_MessageBytes, intParseOffset);
            if (intBytesCount < 0) { return -1; }
            intParseOffset = intParseOffset +4;
            
            getString(p_MessageBytes, intParseOffset, 41);
            intParseOffset = intParseOffset + 41;

            getString(p_MessageBytes, intParseOffset, 41);
            intParseOffset = intParseOffset + 41;

            // Masked to 0 to 255 like Header.parse, so a flag byte of 0xFF returns 255. No part
            // class uses that flag, and createOPPart maps it to null.
            int intOPFlag = p_MessageBytes[intParseOffset] & 0xFF;
            intParseOffset++;
            
            return intOPFlag;
        } catch (Exception e) {
            return -1;
        }    

    }
    
    /**
     * Maps a header's op flag to its part class and hands the same header to the part, whose
     * constructor sets the flag to the class's own value. A null header gives null, and so do
     * flags without a case, such as 0, 4 or 255. A new message type needs its own case here as
     * well as its class.
     */
    public static OPPart createOPPart(Header p_Header) {
        if (p_Header == null) {
            return null;
        }
        final int intOP_Flag = p_Header.getOPFlag();
        OPPart o_OPPart = null;
        switch (intOP_Flag) {
            case (Connect.OPFLAG):
                o_OPPart = new Connect(p_Header);
                break;
            case (ConnectAnswer.OPFLAG):
                o_OPPart = new ConnectAnswer(p_Header);
                break;
            case (Disconnect.OPFLAG):
                o_OPPart = new Disconnect(p_Header);
                break;
            case (Watchdog.OPFLAG):
                o_OPPart = new Watchdog(p_Header);
                break;
            case (WatchdogAnswer.OPFLAG):
                o_OPPart = new WatchdogAnswer(p_Header);
                break;

            case (ReportSPITProject.OPFLAG):
                o_OPPart = new ReportSPITProject(p_Header);
                break;
            case (CloseSPITProject.OPFLAG):
                o_OPPart = new CloseSPITProject(p_Header);
                break;
            case (RequestProjectTransfer.OPFLAG):
                o_OPPart = new RequestProjectTransfer(p_Header);
                break;
            case (StartProjectTransfer.OPFLAG):
                o_OPPart = new StartProjectTransfer(p_Header);
                break;
            case (EndProjectTransfer.OPFLAG):
                o_OPPart = new EndProjectTransfer(p_Header);
                break;

            case (ReportSPITType.OPFLAG):
                o_OPPart = new ReportSPITType(p_Header);
                break;
            case (RemoveSPITType.OPFLAG):
                o_OPPart = new RemoveSPITType(p_Header);
                break;
            case (ReportSPITObject.OPFLAG):
                o_OPPart = new ReportSPITObject(p_Header);
                break;
            case (RemoveSPITObject.OPFLAG):
                o_OPPart = new RemoveSPITObject(p_Header);
                break;

            case (PlaySPITStart.OPFLAG):
                o_OPPart = new PlaySPITStart(p_Header);
                break;
            case PlaySPITObject.OPFLAG:
                o_OPPart = new PlaySPITObject(p_Header);
                break;
            case (PlaySPITEnd.OPFLAG):
                o_OPPart = new PlaySPITEnd(p_Header);
                break;
            case ReportPlayStatus.OPFLAG:
                o_OPPart = new ReportPlayStatus(p_Header);
                break;
            default:
                break;
        }
        return o_OPPart;
    }
    
    
    /**
     * Wraps the flag in a new header with the class version, then dispatches; the message
     * constructor calls this.
     */
    public static OPPart createOPPart(int p_OPFlag) {
        Header o_Header = new Header(SPITVERSION, p_OPFlag);
        return createOPPart(o_Header);
    }

    /**
     * Returns a message to the pool under its current op flag without clearing its bytes, header
     * or part, so getSPIT_Message hands out that state again. The caller has to stop using the
     * message, since another thread may take it out at once.
     */
    public static void addEmpty(SPIT_Message p_SPIT_Message) {
        if (p_SPIT_Message == null) {
            return;
        }
        synchronized (SPIT_Message.s_SyncPool) {
            final int intOPFlag = p_SPIT_Message.getOPFlag();
            ArrayList<SPIT_Message> o_SPIT_Message_ArrayList = s_SPIT_Messages.get(intOPFlag);
            if (o_SPIT_Message_ArrayList == null) {
                o_SPIT_Message_ArrayList = new ArrayList<>();
                s_SPIT_Messages.put(intOPFlag, o_SPIT_Message_ArrayList);
            }
            // The size is checked before the add. Once a list has grown past s_PoolSize, further
            // messages are not kept and are left to the garbage collector.
            if (o_SPIT_Message_ArrayList.size() > s_PoolSize) {
                return;
            }
            
            o_SPIT_Message_ArrayList.add(p_SPIT_Message);
        }
    }
    
    // takes a pooled message for the op flag or creates a new one
    public static SPIT_Message getSPIT_Message(int p_OPFlag) {
        // Takes from the end of the list, so the most recently returned message is reused first.
        // No field is reset: a count-only message such as the one from createDisconnect keeps the
        // message number and IDs of its previous use.
        synchronized (s_SyncPool) {
            ArrayList<SPIT_Message> o_SPIT_Message_ArrayList = s_SPIT_Messages.get(p_OPFlag);
            if ((o_SPIT_Message_ArrayList != null) && (o_SPIT_Message_ArrayList.size() > 0)) {
                SPIT_Message o_SPIT_Message = o_SPIT_Message_ArrayList.get(o_SPIT_Message_ArrayList.size() -1);
                o_SPIT_Message_ArrayList.remove(o_SPIT_Message_ArrayList.size() -1);
                return o_SPIT_Message;
            } else {
                return new SPIT_Message(p_OPFlag);
            }
        }
    }
    
    /**
     * Files an array under its exact length, so getDataBytes returns it only for a request of that
     * same length. The contents are not cleared.
     */
    public static void addEmpty(byte[] p_ByteArray) {
        if (p_ByteArray == null) { return;  }
        synchronized (s_SyncPool) {
            final int intByteLength = p_ByteArray.length;
            ArrayList<byte[]> o_DataByte_ArrayList = s_DataBytes.get(intByteLength);
            if (o_DataByte_ArrayList == null) {
                o_DataByte_ArrayList = new ArrayList<>();
                s_DataBytes.put(intByteLength, o_DataByte_ArrayList);
            }
            // The same before-add size check as the message pool; arrays beyond it are not kept.
            if (o_DataByte_ArrayList.size() > s_PoolSize) {
                return;
            }
            
            o_DataByte_ArrayList.add(p_ByteArray);
        }
    }
    
    /**
     * Returns null for lengths of 0 or less. Otherwise it returns the last pooled array of exactly
     * that length, or a new zero-filled one. A reused 403-byte array still holds the previous
     * message's bytes until they are overwritten.
     */
    public static byte[] getDataBytes(int p_Length) {
        if (p_Length <= 0) { return null; }
        synchronized (s_SyncPool) {
            ArrayList<byte[]> o_DataByte_Array = s_DataBytes.get(p_Length);
            if ((o_DataByte_Array != null) && (o_DataByte_Array.size() > 0)) {
                byte[] o_DataBytes = o_DataByte_Array.get(o_DataByte_Array.size() -1);
                o_DataByte_Array.remove(o_DataByte_Array.size() -1);
                return o_DataBytes;
            } else {
                return new byte[p_Length];
            }
        }
    }
    
    /**
     * Empties both pools under the lock. Byte lists are cleared and their keys removed through the
     * iterator, which avoids a ConcurrentModificationException while walking the key set.
     */
    public static void poolClear() {
        synchronized (s_SyncPool) {
            final Iterator<Integer> o_Iterator = s_DataBytes.keySet().iterator();
            while (o_Iterator.hasNext()) {

                final int intKey = o_Iterator.next();
                ArrayList<byte[]> o_DataByte_Array = s_DataBytes.get(intKey);
                if (o_DataByte_Array != null) {
                    o_DataByte_Array.clear();
                }
                o_Iterator.remove();

            }
            s_SPIT_Messages.clear();
        }       
    }    
    
    // reads a zero terminated string from a fixed size field
    public static String getString(byte[] p_Bytes, int p_Offset, int p_Length) throws Exception {
        
        // Throws rather than returning null, so callers can chain reads in one try block. The
        // whole field must lie inside the array; a 41-byte field at offset 57 needs an array of at
        // least 98 bytes.
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null)  || (p_Bytes.length < (p_Offset + p_Length))) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        int intPos = 0;
        // Scans for the terminator within the field. The bytes 'a', 'b', 0 in a 7-byte field give
        // "ab", and anything after the zero is ignored.
        for (intPos = 0; intPos < p_Length; intPos++) {
            if (p_Bytes[p_Offset + intPos] == 0) {
                break;
            }
        }

        // No zero anywhere in the field counts as a parse error, which is why an n-byte field
        // carries at most n - 1 characters.
        if (intPos >= p_Length) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        return new String(p_Bytes, p_Offset , intPos, CHARSET);
    }

    // writes a string truncated to p_Length - 1 chars plus a zero terminator
    public static int setString(String p_String, byte[] p_Bytes, int p_Offset, int p_Length) throws Exception {
        
        // Refuses null, which is why the string setters replace null with an empty string before
        // storing.
        if (p_String == null) {
            throw new Exception(SPIT_Message.s_ParseError);
        }
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError);
        }
        // Room for characters before the terminator. A zero-width field gives -1 and is rejected.
        int intMaxStringLength = p_Length -1;
        if (intMaxStringLength < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }        
        // The whole field must fit inside the array, even when the string is shorter than the
        // field.
        if ((p_Bytes == null) || (p_Bytes.length < (p_Offset + p_Length))) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        final StringBuilder o_StringBuilder = new StringBuilder(p_Length);
        
        // Truncates by characters, which match bytes one to one in this charset; a 50-character
        // name in a 41-byte field keeps its first 40 characters.
        if (p_String.length() > intMaxStringLength) {
            o_StringBuilder.append(p_String, 0, intMaxStringLength);
        } else {
            o_StringBuilder.append(p_String);
        }

        
        // Copies exactly as many bytes as characters kept, relying on the one-byte-per-character
        // charset.
        System.arraycopy(o_StringBuilder.toString().getBytes(CHARSET), 0, p_Bytes, p_Offset, o_StringBuilder.length());

        // After truncation the length is at most p_Length - 1, so the terminator always fits.
        // Bytes after it in the field keep their earlier contents.
        if (o_StringBuilder.length() < p_Length) {
            p_Bytes[p_Offset + o_StringBuilder.length()] = 0;
        }
        // Returns the field width, not the string length, so the caller's cursor moves past the
        // whole fixed field.
        return p_Length;
    }    
    
    // little endian
    public static int getInt(byte[] p_Bytes, int p_Offset) throws Exception {
        // Rejects a negative offset, and an array that cannot hold four bytes from the offset,
        // with the same exception text as the other readers.
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 4)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        // Assembles the bytes lowest first. 0x93 0x01 0x00 0x00 gives 0x193 = 403, and 0xFF in all
        // four gives -1, because the fourth byte shifted by 24 carries the sign.
        int intValue = 0;
        intValue = intValue + (p_Bytes[p_Offset] & 0xFF);
        intValue = intValue + ((p_Bytes[p_Offset + 1] & 0xFF) << 8);
        intValue = intValue + ((p_Bytes[p_Offset + 2] & 0xFF) << 16);
        intValue = intValue + ((p_Bytes[p_Offset + 3] & 0xFF) << 24);
        return intValue;
    }
    
    /**
     * Little-endian over eight bytes. Each byte is widened to long before shifting, because an int
     * shift takes its distance modulo 32 and would fold bytes four to seven onto the low bytes.
     */
    public static long getLong(byte[] p_Bytes, int p_Offset) throws Exception {
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 8)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        long longValue = 0;
        longValue = longValue + ((long) (p_Bytes[p_Offset] & 0xFF));
        longValue = longValue + ((long) (p_Bytes[p_Offset + 1] & 0xFF) << 8);
        longValue = longValue + ((long) (p_Bytes[p_Offset + 2] & 0xFF) << 16);
        longValue = longValue + ((long) (p_Bytes[p_Offset + 3] & 0xFF) << 24);
        longValue = longValue + ((long) (p_Bytes[p_Offset + 4] & 0xFF) << 32);
        longValue = longValue + ((long) (p_Bytes[p_Offset + 5] & 0xFF) << 40);
        longValue = longValue + ((long) (p_Bytes[p_Offset + 6] & 0xFF) << 48);
        longValue = longValue + ((long) (p_Bytes[p_Offset + 7] & 0xFF) << 56);
        return longValue;
    }
    
    /**
     * Writes the lowest byte first, the inverse of getInt: 403 becomes 0x93, 0x01, 0x00, 0x00.
     * Returns 4 so the caller's cursor moves by the width.
     */
    public static int setInt(int p_Value, byte[] p_Bytes, int p_Offset) throws Exception {
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 4)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        p_Bytes[p_Offset + 0] = (byte)(p_Value & 0xFF);
        p_Bytes[p_Offset + 1] = (byte)((p_Value & 0xFF00) >> 8);
        p_Bytes[p_Offset + 2] = (byte)((p_Value & 0xFF0000) >> 16);
        // The mask is a negative int and the shift keeps the sign, but the byte cast keeps only
        // the low 8 bits, so the fourth byte still comes out right.
        p_Bytes[p_Offset + 3] = (byte)((p_Value & 0xFF000000) >> 24);

        return 4;
    }
    
    /**
     * Inverse of getLong, lowest byte first; returns 8. The masks from the fourth byte up carry an
     * L suffix so they are positive long constants, and each byte cast keeps only the low 8 bits
     * of the shifted value.
     */
    public static int setLong(long p_Value, byte[] p_Bytes, int p_Offset) throws Exception {
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 8)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
                
        p_Bytes[p_Offset + 0] = (byte)(p_Value & 0xFF);
        p_Bytes[p_Offset + 1] = (byte)((p_Value & 0xFF00) >> 8);
        p_Bytes[p_Offset + 2] = (byte)((p_Value & 0xFF0000) >> 16);
        p_Bytes[p_Offset + 3] = (byte)((p_Value & 0xFF000000L) >> 24);
        p_Bytes[p_Offset + 4] = (byte)((p_Value & 0xFF00000000L) >> 32);
        p_Bytes[p_Offset + 5] = (byte)((p_Value & 0xFF0000000000L) >> 40);
        p_Bytes[p_Offset + 6] = (byte)((p_Value & 0xFF000000000000L) >> 48);
        p_Bytes[p_Offset + 7] = (byte)((p_Value & 0xFF00000000000000L) >> 56);

        return 8;
    }
    
    /**
     * Tests the signed byte for > 0: 1 reads as true, 0 as false, and 0x80 to 0xFF are negative
     * and read as false.
     */
    public static boolean getBoolean(byte[] p_Bytes, int p_Offset) throws Exception {
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 1)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        if (p_Bytes[p_Offset] > 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Writes exactly 0 or 1, which getBoolean reads back as the same value; returns the width 1.
     */
    public static int setBoolean(boolean p_Value, byte[] p_Bytes, int p_Offset) throws Exception {
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 1)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        if (p_Value == false) {
            p_Bytes[p_Offset] = (byte)0;
        } else {
            p_Bytes[p_Offset] = (byte)1;
        }
        
        return 1;
    }
    
    /**
     * Returns the signed value. Callers that need 0 to 255 mask it with 0xFF, as getMessageNumber
     * does.
     */
    public static byte getByte(byte[] p_Bytes, int p_Offset) throws Exception {
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 1)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }

        return p_Bytes[p_Offset];
    }
     
    /**
     * Takes an int so both byte fields and the int op flag can be passed. Only the low 8 bits are
     * written, so 300 writes 44; returns the width 1.
     */
    public static int setByte(int p_Value, byte[] p_Bytes, int p_Offset) throws Exception {
        if (p_Offset < 0) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        if ((p_Bytes == null) || (p_Bytes.length < p_Offset + 1)) {
            throw new Exception(SPIT_Message.s_ParseError + " at byte " + p_Offset);
        }
        
        p_Bytes[p_Offset] = (byte)(p_Value & 0xFF);
        
        return 1;
    }
    
    
    /**
     * Adds the header count to the part count; for PlaySPITObject that is 99 + 100 = 199. A part
     * without a header throws NullPointerException inside the try, which yields 0.
     */
    public static int getMessageBytesCount(OPPart p_OPPart) {
        if (p_OPPart == null) {
            return 0;
        }        
        int intBytesCount = 0;
        try {
            intBytesCount = p_OPPart.getHeader().getBytesCount();
            intBytesCount = intBytesCount + p_OPPart.getBytesCount();
            return intBytesCount;
        } catch (Exception e) {
            return 0;
        } 
    }
    
    /**
     * Same sum as getMessageBytesCount, but the array is allocated new rather than taken from the
     * byte pool. Null for a missing part or header; a negative sum raises
     * NegativeArraySizeException, which is also caught and returned as null.
     */
    public static byte[] createByteArray(OPPart p_OPPart) {
        if (p_OPPart == null) {
            return null;
        }
        int intBytesCount = 0;
        try {
            intBytesCount = p_OPPart.getHeader().getBytesCount();
            intBytesCount = intBytesCount + p_OPPart.getBytesCount();
            return new byte[intBytesCount];
        } catch (Exception e) {
            return null;
        } 
    }
    
    /**
     * Byte codes for ReportSPITObject's value-use field; neither its setter nor its parse checks a
     * value against them.
     */
    public final static byte VALUEUSE_DISCARD = 0;
    public final static byte VALUEUSE_INRANGE = 1;
    public final static byte VALUEUSE_OVERRIDE = 2;
    
    /**
     * Byte codes for PlaySPITStart's player type; the part's default is PLAYERTYPE_DISCRETE (0).
     */
    public final static byte PLAYERTYPE_MAIN = 2;
    public final static byte PLAYERTYPE_CONTINIOUS = 1;
    public final static byte PLAYERTYPE_DISCRETE = 0;
    
    /**
     * Byte codes for PlaySPITObject's value flag; the part's default is VALUEFLAG_DIRECT (0).
     */
    public final static byte VALUEFLAG_DIRECT = 0;
    public final static byte VALUEFLAG_INCREASE = 1;
    public final static byte VALUEFLAG_DECREASE = 2;
    
    /**
     * Fills a pooled or new Connect. Each setter replaces null strings with empty ones, and a port
     * outside 0 to 65535 becomes 0. The header keeps the message number and IDs from the message's
     * previous use, if it had one.
     */
    public static SPIT_Message createConnect(String p_ClientComputerName, 
            String p_ClientName, 
            String p_LoginName, String p_LoginPassword, 
            String p_ServerIP, int p_ServerPort) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(Connect.OPFLAG);
        Connect o_Connect = (Connect)o_SPIT_Message.getOPPart();
        
        o_Connect.setClientComputerName(p_ClientComputerName);
        o_Connect.setClientName(p_ClientName);
        o_Connect.setLoginName(p_LoginName);
        o_Connect.setLoginPassword(p_LoginPassword);
        o_Connect.setServerIP(p_ServerIP);
        o_Connect.setServerPort(p_ServerPort);
        
        return o_SPIT_Message;
    }

    /**
     * A negative step time is stored as 1 by setStepTime, and a null name is stored as an empty
     * string.
     */
    public static SPIT_Message createConnectAnswer(boolean p_ConnectOK, String p_ServerComputerName, 
            String p_ServerName, int p_ServerStepTime) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(ConnectAnswer.OPFLAG);
        ConnectAnswer o_ConnectAnswer = (ConnectAnswer)o_SPIT_Message.getOPPart();

        o_ConnectAnswer.setConnected(p_ConnectOK);
        o_ConnectAnswer.setServerComputerName(p_ServerComputerName);
        o_ConnectAnswer.setServerName(p_ServerName);
        o_ConnectAnswer.setStepTime(p_ServerStepTime);
        
        return o_SPIT_Message;
    }
    
    /**
     * Count-only message, returned as taken from the pool with no field set.
     */
    public static SPIT_Message createDisconnect() {
        return getSPIT_Message(Disconnect.OPFLAG);
    }

     /**
      * The frame rate is stored unchecked, so 0 or a negative value goes on the wire as given.
      */
     public static SPIT_Message createReportSPITProject(String p_ProjectID, String p_ProjectName, 
             int p_FramesPerSecond) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(ReportSPITProject.OPFLAG);
        ReportSPITProject o_ReportSPITProject = (ReportSPITProject)o_SPIT_Message.getOPPart();
        
        o_ReportSPITProject.setProjectID(p_ProjectID);
        o_ReportSPITProject.setProjectName(p_ProjectName);
        o_ReportSPITProject.setFramesPerSecond(p_FramesPerSecond);
        
        return o_SPIT_Message;
    }
     
    /**
     * A null project ID is sent as an empty string.
     */
    public static SPIT_Message createCloseSPITProject(String p_ProjectID) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(CloseSPITProject.OPFLAG);
        CloseSPITProject o_CloseSPITProject = (CloseSPITProject)o_SPIT_Message.getOPPart();
        
        o_CloseSPITProject.setProjectID(p_ProjectID);
        
        return o_SPIT_Message;
    }

    /**
     * The three transfer factories set nothing beyond what getSPIT_Message supplies; the op flag
     * alone carries the meaning.
     */
    public static SPIT_Message createRequestProjectTransfer() {
        return getSPIT_Message(RequestProjectTransfer.OPFLAG);
    }

    public static SPIT_Message createStartProjectTransfer() {
        return getSPIT_Message(StartProjectTransfer.OPFLAG);
    }

    public static SPIT_Message createEndProjectTransfer() {
        return getSPIT_Message(EndProjectTransfer.OPFLAG);
    }
    
    
     /**
      * Copies each payload field from the type object; a null object returns null before the pool
      * is touched. Longer strings are cut when written: 40 characters for the ID, 38 for the group
      * name and 63 for the name.
      */
     public static SPIT_Message createReportSPITType(SPIT_Type_Interface p_SPIT_Type_Interface) {
        
         if (p_SPIT_Type_Interface == null) { return null; }
         
        SPIT_Message o_SPIT_Message = getSPIT_Message(ReportSPITType.OPFLAG);
        ReportSPITType o_ReportSPITType = (ReportSPITType)o_SPIT_Message.getOPPart();
        
        o_ReportSPITType.setConfirmed(p_SPIT_Type_Interface.getConfirmed());
        o_ReportSPITType.setID(p_SPIT_Type_Interface.getID());
        o_ReportSPITType.setFixed(p_SPIT_Type_Interface.getFixed());
        o_ReportSPITType.setServerRemote(p_SPIT_Type_Interface.getServerRemote());
        o_ReportSPITType.setServerProjectIndepended(p_SPIT_Type_Interface.getServerProjectIndepended());
        o_ReportSPITType.setGroupName(p_SPIT_Type_Interface.getGroupName());
        o_ReportSPITType.setName(p_SPIT_Type_Interface.getName());
        o_ReportSPITType.setDelay(p_SPIT_Type_Interface.getDelay());
        o_ReportSPITType.setDuration(p_SPIT_Type_Interface.getDuration());
        
        return o_SPIT_Message;
    }

    /**
     * Returns null for a null ID, whereas createRemoveSPITObject accepts null and sends an empty
     * ID.
     */
    public static SPIT_Message createRemoveSPITType(String p_SPIT_Type_ID) {
        
         if (p_SPIT_Type_ID == null) { return null; }
         
        SPIT_Message o_SPIT_Message = getSPIT_Message(RemoveSPITType.OPFLAG);
        RemoveSPITType o_RemoveSPITType = (RemoveSPITType)o_SPIT_Message.getOPPart();
        
        o_RemoveSPITType.setID(p_SPIT_Type_ID);
        
        return o_SPIT_Message;
    }
   
    /**
     * Copies all eighteen payload fields from the object. Negative delay and duration become 0
     * through the setters, and the name, server parameters and remark are cut to 63 characters
     * when written.
     */
    public static SPIT_Message createReportSPITObject(SPIT_Object_Interface p_SPIT_Object_Interface) {
        
         if (p_SPIT_Object_Interface == null) { return null; }
         
        SPIT_Message o_SPIT_Message = getSPIT_Message(ReportSPITObject.OPFLAG);
        ReportSPITObject o_ReportSPITObject = (ReportSPITObject)o_SPIT_Message.getOPPart();
        
        o_ReportSPITObject.setConfirmed(p_SPIT_Object_Interface.getConfirmed());
        o_ReportSPITObject.setID(p_SPIT_Object_Interface.getID());
        o_ReportSPITObject.setFixed(p_SPIT_Object_Interface.getFixed());
        o_ReportSPITObject.setServerRemote(p_SPIT_Object_Interface.getServerRemote());
        o_ReportSPITObject.setName(p_SPIT_Object_Interface.getName());
        o_ReportSPITObject.setRemark(p_SPIT_Object_Interface.getRemark());
        o_ReportSPITObject.setSPITTypeID(p_SPIT_Object_Interface.getSPITTypeID());
        o_ReportSPITObject.setServerParams(p_SPIT_Object_Interface.getServerParams());
        o_ReportSPITObject.setFrameStart(p_SPIT_Object_Interface.getFrameStart());
        o_ReportSPITObject.setFrameLength(p_SPIT_Object_Interface.getFrameLength());
        o_ReportSPITObject.setFrameFadeInLength(p_SPIT_Object_Interface.getFrameFadeInLength());
        o_ReportSPITObject.setFrameFadeOutLength(p_SPIT_Object_Interface.getFrameFadeOutLength());
        o_ReportSPITObject.setValueFactor(p_SPIT_Object_Interface.getValueFactor());
        o_ReportSPITObject.setValueUse(p_SPIT_Object_Interface.getValueUse());
        o_ReportSPITObject.setTrack(p_SPIT_Object_Interface.getTrack());
        o_ReportSPITObject.setDelay(p_SPIT_Object_Interface.getDelay());
        o_ReportSPITObject.setDuration(p_SPIT_Object_Interface.getDuration());
        o_ReportSPITObject.setActionAssigned(p_SPIT_Object_Interface.getActionAssigned());
        
        return o_SPIT_Message;
    }

    /**
     * A null ID becomes an empty string rather than a null result.
     */
    public static SPIT_Message createRemoveSPITObject(String p_SPIT_ObjectID) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(RemoveSPITObject.OPFLAG);
        RemoveSPITObject o_RemoveSPITObject = (RemoveSPITObject)o_SPIT_Message.getOPPart();
        
        o_RemoveSPITObject.setID(p_SPIT_ObjectID);
        
        return o_SPIT_Message;
    }
    
    /**
     * The time argument goes unchanged into the 8-byte time field, and the player type is not
     * checked against the PLAYERTYPE_ codes.
     */
    public static SPIT_Message createPlaySPITStart(String p_PlayerID, String p_PlayerName, 
            byte p_PlayerType, boolean p_PlayerIsRunning, long p_TimeFrames) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(PlaySPITStart.OPFLAG);
        PlaySPITStart o_PlaySPITStart = (PlaySPITStart)o_SPIT_Message.getOPPart();
        
        o_PlaySPITStart.setPlayerID(p_PlayerID);
        o_PlaySPITStart.setPlayerName(p_PlayerName);
        o_PlaySPITStart.setPlayerType(p_PlayerType);
        o_PlaySPITStart.setPlayerIsRunning(p_PlayerIsRunning);
        o_PlaySPITStart.setTime(p_TimeFrames);
                
        return o_SPIT_Message;
    }
   
    /**
     * Only the player ID is set; a null ID becomes an empty string.
     */
    public static SPIT_Message createPlaySPITEnd(String p_PlayerID) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(PlaySPITEnd.OPFLAG);
        PlaySPITEnd o_PlaySPITEnd = (PlaySPITEnd)o_SPIT_Message.getOPPart();
        
        o_PlaySPITEnd.setPlayerID(p_PlayerID);
        
        return o_SPIT_Message;
    }

    /**
     * Fills every field of the play request; the value and the value flag pass through unchecked.
     */
    public static SPIT_Message createPlaySPITObject(String p_PlayerID,
            String p_SPIT_ObjectID, long p_FrameInside, boolean p_PlayPrePosition, 
            int p_Value, byte p_ValueFlag) {
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(PlaySPITObject.OPFLAG);
        PlaySPITObject o_PlaySPITObject = (PlaySPITObject)o_SPIT_Message.getOPPart();
        
        o_PlaySPITObject.setPlayerID(p_PlayerID);
        o_PlaySPITObject.setID(p_SPIT_ObjectID);
        o_PlaySPITObject.setFrameInsideObject(p_FrameInside);
        o_PlaySPITObject.setPlayPrePosition(p_PlayPrePosition);
        o_PlaySPITObject.setValue(p_Value);
        o_PlaySPITObject.setValueFlag(p_ValueFlag);
        
        return o_SPIT_Message;
    }

    /**
     * Needs both the object and its action status; if either is null, it returns null without
     * taking a message from the pool. The frame and value come from the action status, the ID from
     * the object.
     */
    public static SPIT_Message createReportPlayStatus(SPIT_Object_Interface p_SPIT_Object_Interface) {
        
        if (p_SPIT_Object_Interface == null) { return null; }
        
        SPIT_ActionStatus o_SPIT_ActionStatus = p_SPIT_Object_Interface.getSPIT_ActionStatus();
                
        if (o_SPIT_ActionStatus == null) { return null; }
        
        SPIT_Message o_SPIT_Message = getSPIT_Message(ReportPlayStatus.OPFLAG);
        ReportPlayStatus o_ReportPlayStatus = (ReportPlayStatus)o_SPIT_Message.getOPPart();
        
        o_ReportPlayStatus.setID(p_SPIT_Object_Interface.getID());
        o_ReportPlayStatus.setFrameInsideObject(o_SPIT_ActionStatus.getPlayFrameInside());
        o_ReportPlayStatus.setValue(o_SPIT_ActionStatus.getPlayValue());
        
        return o_SPIT_Message;
    }
    
    /**
     * Count-only probe. The reply is built by createWatchdogAnswer, with the same layout and flag
     * 9.
     */
    public static SPIT_Message createWatchdog() {
        return getSPIT_Message(Watchdog.OPFLAG);
    }

    public static SPIT_Message createWatchdogAnswer() {
        return getSPIT_Message(WatchdogAnswer.OPFLAG);
    }
}
