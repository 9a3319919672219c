package View.Canvas;

import Model.Shapes.InterfaceShapeSelection;

import java.awt.Point;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base of the map views: zoom, point transform and the display choices.
 */
public abstract class GISCanvas extends JPanel {

    /**
     * When set, the map is moved so that the GPS position is in the middle.
     */
    protected boolean centerKarte;

    /**
     * In JPGCanvas this takes effect with the next setStandOrt; the current shift stays.
     */
    public void setCenterMap(boolean center) {
        centerKarte = center;
    }

    /**
     * Turns a point on the screen into a point of the map.
     */
    public abstract Point getTransformedPoint(Point point);

    public abstract Standort getAktuellenStandort();

    public abstract void setCurrentSize(double newSize);

    /**
     * 1.0 is the unscaled size that scaleToInit returns to.
     */
    public abstract double getCurrentSize();

    public abstract void scaleToInit();

    public abstract void clear();

    public abstract void setSelectionInterface(InterfaceShapeSelection interfaceShape);

    public abstract Vector<JustagePunkt> getStandpunkte();
}
