/*
 * Stand-in for the commercial Serialio serial-port library (a device driver that no package
 * registry serves): reads the bytes of an open SerialPortLocal.
 */
package Serialio;

import java.io.IOException;
import java.io.InputStream;

public class SerInputStream extends InputStream {

    private final SerialPortLocal port;

    public SerInputStream(SerialPortLocal port) throws IOException {
        port.getInputStream();
        this.port = port;
    }

    @Override
    public int available() throws IOException {
        return port.getInputStream().available();
    }

    @Override
    public int read() throws IOException {
        return port.getInputStream().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return port.getInputStream().read(b, off, len);
    }
}
