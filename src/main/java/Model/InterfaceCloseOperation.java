package Model;

/**
 * Lets a panel close the program or window that holds it.
 */
public interface InterfaceCloseOperation {

    /**
     * The standalone launcher implements this by ending the whole JVM.
     */
    void close();
}
