/*
 * Marks one GPS point on the map with a red vertical line and a white box holding its two
 * coordinate strings. It can draw the marker into a raster Graphics2D or add it as elements to an
 * SVG document. Both paths read pixel position and text from the held GpsPunkt, which can be
 * swapped through the setter. In SVG the markers of all points share one "JustagePunkte" group,
 * and each point gets a sub-group whose id is its pixel position.
 */
package View.Canvas;

import Model.compute.GpsPunkt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class JustagePunkt {

    /**
     * Standard Namespace
     */
    private final String SVG_NS = "http://www.w3.org/2000/svg";
    private GpsPunkt wegPunkt;
    /**
     * Two-pixel stroke built once in the constructor and reused for the line and box outline of
     * each raster paint.
     */
    private final Stroke stroke;

    /**
     *
     * @param standpunkt GpsPunkt
     */
    public JustagePunkt(GpsPunkt standpunkt) {
        wegPunkt = standpunkt;
        stroke = new BasicStroke(2f);
    }

    /**
     * zeichnet JustagePunkt in ein spezifiziertes GraphicsContext
     *
     * @param g2d Graphics2D
     * @return Graphics2D
     */
    public Graphics2D paintJustagePunktForJPG(Graphics2D g2d) {
        // Metrics of the current font size both the box and the text baselines.
        FontMetrics fontMet = g2d.getFontMetrics(g2d.getFont());
        int y1;
        g2d.setColor(Color.RED);
        g2d.setStroke(stroke);
        // With no point set only colour and stroke are changed and nothing is drawn.
        if (wegPunkt != null) {
            int height = fontMet.getHeight();
            // Top end of the line, 50 px above the point; the box's top-left corner sits there
            // too.
            y1 = wegPunkt.getPixelY() - 50;
            // Box width comes from the longitude text plus 2 px padding per side.
            int width = fontMet.stringWidth(wegPunkt.getStringGpsLaenge()) + 4;
            g2d.drawLine(wegPunkt.getPixelX(), wegPunkt.getPixelY(),
                         wegPunkt.getPixelX(), y1);
            g2d.setColor(Color.white);
            // Box height fits two text lines: for a font height of 15 it is 27 px.
            g2d.fill3DRect(wegPunkt.getPixelX(), y1, width, (height * 2) - 3,
                           true);
            g2d.setColor(Color.RED);
            g2d.draw3DRect(wegPunkt.getPixelX(), y1, width, (height * 2) - 3,
                           true);
            g2d.setColor(Color.BLACK);
            // Baseline of the first line, e.g. point y 200 and font height 15 give 150 - 3 + 15 =
            // 162, and the second line at 174.
            y1 = y1 - 3 + fontMet.getHeight();
            g2d.drawString(wegPunkt.getStringGpsLaenge(), wegPunkt.getPixelX() + 2,
                           y1);
            g2d.drawString(wegPunkt.getStringGpsBreite(), wegPunkt.getPixelX() + 2,
                           y1 + fontMet.getHeight() - 3);
        }
        // The same context is returned so callers can chain further drawing.
        return g2d;
    }

    /**
     * zeichnet JustagePunkt in ein spezifiziertes SVGDocument
     *
     * @param document SVGDocument
     */
    public void paintJustagePunktForSVG(SVGDocument document) {
        // Group collecting all adjustment markers; created and attached to the root on first use,
        // so later calls reuse it.
        Element g = document.getElementById("JustagePunkte");
        if (g ==  null) {
                g = document.createElementNS(SVG_NS, "g");
                g.setAttribute("id", "JustagePunkte");
                document.getDocumentElement().appendChild(g);
        }
        // A sub-group with id "x:y" already present means this point is drawn, so a repeated call
        // adds no duplicate.
        Element elLoc= document.getElementById(wegPunkt.getPixelX()+":"+wegPunkt.getPixelY());
        if (elLoc == null) {
                elLoc = document.createElementNS(SVG_NS, "g");
                elLoc.setAttribute("id",wegPunkt.getPixelX()+":"+wegPunkt.getPixelY());
                Element line = document.createElementNS(SVG_NS, "line");
                // Coordinates are written as doubles, so pixel 100 becomes "100.0".
                line.setAttribute("x1", new Double(wegPunkt.getPixelX()).toString());
                // Line runs from 80 px above the point down to it; for point (100,200) it spans y
                // 120 to 200.
                line.setAttribute("y1", new Double(wegPunkt.getPixelY()-80).toString());
                line.setAttribute("x2", new Double(wegPunkt.getPixelX()).toString());
                line.setAttribute("y2", new Double(wegPunkt.getPixelY()).toString());
                line.setAttribute("style", "stroke:#ff0000; stroke-width:2");
                elLoc.appendChild(line);
                Element rectangle = document.createElementNS(SVG_NS, "rect");
                rectangle.setAttribute("id", wegPunkt.getPixelX() + ":" + wegPunkt.getPixelY());
                rectangle.setAttribute("x", new Double(wegPunkt.getPixelX()).toString());
                rectangle.setAttribute("y", new Double(wegPunkt.getPixelY()-80).toString());
                // Fixed 85 x 35 box placed at the line's top, unlike the raster version whose size
                // follows the font.
                rectangle.setAttribute("width", new Double(85).toString());
                rectangle.setAttribute("height", new Double(35).toString());
                rectangle.setAttribute("style", "fill:#ffffff; fill-opacity:1.0; stroke:#ff0000; stroke-opacity:1.0; stroke-width:2");
                elLoc.appendChild(rectangle);
                Element text = document.createElementNS(SVG_NS, "text");
                text.setAttribute("x",  new Double(wegPunkt.getPixelX()+5).toString());
                // The two text baselines sit 15 and 30 px below the box top: y 135 and 150 for a
                // point at y 200.
                text.setAttribute("y", new Double(wegPunkt.getPixelY()-65).toString());
                text.appendChild(document.createTextNode(wegPunkt.getStringGpsLaenge()));
                text.setAttribute("style", "fill:#000000; font-size:12px");
                elLoc.appendChild(text);
                text = document.createElementNS(SVG_NS, "text");
                text.setAttribute("x",  new Double(wegPunkt.getPixelX()+5).toString());
                text.setAttribute("y", new Double(wegPunkt.getPixelY()-50).toString());
                text.appendChild(document.createTextNode(wegPunkt.getStringGpsBreite()));
                text.setAttribute("style", "fill:#000000; font-size:12px");
                elLoc.appendChild(text);
                // Sub-group is attached only after its children are complete.
                g.appendChild(elLoc);
        }
    }

    public void setGpsPunkt(GpsPunkt gpsPunkt) {
        wegPunkt = gpsPunkt;
    }

    public GpsPunkt getGpsPunkt() {
        return wegPunkt;
    }

}
