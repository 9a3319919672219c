package Model.com.SerialIo;

import Model.com.SerialParameterInterface;

import Serialio.SerialConfig;

/**
 * Turns the program's port settings into the configuration of the serial-port library.
 */
public class SerialConfigWrapper {

    /**
     * Built once per wrapper; every call returns the same config object.
     */
    private final SerialConfig serialConfig;

    public SerialConfigWrapper(SerialParameterInterface parameters) {
        serialConfig = new SerialConfig(parameters.getPortName());
    }

    public SerialConfig getSerialConfig() {
        return serialConfig;
    }
}
