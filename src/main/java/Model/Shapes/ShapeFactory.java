/*
 * Builds map markers as SVG DOM elements and as java.awt shapes for raster images. Markers are a
 * plain circle, a labelled location callout, or a labelled logger callout. A single lazily created
 * instance holds a zoom factor shared by every caller. Only the circle shapes read that factor;
 * the callouts take their size from FontMetrics or fixed pixel offsets.
 */
package Model.Shapes;

import java.awt.FontMetrics;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;

import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.w3c.dom.svg.SVGDocument;

public class ShapeFactory {
	
	private static ShapeFactory shapefactory;

	public final String SVG_NS = "http://www.w3.org/2000/svg";
	
	/**
	 * Shared by all callers because of the singleton; it is stored without any range check.
	 */
	private int zoomFactor = 1;
	private ShapeFactory() {
	}

	public static synchronized ShapeFactory getInstance() {
		if (shapefactory == null) {
			shapefactory = new ShapeFactory();
		}

		return shapefactory;
	}

	/**
	 * Radius is 1.4 times the zoom factor, so zoom 3 gives 4.2. The id is the coordinate pair
	 * joined by a colon, so two circles at one point get the same id.
	 */
	public Element getSvgCircleShape(SVGDocument doc, double x, double y,
			String color) {
		double radius = 1.4 * zoomFactor;

		Element circle = doc.createElementNS(SVG_NS, "circle");
		circle.setAttribute("id", x + ":" + y);
		circle.setAttribute("cx", new Double(x).toString());
		circle.setAttribute("cy", new Double(y).toString());
		circle.setAttribute("r", new Double(radius).toString());
		circle.setAttribute("style", "fill-opacity:0.4; stroke:#000000; "
				+ "stroke-width:0.1; fill:" + color);

		return circle;
	}

	/**
	 * Draws a text box centred above (x, y) with a small pointer down to the point, grouped under
	 * the name as id. The method returns null without a document, and fm must not be null.
	 */
	public Element getSVGLocationShape(SVGDocument doc, double x, double y,
			String name, FontMetrics fm) {

		if (doc != null) {

			Text textNode = doc.createTextNode(name);
			int laenge = fm.stringWidth(name) + 2;
			int hoehe = fm.getHeight();
			double startX = x;
			// hoehe / 2 and laenge / 2 are integer divisions. Example: x=100, y=50, text width 38
			// and height 12 give laenge 40 and startY 44. The box spans 80–120 by 32–44, and the
			// pointer runs from (103,44) to (100,50) to (97,44).
			double startY =  y - hoehe / 2;

			Element g = doc.createElementNS(SVG_NS, "g");
			g.setAttribute("id", name);
			Element polygon = doc.createElementNS(SVG_NS, "polygon");
			polygon.setAttribute("id", x + ":" + y);
			polygon.setAttribute("points", new Double(startX - laenge / 2)
					.toString()
					+ ","
					+ new Double(startY).toString()
					+ " "
					+ new Double(startX - laenge / 2).toString()
					+ ","
					+ new Double(startY - hoehe).toString()
					+ " "
					+ new Double(startX + laenge / 2).toString()
					+ ","
					+ new Double(startY - hoehe).toString()
					+ " "
					+ new Double(startX + laenge / 2).toString()
					+ ","
					+ new Double(startY).toString()
					+ " "
					+ new Double(x + 3).toString()
					+ ","
					+ new Double(startY).toString()
					+ " "
					+ new Double(x).toString()
					+ ","
					+ new Double(y).toString()
					+ " "
					+ new Double(x - 3).toString()
					+ ","
					+ new Double(startY).toString()
				   );
			polygon.setAttribute("style",
					"fill:#ffffff; fill-opacity:0.7; stroke:#000000; stroke-width:0.2");
			
			Element text = doc.createElementNS(SVG_NS, "text");
			
			text.setAttribute("x", new Double(x).toString());
			// Puts the baseline 0.3 of the font height above the box bottom, 40.4 in the example
			// above, centred on x by text-anchor middle.
			text.setAttribute("y", new Double(startY - hoehe		*0.6 /2).toString());
			text.appendChild(textNode);
			
			text.setAttribute(
					"style",
					"font-size:" + fm.getFont().getSize() + "px;font-style:normal;font-weight:normal;fill:#000000;fill-opacity:1;stroke:none;stroke-width:1px;stroke-linecap:butt;stroke-linejoin:miter;stroke-opacity:1;font-family:" + fm.getFont().getFamily()+ ";text-anchor:middle");
				
			g.appendChild(polygon);
			g.appendChild(text);
			return g;
		} else {
			return null;
		}
	}

