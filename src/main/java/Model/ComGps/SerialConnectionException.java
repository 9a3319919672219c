package Model.ComGps;

/**
 * The serial port could not be opened or used.
 */
public class SerialConnectionException extends Exception {

    /**
     * Carries only a message text; no cause exception is chained.
     */
    public SerialConnectionException(String message) {
        super(message);
    }
}
