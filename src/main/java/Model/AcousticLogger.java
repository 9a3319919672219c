package Model;

import javax.jdo.annotations.PersistenceCapable;

/**
 * An acoustic logger placed at a location.
 */
@PersistenceCapable
public class AcousticLogger {

    /**
     * The serial number is also the label text drawn in logger mode.
     */
    private int serialNumber;

    public AcousticLogger(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getSerialNumber() {
        return serialNumber;
    }
}
