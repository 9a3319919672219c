package Model.compute;

/**
 * The list of reference points that the coordinate dialog adds to and changes.
 */
public interface InterfaceListeGpsPunkte {

    /**
     * Adds a point; changeGpsPunkt is for one already in the list.
     */
    void putGpsPunkt(GpsPunkt punkt);

    GpsPunkt getGpsPunkt(int index);

    int getSize();

    void changeGpsPunkt(GpsPunkt punkt);
}
