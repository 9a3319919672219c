/*
 * Stand-in for the commercial Serialio serial-port library (a device driver that no package
 * registry serves): the configuration of a port. Only the port name is used, as a file path.
 */
package Serialio;

public class SerialConfig {

    private final String portName;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }
}
