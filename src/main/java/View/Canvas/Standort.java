/*
 * Keeps the GPS position in map pixels together with a valid flag and the two degree strings. It
 * draws the position as a red cross whose arms reach CROSS_SIZE pixels each way, either into an
 * SVG DOM or onto a Graphics2D. The SVG path first removes the previous cross by its id, so
 * repeated calls keep a single cross and an invalid position leaves none.
 */
package View.Canvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * The GPS position on the map: a red cross at its pixel, drawn only while it is valid. The degrees
 * are kept as the NMEA strings, "" before the first fix.
 */
public class Standort {

    /**
     * Elements must be created in this namespace for an SVG renderer to treat them as SVG shapes.
     */
    private static final String SVG_NS = "http://www.w3.org/2000/svg";
    /**
     * The cross is found again by this fixed id and replaced, so no other element in the document
     * may carry it.
     */
    private static final String CROSS_ID = "Standort";
    private static final int CROSS_SIZE = 15;

    private int pixelX;
    private int pixelY;
    private boolean valid;
    private String laengenGrad = "";
    private String breitenGrad = "";

    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }

    public void setPixelY(int pixelY) {
        this.pixelY = pixelY;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setLaengenGrad(String laengenGrad) {
        this.laengenGrad = laengenGrad;
    }

    public String getLaengenGrad() {
        return laengenGrad;
    }

    public void setBreitenGrad(String breitenGrad) {
        this.breitenGrad = breitenGrad;
    }

    public String getBreitenGrad() {
        return breitenGrad;
    }

    /**
     * Replaces the cross element of the document.
     */
    public void paintStandOrtForSVG(SVGDocument document) {
        Element old = document.getElementById(CROSS_ID);
        // getElementById gives null on the first call or after an invalid position, when there is
        // nothing to remove.
        if (old != null) {
            old.getParentNode().removeChild(old);
        }
        if (valid) {
            Element g = document.createElementNS(SVG_NS, "g");
            g.setAttribute("id", CROSS_ID);
            // The style is set on the group so both lines inherit the red 3-pixel stroke.
            g.setAttribute("style", "stroke:#ff0000; stroke-width:3");
            // For example, at pixel (200, 100) the lines run from (185, 100) to (215, 100) and
            // from (200, 85) to (200, 115).
            g.appendChild(line(document, pixelX - CROSS_SIZE, pixelY, pixelX + CROSS_SIZE, pixelY));
            g.appendChild(line(document, pixelX, pixelY - CROSS_SIZE, pixelX, pixelY + CROSS_SIZE));
            document.getDocumentElement().appendChild(g);
        }
    }

    private Element line(SVGDocument document, int x1, int y1, int x2, int y2) {
        Element line = document.createElementNS(SVG_NS, "line");
        line.setAttribute("x1", String.valueOf(x1));
        line.setAttribute("y1", String.valueOf(y1));
        line.setAttribute("x2", String.valueOf(x2));
        line.setAttribute("y2", String.valueOf(y2));
        return line;
    }

    public void paintStandOrtForJPG(Graphics2D g2d) {
        if (valid) {
            g2d.setColor(Color.RED);
            // The colour and stroke stay set on g2d after this call. JPGCanvas draws the cross
            // last, on a copied Graphics, so they do not carry over to other drawing.
            g2d.setStroke(new BasicStroke(3f));
            g2d.drawLine(pixelX - CROSS_SIZE, pixelY, pixelX + CROSS_SIZE, pixelY);
            g2d.drawLine(pixelX, pixelY - CROSS_SIZE, pixelX, pixelY + CROSS_SIZE);
        }
    }
}
