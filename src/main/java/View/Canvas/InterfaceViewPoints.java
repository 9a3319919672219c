package View.Canvas;

import java.util.Vector;

/**
 * A map view that shows reference points and the GPS position.
 */
public interface InterfaceViewPoints {

    void addStandpunkt(JustagePunkt standpunkt);

    void clearStandpunkte();

    int countStandpunkte();

    JustagePunkt getStandpunkt(int index);

    JustagePunkt removeStandpunkt(int index);

    Vector<JustagePunkt> getStandpunkte();

    /**
     * inKarte says whether the position lies on the map; the degrees are the NMEA strings.
     */
    void setStandOrt(int pixelX, int pixelY, boolean inKarte, String laengenGrad, String breitenGrad);

    /**
     * Size of the unscaled picture in pixels.
     */
    int getPictureHeight();

    int getPictureWidth();

    void updateCanvas();
}
