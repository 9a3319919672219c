package Model.com.SerialIo;

import java.util.EventObject;

/**
 * Bytes read from a serial port.
 */
public class SerialIoPortEvent extends EventObject {

    private final byte[] buffer;

    /**
     * @param length how many bytes of buffer were read
     */
    public SerialIoPortEvent(Object source, int length, byte[] buffer) {
        super(source);
        // Copies only the bytes read, so later reads into the caller's buffer cannot change the
        // event.
        this.buffer = java.util.Arrays.copyOf(buffer, length);
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
