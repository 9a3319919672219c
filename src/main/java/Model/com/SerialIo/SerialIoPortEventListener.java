package Model.com.SerialIo;

import java.util.EventListener;

/**
 * Receives the bytes read from a serial port.
 */
public interface SerialIoPortEventListener extends EventListener {

    /**
     * Gets only the bytes of one read, not the whole read buffer.
     */
    void serialEvent(SerialIoPortEvent event);
}
