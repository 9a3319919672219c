/*
 * Draws a raster map loaded from a file, with location markers, reference points and the GPS cross
 * on top, all in image pixel coordinates. paintComponent translates and then scales a copy of the
 * Graphics. A screen point therefore equals the image point times currentSize plus the shift, and
 * getTransformedPoint inverts this. setStandOrt updates the shared Standort and, when centring is
 * on, recomputes the shift, while setCurrentSize resets the shift to zero. The display choices
 * come from the InterfaceShapeSelection passed to setSelectionInterface. Until that is set,
 * locations and reference points are not drawn.
 */
package View.Canvas.JPG;

import Model.Location;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;

import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;
import View.Canvas.Standort;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Map view of a raster image (JPG): the image is drawn scaled by currentSize and shifted by
 * shiftX/shiftY, with the locations, the reference points and the GPS position on top.
 */
public class JPGCanvas extends GISCanvas implements InterfaceViewPoints {

    private BufferedImage image;
    private Vector<JustagePunkt> standpunkte;
    private Standort standOrt;
    private Vector<Location> locList;
    private InterfaceShapeSelection shapeInterface;
    private double currentSize;
    private double shiftX;
    private double shiftY;

    /**
     * @throws IOException when the image cannot be read
     */
    public JPGCanvas(String picturePath, Vector<Location> locationList) throws IOException {
        // ImageIO.read returns null rather than throwing when it has no reader for the format, so
        // that case is turned into an IOException below.
        image = ImageIO.read(new File(picturePath));
        if (image == null) {
            throw new IOException("Unbekanntes Bildformat: " + picturePath);
        }
        standpunkte = new Vector<JustagePunkt>();
        standOrt = new Standort();
        locList = locationList;
        currentSize = 1.0;
        setBackground(SystemColor.desktop);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        // Painting works on a copy, so the translate, scale, colour and stroke changes do not
        // reach other painting on g. The copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        // Translate comes before scale so the shift is in screen pixels and is not multiplied by
        // currentSize.
        g2d.translate(shiftX, shiftY);
        g2d.scale(currentSize, currentSize);
        g2d.drawImage(image, 0, 0, this);
        if (locList != null && shapeInterface != null) {
            paintLocations(g2d, shapeInterface.getSelectedShape());
        }
        // Reference points are drawn only when the justage choice is exactly JUSTAGESHAPE.
        if (shapeInterface != null && shapeInterface.getJustageShape().equals("JUSTAGESHAPE")) {
            for (JustagePunkt punkt : standpunkte) {
                punkt.paintJustagePunktForJPG(g2d);
            }
        }
        // The GPS cross is drawn last, so it lies above the image, the locations and the reference
        // points.
        standOrt.paintStandOrtForJPG(g2d);
        g2d.dispose();
    }

    private void paintLocations(Graphics2D g2d, String shape) {
        FontMetrics fm = g2d.getFontMetrics();
        for (Location loc : locList) {
            // A location without both coordinates has no place on the map and is skipped.
            if (!loc.hasPosition()) {
                continue;
            }
            int x = loc.getPosition().x;
            int y = loc.getPosition().y;
            if (shape.equals("CIRCLESHAPE")) {
                Ellipse2D.Double circle = ShapeFactory.getInstance().getJpgCircleShape(x, y);
                // This moves the ellipse so its centre sits where the factory put its corner. For
                // example, a 10 by 10 circle with its corner at (100, 50) ends with its corner at
                // (95, 45) and its centre at (100, 50).
                circle.x -= circle.width / 2;
                circle.y -= circle.height / 2;
                // Color.decode parses the stored hex string, so #ff0000 gives red.
                g2d.setColor(Color.decode(loc.getColorString()));
                g2d.fill(circle);
                g2d.setColor(Color.BLACK);
                g2d.draw(circle);
            }
            else if (shape.equals("LOCATIONSHAPE")) {
                // The name's width in the current font sizes the label box and centres the text on
                // x. For example, a 40-pixel name at x 100 starts at 80.
                int width = fm.stringWidth(loc.getName());
                paintLabel(g2d, ShapeFactory.getInstance().getJPGLocationGraphic(x, y, width),
                           loc.getName(), x - width / 2, y - 27);
            }
            else if (shape.equals("LOGGERSHAPE") && loc.hasAcousticLogger()) {
                // Only locations that have a logger get this label, which shows the logger's
                // serial number to the right of the point.
                paintLabel(g2d, ShapeFactory.getInstance().getJPGLoggerGraphic(x, y),
                           String.valueOf(loc.getAcousticLogger().getSerialNumber()), x + 24, y - 25);
            }
        }
    }

