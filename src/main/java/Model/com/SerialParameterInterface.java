package Model.com;

/**
 * The settings of a serial port.
 */
public interface SerialParameterInterface {

    String getPortName();

    int getBaudRate();

    /**
     * Only incoming flow control is exposed through this interface.
     */
    int getFlowControlIn();

    int getDatabits();

    int getStopbits();

    int getParity();
}
