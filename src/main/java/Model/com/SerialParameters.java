/*
 * A plain holder of serial port settings: a port name and int values. Each String setter trims its
 * text and parses it as a decimal int, then passes it to the int setter. For example, " 9600 "
 * becomes 9600. Text that is not a number throws NumberFormatException.
 */
package Model.com;

/**
 * The settings of a serial port; the String setters take the numbers as the settings store them.
 */
public class SerialParameters implements SerialParameterInterface {

    private String portName;
    private int baudRate;
    private int flowControlIn;
    private int flowControlOut;
    private int databits;
    private int stopbits;
    private int parity;

    /**
     * The defaults are an empty port name, 4800 baud, flow control 0 both ways, 8 data bits, 1
     * stop bit and parity 0.
     */
    public SerialParameters() {
        this("", 4800, 0, 0, 8, 1, 0);
    }

    /**
     * Values are stored as given, with no range check, so any int is accepted for every setting.
     */
    public SerialParameters(String portName, int baudRate, int flowControlIn, int flowControlOut,
                            int databits, int stopbits, int parity) {
        this.portName = portName;
        this.baudRate = baudRate;
        this.flowControlIn = flowControlIn;
        this.flowControlOut = flowControlOut;
        this.databits = databits;
        this.stopbits = stopbits;
        this.parity = parity;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }

    public void setBaudRate(String baudRate) {
        // The text is trimmed first because Integer.parseInt rejects surrounding spaces. A null
        // argument throws NullPointerException from trim.
        setBaudRate(Integer.parseInt(baudRate.trim()));
    }

    public int getBaudRate() {
        return baudRate;
    }

    public void setFlowControlIn(int flowControlIn) {
        this.flowControlIn = flowControlIn;
    }

    public void setFlowControlIn(String flowControlIn) {
        setFlowControlIn(Integer.parseInt(flowControlIn.trim()));
    }

    public int getFlowControlIn() {
        return flowControlIn;
    }

    public void setFlowControlOut(int flowControlOut) {
        this.flowControlOut = flowControlOut;
    }

    public void setFlowControlOut(String flowControlOut) {
        setFlowControlOut(Integer.parseInt(flowControlOut.trim()));
    }

    public void setDatabits(int databits) {
        this.databits = databits;
    }

    public void setDatabits(String databits) {
        setDatabits(Integer.parseInt(databits.trim()));
    }

    public int getDatabits() {
        return databits;
    }

    public void setStopbits(int stopbits) {
        this.stopbits = stopbits;
    }

    public void setStopbits(String stopbits) {
        setStopbits(Integer.parseInt(stopbits.trim()));
    }

    public int getStopbits() {
        return stopbits;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setParity(String parity) {
        setParity(Integer.parseInt(parity.trim()));
    }

    public int getParity() {
        return parity;
    }
}
