package Model.Shapes;

/**
 * The display choices of the map: location mode and reference points.
 */
public interface InterfaceShapeSelection {

    /**
     * JPGCanvas compares this with CIRCLESHAPE, LOCATIONSHAPE and LOGGERSHAPE.
     */
    String getSelectedShape();

    /**
     * Reference points are drawn only when this returns JUSTAGESHAPE.
     */
    String getJustageShape();
}
