package View.Utility;

/**
 * Told of every sentence received from the GPS mouse.
 */
public interface GpsReciveEventInterface {

    /**
     * Called for every received sentence, not only when the position changes.
     */
    void gpsObjectHaseChanged(GpsEvent e);
}