    private void paintLabel(Graphics2D g2d, Polygon box, String text, int textX, int textY) {
        g2d.setColor(Color.WHITE);
        g2d.fill(box);
        g2d.setColor(Color.BLACK);
        g2d.draw(box);
        g2d.drawString(text, textX, textY);
    }

    /**
     * Undoes the scale and shift of the drawing.
     */
    @Override
    public Point getTransformedPoint(Point point) {
        // For example, with currentSize 2 and shift (40, 20), screen (240, 120) maps to ((240 -
        // 40) / 2, (120 - 20) / 2), which is (100, 50). The int cast truncates toward zero.
        return new Point((int) ((point.x - shiftX) / currentSize), (int) ((point.y - shiftY) / currentSize));
    }

    @Override
    public Standort getAktuellenStandort() {
        return standOrt;
    }

    /**
     * Sets a new scale; like the SVG view, this drops an earlier shift.
     */
    @Override
    public void setCurrentSize(double newSize) {
        currentSize = newSize;
        shiftX = 0;
        shiftY = 0;
        repaint();
    }

    @Override
    public double getCurrentSize() {
        return currentSize;
    }

    @Override
    public void scaleToInit() {
        setCurrentSize(1.0);
    }

    @Override
    public void clear() {
        // With the image gone, paintComponent draws only the background. The locations and the GPS
        // position are kept.
        image = null;
        standpunkte.clear();
        repaint();
    }

    @Override
    public void setSelectionInterface(InterfaceShapeSelection interfaceShape) {
        shapeInterface = interfaceShape;
    }

    @Override
    public Vector<JustagePunkt> getStandpunkte() {
        return standpunkte;
    }

    @Override
    public void addStandpunkt(JustagePunkt standpunkt) {
        standpunkte.add(standpunkt);
    }

    @Override
    public void clearStandpunkte() {
        standpunkte.clear();
    }

    @Override
    public int countStandpunkte() {
        return standpunkte.size();
    }

    @Override
    public JustagePunkt getStandpunkt(int index) {
        return standpunkte.get(index);
    }

    @Override
    public JustagePunkt removeStandpunkt(int index) {
        return standpunkte.remove(index);
    }

    /**
     * Sets the GPS position; with centerKarte set the map is shifted so that it is in the middle.
     */
    @Override
    public void setStandOrt(int pixelX, int pixelY, boolean inKarte, String laengenGrad, String breitenGrad) {
        standOrt.setPixelX(pixelX);
        standOrt.setPixelY(pixelY);
        standOrt.setValid(inKarte);
        standOrt.setLaengenGrad(laengenGrad);
        standOrt.setBreitenGrad(breitenGrad);
        if (centerKarte) {
            // The shift places the scaled GPS pixel at the panel centre. For example, with a panel
            // 800 wide, currentSize 2 and pixelX 150, shiftX is 400 - 300 = 100, and the point
            // lands at 100 + 2 * 150 = 400.
            shiftX = getWidth() / 2.0 - currentSize * pixelX;
            shiftY = getHeight() / 2.0 - currentSize * pixelY;
        }
        updateCanvas();
    }

    @Override
    public int getPictureHeight() {
        return image.getHeight();
    }

    @Override
    public int getPictureWidth() {
        return image.getWidth();
    }

    @Override
    public void updateCanvas() {
        repaint();
    }
}