	/**
	 * Draws a callout whose box sits to the right of (x, y), with a slanted pointer back to the
	 * point. Example: x=100, y=50, width 20, height 12 give startX 110 and startY 44. The box
	 * spans 110–135 by 32–44, and the pointer starts near (119.5,44).
	 */
	public Element getSvgLoggerShape(SVGDocument doc, double x, double y,
			String loggernummer, FontMetrics fm) {

		if (doc != null) {

			Element g = doc.createElementNS(SVG_NS, "g");
			g.setAttribute("id", loggernummer);
			int laenge = fm.stringWidth(loggernummer);

			int hoehe = fm.getHeight();
			double startX = x + laenge/2;
			double startY = y-hoehe/2;

			Element polygon = doc.createElementNS(SVG_NS, "polygon");
			polygon.setAttribute("id", x + ":" + y);

			polygon.setAttribute("points", new Double(startX).toString() + "," +
					new Double(startY-hoehe).toString() + " "
					+ new Double(startX + laenge+5).toString() + ","
					+ new Double(startY-hoehe).toString() + " "
					+ new Double(startX + laenge+5).toString() + ","
					+ new Double(startY).toString() + " "
					+ new Double(startX + laenge/2.1).toString() + ","
					+ new Double(startY).toString() + " " 
					+ new Double(x).toString()  + "," 
					+ new Double(y).toString() + " "
					+ new Double(startX).toString() + ","
					+ new Double(startY).toString());
			polygon.setAttribute("style",
					"fill:#ffffff; fill-opacity:0.7; stroke:#000000; stroke-width:0.2");

			Element text = doc.createElementNS(SVG_NS, "text");

			// (laenge + 5) / 2 is integer division, giving a text x of 122 and a y of 41 in the
			// example above.
			text.setAttribute("x", new Double(startX + (laenge +5)/2).toString());
			text.setAttribute("y", new Double(startY - hoehe / 4).toString());
			text.appendChild(doc.createTextNode(String.valueOf(loggernummer)));

			text.setAttribute(
					"style",
					"text-anchor:middle;font-size:"
							+ fm.getFont().getSize()
							+ "px;font-style:normal; font-weight:normal; fill:#000000; fill-opacity:1; stroke:none; "
							+ "stroke-width:1px; stroke-linecap:butt; stroke-linejoin:miter; stroke-opacity:1; font-family:" + fm.getFont().getFamily());

			g.appendChild(polygon);
			g.appendChild(text);
			return g;

		} else {
			return null;
		}
	}

	/**
	 * x and y are the upper-left corner of the bounding box, not the centre. Zoom adds to the size
	 * rather than scaling it, so zoom 4 gives 14 by 14.
	 */
	public Ellipse2D.Double getJpgCircleShape(double x, double y) {
		if (zoomFactor > 1){
			return new Ellipse2D.Double(x,y,10 + zoomFactor, 10 + zoomFactor);
		} else {
			return new Ellipse2D.Double(x,y,10,10);
		}
	}

	/**
	 * Example: x=100, y=200 and stringLaenge 40 give a box spanning 70–130 by 155–180. Its tip is
	 * at (102,205), so it sits 2 px right of and 5 px below the point.
	 */
	public Polygon getJPGLocationGraphic(int x, int y, int stringLaenge) {
		int xPoints[] = { x - 10 - stringLaenge / 2, x - 10 - stringLaenge / 2,
				x + 10 + stringLaenge / 2, x + 10 + stringLaenge / 2, x + 5,
				x + 2, x - 2 };
		int yPoints[] = { y - 20, y - 45, y - 45, y - 20, y - 20, y + 5 ,y-20};
		int nPoints = xPoints.length;
		return new Polygon(xPoints, yPoints, nPoints);
	}

	/**
	 * A fixed 40 by 20 box up and to the right, with the pointer tip exactly at (x, y); its size
	 * ignores both zoom and text.
	 */
	public Polygon getJPGLoggerGraphic(int x, int y) {
		int xPoints[] = { x + 20, x + 60, x + 60, x + 30, x, x + 20 };
		int yPoints[] = { y - 40, y - 40, y - 20, y - 20, y, y - 20 };
		int nPoints = xPoints.length;
		return new Polygon(xPoints, yPoints, nPoints);
	}

	public void setZoomFactor(int zoomFactor) {
		this.zoomFactor = zoomFactor;
	}

	public int getZoomFactor() {
		return zoomFactor;
	}

}
