/*
 * Stand-in for the commercial Serialio serial-port library (a device driver that no package
 * registry serves). The port name is opened as a file path: a device node such as /dev/ttyUSB0,
 * one end of a pty pair made with socat, or a plain file. What a file has no use for (DTR,
 * timeouts, drain, flush) does nothing.
 */
package Serialio;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SerialPortLocal {

    private SerialConfig config;
    private InputStream in;

    public void setConfig(SerialConfig config) {
        this.config = config;
    }

    /**
     * @throws IOException when the port is not configured or its path cannot be opened
     */
    public void open() throws IOException {
        if (config == null) {
            throw new IOException("no configuration");
        }
        in = new FileInputStream(config.getPortName());
    }

    public boolean isOpen() {
        return in != null;
    }

    public void close() throws IOException {
        if (in != null) {
            InputStream old = in;
            in = null;
            old.close();
        }
    }

    InputStream getInputStream() throws IOException {
        if (in == null) {
            throw new IOException("port not open");
        }
        return in;
    }

    public void setDTR(boolean on) {
    }

    public void setTimeoutRx(int milliSeconds) {
    }

    public void setTimeoutTx(int milliSeconds) {
    }

    public void txDrain() {
    }

    public void txFlush() {
    }

    public void rxFlush() {
    }
}
