package unnamed;

import java.util.Vector;

/**
 * The ordered list of byte[] records that the game's queues and entity lists are. Records are
 * kept in the order they were added, and count is the number held.
 */
public final class PacketSink {

    public int count;

    private final Vector records = new Vector();

    // Appends a copy, so the caller may go on changing its own array.
    public void add(byte[] record) {
        byte[] copy = new byte[record.length];
        System.arraycopy(record, 0, copy, 0, record.length);
        records.addElement(copy);
        count = records.size();
    }

    // An outgoing packet is queued the same way as any other record.
    public void send(byte[] packet) {
        add(packet);
    }

    public byte[] get(int index) {
        return (byte[]) records.elementAt(index);
    }

    public void set(int index, byte[] record) {
        records.setElementAt(record, index);
    }

    // The newest record.
    public byte[] peek() {
        return (byte[]) records.lastElement();
    }

    public void flush() {
        records.removeAllElements();
        count = 0;
    }
}
