package Model.SerialIo;

import Model.ComGps.SerialConnectionException;

/**
 * A connection to the GPS mouse.
 */
public interface SerialGpsMausConInterface {

    /**
     * Throws rather than returning false when the port cannot be opened.
     */
    void openConnection() throws SerialConnectionException;

    void closeConnection();

    boolean isOpen();
}
