/*
 * Shows an SVG map in a Batik JSVGCanvas and draws location shapes, adjustment markers and the
 * current position into its live DOM. The constructor loads the file as a dynamic document;
 * one-shot listeners report loading, building and rendering on the main panel's status bar, and
 * the renderer listener does the first paint of locations and markers. After that, updateCanvas
 * queues every DOM change on Batik's update thread: marker group removed and redrawn, location
 * shapes, then the position. paintSVGLocation picks one of several shape modes and remembers the
 * last mode and zoom factor drawn, redrawing the "Locations" group only when either changes.
 * clear() disposes the canvas and drops the marker list, position and location list.
 */
package View.Canvas.SVG;

import Model.Location;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;

import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;
import View.Canvas.Standort;
import View.MainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Vector;

import org.apache.batik.bridge.UpdateManager;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.gvt.GVTTreeRendererAdapter;
import org.apache.batik.swing.gvt.GVTTreeRendererEvent;
import org.apache.batik.swing.svg.GVTTreeBuilderAdapter;
import org.apache.batik.swing.svg.GVTTreeBuilderEvent;
import org.apache.batik.swing.svg.SVGDocumentLoaderAdapter;
import org.apache.batik.swing.svg.SVGDocumentLoaderEvent;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class SVGCanvas extends GISCanvas implements InterfaceViewPoints {

    private JSVGCanvas canvas;
    /**
     * Adjustment markers to draw; becomes null after clear(), which the list methods treat as
     * empty.
     */
    private Vector<JustagePunkt> standpunkte;
    private Standort standOrt;
    /**
     * Locations repainted by each updateCanvas call.
     */
    private Vector<Location> locList;
    private InterfaceShapeSelection shapeInterface;
    /**
     * Shape mode last drawn into the "Locations" group; the empty string means nothing is drawn,
     * so any mode redraws.
     */
    private String oldState;
    /**
     * Set per call by paintSVGLocation: true when the current mode's shapes are to be redrawn,
     * false when the drawn state still matches.
     */
    private boolean locationChangeFlag;
    /**
     * Zoom factor at the last redraw; a change forces a redraw even in the same mode.
     */
    private double oldZommfaktor;

    /**
     * <p>Title: SVGCanvas</p>
     *
     * @param picturePath String
     */
    public SVGCanvas(String picturePath, final MainPanel mainPanel,
                     Vector<Location> locationList) {
        setLayout(new BorderLayout());
        standpunkte = new Vector<JustagePunkt>();
        standOrt = new Standort();
        canvas = new JSVGCanvas();
        locList = locationList;
        oldState = "";
        canvas.addSVGDocumentLoaderListener(new SVGDocumentLoaderAdapter() {
            public void documentLoadingStarted(SVGDocumentLoaderEvent e) {
                if (mainPanel != null) {
                    mainPanel.setStateBarInfoText("Document Loading...");
                }
            }

            // Each listener unregisters itself after its first completion event, so only the
            // initial load is reported.
            public void documentLoadingCompleted(SVGDocumentLoaderEvent e) {
                if (mainPanel != null) {
                    mainPanel.setStateBarInfoText("Document Loaded.");
                }
                canvas.removeSVGDocumentLoaderListener(this);
            }
        });
        canvas.addGVTTreeBuilderListener(new GVTTreeBuilderAdapter() {
            public void gvtBuildStarted(GVTTreeBuilderEvent e) {
                if (mainPanel != null)
                    mainPanel.setStateBarInfoText("Build Started...");
            }

            public void gvtBuildCompleted(GVTTreeBuilderEvent e) {
                if (mainPanel != null)
                    mainPanel.setStateBarInfoText("Build Done.");
                canvas.removeGVTTreeBuilderListener(this);
            }
        });
        canvas.addGVTTreeRendererListener(new GVTTreeRendererAdapter() {
            public void gvtRenderingPrepare(GVTTreeRendererEvent e) {
                if (mainPanel != null)
                    mainPanel.setStateBarInfoText("Rendering Started...");
            }

            public void gvtRenderingCompleted(GVTTreeRendererEvent e) {
                if (mainPanel != null) {
                    mainPanel.setStateBarInfoText("Rendering Finished...");
                    mainPanel.setStateBarInfoText("");
                    mainPanel.enableSvgButtons();
                }
                canvas.removeGVTTreeRendererListener(this);
                // First paint runs here, after the graphics tree exists, and updateCanvas then
                // queues markers and position.
                paintSVGLocation(locationList);
                updateCanvas();
            }
        });
        // Dynamic mode gives the canvas an update manager, which schedule() and the DOM edits in
        // updateCanvas depend on.
        canvas.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
        // The file path is turned into a file URI, the form setURI expects.
        canvas.setURI(new java.io.File(picturePath).toURI().toString());
        add(canvas, BorderLayout.CENTER);
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * fuehrt eine Aenderung am SVG-Dokument im Update-Thread von Batik aus
     * 
     * @param r Runnable
     */
    private void schedule(Runnable r) {
        // DOM changes to the displayed document are run on Batik's update queue so the renderer
        // picks them up; calling this before the update manager exists would fail.
        canvas.getUpdateManager().getUpdateRunnableQueue().invokeLater(r);
    }

    /**
     * zeichnet Shapes und text in die SVGGrafik
     *
     * @param locationList Vector
     */
    private void paintSVGLocation(Vector<Location> locationList) {

        // Null or empty lists leave the document untouched.
        if (locationList == null) {
            return;
        }
        else if (locationList.size() == 0) {
            return;
        }
        final String SVG_NS = "http://www.w3.org/2000/svg";
        Font f;
        boolean addFlag = false;
        final SVGDocument doc = canvas.getSVGDocument();

        // get the 'Locations' group element.
        Element g = doc.getElementById("Locations");

        final Element svgRoot = doc.getDocumentElement();

        // altes entfernen
        Element killElem;

        // A new group is built detached and attached to the root only at the end, through the
        // update queue.
        if (g == null) {
            g = doc.createElementNS(SVG_NS, "g");
            g.setAttribute("id", "Locations");
            addFlag = true;
        }
        else if (g.hasChildNodes() && shapeInterface != null) {
            // NOLOKATIONSHAPE clears all shapes and oldState, so the next mode draws them again.
            if (shapeInterface.getSelectedShape().equals("NOLOKATIONSHAPE")) {
                // Removing the first child until none remain empties the group.
                do {
                    killElem = (Element) g.getFirstChild();
                    if (killElem != null) {
                        g.removeChild(killElem);
                    }
                }
                while (g.hasChildNodes());
                oldState = "";
                locationChangeFlag = false;
            }
        }

        // soll punkte makiert werden?
        if (shapeInterface != null && shapeInterface.getSelectedShape() != null) {
            // nur wenn vorher nicht dieser modus aktiviert war, also ein neu einzuzeichnender punkt ist!
            if (shapeInterface.getSelectedShape().equals("CIRCLESHAPE")) {
                // nur wenn sich positionen geam"d"ert haben die shapes neu zeichnen
                if (oldState.equals("CIRCLESHAPE") &&
                    oldZommfaktor == ShapeFactory.getInstance().getZoomFactor()) {
                    locationChangeFlag = false;
                }
                else {
                    // Mode or zoom changed: record them and empty the group before drawing every
                    // positioned location again.
                    oldState = "CIRCLESHAPE";
                    locationChangeFlag = true;
                    oldZommfaktor = ShapeFactory.getInstance().getZoomFactor();
                    if (g != null) {
                        if (g.hasChildNodes()) {
                            do {
                                killElem = (Element) g.getFirstChild();
                                if (killElem != null) {
                                    g.removeChild(killElem);
                                }
                            }
                            while (g.hasChildNodes());
                        }
                    }
                }
                Iterator<Location> it = locationList.iterator();
                while (it.hasNext() && locationChangeFlag) {
                    Location loc = it.next();
                    if (loc.hasPosition()) {
                        // Any element already carrying the id "x:y" of this position prevents a
                        // second shape there.
                        Element elLoc = doc.getElementById(loc.getPosition().
                                getX() +
                                ":" + loc.getPosition().getY());
                        if (elLoc == null) {
                            Element polygon = ShapeFactory.getInstance().
                                    getSvgCircleShape(doc,
                                    loc.getPosition().getX(),
                                    loc.getPosition().getY(),
                                    loc.getColorString());
                            g.appendChild(polygon);
                        }
                    }
                }
            }
        }

        // soll namen der aufnahmeorte mit angezeichnet werden?
        if (shapeInterface != null && (shapeInterface.getSelectedShape() != null ||
            oldZommfaktor != ShapeFactory.getInstance().getZoomFactor())) {
            // nur wenn vorher nicht dieser modus aktiviert war, also ein neu einzuzeichnender punkt ist!
            if ("LOCATIONSHAPE".equals(shapeInterface.getSelectedShape())) {
                // nur wenn sich positionen geam"d"ert haben die shapes neu zeichnen
                if (oldState.equals("LOCATIONSHAPE") &&
                    oldZommfaktor == ShapeFactory.getInstance().getZoomFactor()) {
                    locationChangeFlag = false;
                }
                else {
                    oldState = "LOCATIONSHAPE";
                    locationChangeFlag = true;
                    oldZommfaktor = ShapeFactory.getInstance().getZoomFactor();
                    if (g != null) {
                        if (g.hasChildNodes()) {
                            do {
                                killElem = (Element) g.getFirstChild();
                                if (killElem != null) {
                                    g.removeChild(killElem);
                                }
                            }
                            while (g.hasChildNodes());
                        }
                    }
                }
                Iterator<Location> it = locationList.iterator();
                while (it.hasNext() & locationChangeFlag) {
                    Location loc = it.next();
                    if (loc.hasPosition()) {
                        Element elLoc = doc.getElementById(loc.getPosition().
                                getX() +
                                ":" + loc.getPosition().getY());
                        if (elLoc == null) {
                            // Label font grows with zoom: factor 3 gives size 4, while factors of
                            // 1 or less use size 1.
                            if (ShapeFactory.getInstance().getZoomFactor() >
                                1) {
                                f = new Font("Arial", Font.BOLD,
                                             (1 +
                                              ShapeFactory.getInstance().
                                              getZoomFactor()));
                            }
                            else {
                                f = new Font("Arial", Font.BOLD, 1);
                            }
                            elLoc = ShapeFactory.getInstance().
                                    getSVGLocationShape(doc,
                                    loc.getPosition().getX(),
                                    loc.getPosition().getY(),
                                    loc.getName(),
                                    this.
                                    getFontMetrics(f));
                            g.appendChild(elLoc);
                        }
                    }
                }
            }
        }

        // soll Logger mit angezeigt werden?
        if (shapeInterface != null && shapeInterface.getSelectedShape() != null) {
            // nur wenn vorher nicht dieser modus aktiviert war, also ein neu einzuzeichnender punkt ist!
            if (shapeInterface.getSelectedShape().equals("LOGGERSHAPE")) {
                // nur wenn sich positionen geam"d"ert haben die shapes neu zeichnen
                if (oldState.equals("LOGGERSHAPE") &&
                    oldZommfaktor == ShapeFactory.getInstance().getZoomFactor()) {
                    locationChangeFlag = false;
                }
                else {
                    oldState = "LOGGERSHAPE";
                    locationChangeFlag = true;
                    oldZommfaktor = ShapeFactory.getInstance().getZoomFactor();
                    if (g != null) {
                        if (g.hasChildNodes()) {
                            do {
                                killElem = (Element) g.getFirstChild();
                                if (killElem != null) {
                                    g.removeChild(killElem);
                                }
                            }
                            while (g.hasChildNodes());
                        }
                    }
                }
                Iterator<Location> it = locationList.iterator();
                while (it.hasNext() && locationChangeFlag) {
                    Location loc = it.next();
                    if (loc.hasPosition()) {
                        Element elLoc = doc.getElementById(loc.getPosition().
                                getX() + ":" + loc.getPosition().getY());
                        if (elLoc == null) {
                            // Only locations with an acoustic logger get a shape, labelled with
                            // its serial number as text.
                            if (loc.hasAcousticLogger()) {
                                if (ShapeFactory.getInstance().getZoomFactor() >
                                    1) {
                                    f = new Font("Arial", Font.BOLD, (1 +
                                            ShapeFactory.getInstance().
                                            getZoomFactor()));
                                }
                                else {
                                    f = new Font("Arial", Font.BOLD, 1);
                                }
                                elLoc = ShapeFactory.getInstance().
                                        getSvgLoggerShape(doc,
                                        loc.getPosition().getX(),
                                        loc.getPosition().getY(),
                                        "" +
                                        loc.getAcousticLogger().
                                        getSerialNumber(), this.getFontMetrics(f));
                                g.appendChild(elLoc);
                            }
                        }
                    }
                }
            }
        }

        // if it is new add it to document, else nothing todo
        if (addFlag) {
            final Element g2 = g;
            schedule(new Runnable() {
                public void run() {
                    svgRoot.appendChild(g2);
                }
            });
        }

    }

    /**
     * Rechnet den Isolatuere Punkt ins Grafik Koordinaten um
     *
     * @param point Point
     * @return Point
     */
    @Override
    public Point getTransformedPoint(Point point) {
        AffineTransform at = null;
        try {
            // Inverting the view box transform maps a screen point back to document coordinates,
            // e.g. a pure scale of 2 turns (100,40) into (50,20); fractions are truncated.
            at = canvas.getViewBoxTransform().createInverse();
            Point2D p2d = at.transform(point, null);
            return new Point((int) p2d.getX(), (int) p2d.getY());
        }
        catch (NoninvertibleTransformException ex) {
        }
        // A non-invertible transform yields (0,0).
        return new Point(0, 0);
    }

    /**
     * returns the current aktive Standort
     *
     * @return Standort
     */
    @Override
    public Standort getAktuellenStandort() {
        return standOrt;
    }

    /**
     * sets a new Scalefactor for the Image
     *
     * @param newSize double
     */
    @Override
    public void setCurrentSize(double newSize) {
        // The rendering transform is replaced by a pure scale, so any earlier panning is dropped.
        AffineTransform at = new AffineTransform();
        at.setToScale(newSize, newSize);
        canvas.setRenderingTransform(at);
    }

    @Override
    public double getCurrentSize() {
        // Reads the root element's current scale, not the scale set by setCurrentSize.
        return canvas.getSVGDocument().getRootElement().getCurrentScale();
    }

    /**
     * add new punkt to Punktlist
     *
     * @param standpunkte JustagePunkt
     */
    @Override
    public void addStandpunkt(JustagePunkt standpunkte) {
        // Ignored after clear() has dropped the list.
        if (this.standpunkte != null) {
            this.standpunkte.add(standpunkte);
        }
    }

    /**
     * removes all elements from the punktlist
     */
    @Override
    public void clearStandpunkte() {
        if (standpunkte != null) {
            standpunkte.clear();
        }
    }

    /**
     * returns the number of JustagePunkte
     *
     * @return int
     */
    @Override
    public int countStandpunkte() {
        if (standpunkte != null) {
            return standpunkte.size();
        }
        else {
            return 0;
        }
    }

    /**
     * returns the specified JustagePunkt
     *
     * @param index int
     * @return JustagePunkt
     */
    @Override
    public JustagePunkt getStandpunkt(int index) {
        if (standpunkte != null) {
            // An index outside the list makes the Vector throw.
            return standpunkte.get(index);
        }
        else {
            return null;
        }
    }

    /**
     * removes the specified JustagePunkt
     *
     * @param index int
     * @return JustagePunkt
     */
    @Override
    public JustagePunkt removeStandpunkt(int index) {
        if (standpunkte != null) {
            return standpunkte.remove(index);
        }
        else {
            return null;
        }
    }

    /**
     * Set new Standort
     *
     * @param pixelX int
     * @param pixelY int
     * @param inKarte boolean
     * @param laengenGrad String
     * @param breitenGrad String
     */
    @Override
    public void setStandOrt(int pixelX, int pixelY, boolean inKarte,
                            String laengenGrad, String breitenGrad) {
        // Does nothing after clear(); otherwise stores the position, recentres the map and
        // repaints.
        if (standOrt != null) {
            standOrt.setPixelX(pixelX);
            standOrt.setPixelY(pixelY);
            standOrt.setValid(inKarte);
            standOrt.setLaengenGrad(laengenGrad);
            standOrt.setBreitenGrad(breitenGrad);

            moveMaptoKreuz(pixelX, pixelY);

            updateCanvas();
        }
    }

    /**
     * die Karte anhand einer Koordinate verschieben
     * @param pixelX mausPosX
     * @param pixelY mausPosY
     */
    public void moveMaptoKreuz(int pixelX, int pixelY) {
        double currendSizeX;
        double currendSizeY;
        double centerX;
        double centerY;
        // Current scale of the root element, used to convert the screen shift into
        // rendering-transform units.
        double zoomFactor = canvas.getSVGDocument().getRootElement().
                getCurrentScale();

        // Recentring happens only while the inherited centerKarte flag is set.
        if (centerKarte) {
            // zoom Faktor in X Richtung
            currendSizeX = canvas.getSVGDocument().getRootElement().
                    getScreenCTM().getA();
            // Zoom Faktor in Y Richtung
            currendSizeY = canvas.getSVGDocument().getRootElement().
                    getScreenCTM().getD();
            // Verschiebung in Bildfenster X Rich
            centerX = canvas.getSVGDocument().getRootElement().getScreenCTM().
                    getE();
            // Verschiebung in Bildfenster Y Rich
            centerY = canvas.getSVGDocument().getRootElement().getScreenCTM().
                    getF();

            // alle Koordinaten sollen ins Panelcenter verschoben werden
            double x = (getWidth() / 2.0) - currendSizeX * pixelX -
                       centerX;
            double y = (getHeight() / 2.0) - currendSizeY * pixelY -
                       centerY;
            // Verschiebung auf den aktuellen Zoom umrechnen
            AffineTransform at2 = canvas.getRenderingTransform();
            // translate() acts before the existing scale, so the shift is divided by the zoom: 150
            // at scale 2 becomes 75.
            x = x / zoomFactor;
            y = y / zoomFactor;
            at2.translate(x, y);
            canvas.setRenderingTransform(at2);
        }
    }

    /**
     * returns the current Image height
     *
     * @return int
     */
    @Override
    public int getPictureHeight() {
        // Document size truncated to whole pixels.
        return (int) canvas.getSVGDocumentSize().getHeight();
    }

    /**
     * returns the current Image width
     * @return int
     */
    @Override
    public int getPictureWidth() {
        return (int) canvas.getSVGDocumentSize().getWidth();
    }

    public void updateSVG() {
    }

    /**
     * Drops the whole marker group, sub-groups included, so the next paint recreates it; expected
     * to run on the update queue.
     */
    public void removeStandpunkteFromMap() {
        if (canvas != null) {
            SVGDocument doc = canvas.getSVGDocument();
            if (doc != null) {
                Element g = doc.getElementById("JustagePunkte");
                if (g != null) {
                    // altes entfernen
                    doc.getRootElement().removeChild(g);
                }
            }
        }
    }

    /**
     * Canvas -  malen
     */
    @Override
    public void updateCanvas() {
        if (canvas != null) {
            if (canvas.getSVGDocument() != null) {
                // Without markers the group is only removed, so none stay on the map.
                if (standpunkte != null && standpunkte.size() > 0) {
                    // With no selection interface the markers are painted as well.
                    if (shapeInterface == null
                        || shapeInterface.getJustageShape().equals("JUSTAGESHAPE")) {
                        schedule(new Runnable() {
                            public void run() {
                                // Removing first is required: paintJustagePunktForSVG skips points
                                // whose "x:y" sub-group exists, so moved or deleted markers would
                                // otherwise stay.
                                removeStandpunkteFromMap();
                                for (int i = 0;
                                     i < standpunkte.size(); i++) {
                                    standpunkte.get(i).
                                            paintJustagePunktForSVG(
                                                    canvas.
                                                    getSVGDocument());
                                }
                            }
                        });
                    }
                    else {
                        schedule(new Runnable() {
                            public void run() {
                                removeStandpunkteFromMap();
                            }
                        });
                    }
                }
                else {
                    schedule(new Runnable() {
                        public void run() {
                            removeStandpunkteFromMap();
                        }
                    });
                }

                // Tasks on the update queue run in submission order: markers, then locations, then
                // position.
                if (locList != null) {
                    schedule(new Runnable() {
                        public void run() {
                            paintSVGLocation(locList);
                        }
                    });
                    updateSVG();
                }

                if (standOrt != null) {
                    UpdateManager um = canvas.getUpdateManager();
                    um.getUpdateRunnableQueue().invokeLater(new Runnable() {
                        public void run() {
                            standOrt.paintStandOrtForSVG(canvas.getSVGDocument());
                        }
                    });
                }
            }
        }
    }

    /**
     * MouseMotinlistener hinzufuegen
     *
     * @param l MouseMotionListener
     */
    @Override
    public synchronized void addMouseMotionListener(MouseMotionListener l) {
        // Listeners go to the inner Batik canvas, which fills the panel and receives the mouse
        // events.
        if (canvas != null) {
            canvas.addMouseMotionListener(l);
        }
    }

    /**
     * MouseListener hinzufügen
     *
     * @param l MouseListener
     */
    @Override
    public synchronized void addMouseListener(MouseListener l) {
        if (canvas != null) {
            canvas.addMouseListener(l);
        }
    }

    /**
     * <p>
     * Title: InitGUI
     * </p>
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Panel background uses the system desktop colour.
        Color col = SystemColor.desktop;
        this.setBackground(col);
    }

    /**
     * removes all Elements from the GUI
     */
    @Override
    public void clear() {
        if (canvas != null) {
            // Disposing releases Batik's loaders and update manager; afterwards the canvas is null
            // and the null-checking methods here do nothing.
            canvas.dispose();
            canvas.removeAll();
            canvas = null;
        }
        // With the list gone, countStandpunkte returns 0 and get or remove return null.
        standpunkte = null;
        standOrt = null;
        locList = null;
        removeAll();
        updateUI();
    }

    /**
     * set to default scale
     */
    @Override
    public void scaleToInit() {
        if (canvas.getSVGDocument() != null) {
            AffineTransform at2 = canvas.getRenderingTransform();
            // setToScale overwrites the whole transform, so it resets panning as well as zoom.
            at2.setToScale(1, 1);
            canvas.setRenderingTransform(at2);
        }
    }

    /**
     * sets the Interface
     *
     * @param interfaceShape InterfaceShapeSelection
     */
    @Override
    public void setSelectionInterface(InterfaceShapeSelection interfaceShape) {
        shapeInterface = interfaceShape;
    }

    /**
     * @return JustagePunkte
     */
    @Override
    public Vector<JustagePunkt> getStandpunkte() {
        // The live list is returned, so caller changes affect what updateCanvas draws.
        return standpunkte;
    }

}
