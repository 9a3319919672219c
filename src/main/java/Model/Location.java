package Model;

import java.awt.Point;

import javax.jdo.annotations.PersistenceCapable;

/**
 * A location of a district, drawn on the map at its pixel position.
 */
@PersistenceCapable
public class Location {

    private String name;
    private District district;
    // the position is stored as two numbers; no position when they are null
    private Integer x;
    private Integer y;
    // SVG fill colour, such as #ff0000
    private String color;
    /**
     * Null when no logger is placed here; test hasAcousticLogger first.
     */
    private AcousticLogger acousticLogger;

    public Location(String name, District district, Integer x, Integer y, String color, AcousticLogger acousticLogger) {
        this.name = name;
        this.district = district;
        this.x = x;
        this.y = y;
        this.color = color;
        this.acousticLogger = acousticLogger;
    }

    public String getName() {
        return name;
    }

    /**
     * Both coordinates must be set; a location with only one counts as unplaced.
     */
    public boolean hasPosition() {
        return x != null && y != null;
    }

    public Point getPosition() {
        // Null without a position; each call gives a new Point.
        return hasPosition() ? new Point(x, y) : null;
    }

    /**
     * Passed to Color.decode when drawn, so it must be a number string like #ff0000.
     */
    public String getColorString() {
        return color;
    }

    public boolean hasAcousticLogger() {
        return acousticLogger != null;
    }

    public AcousticLogger getAcousticLogger() {
        return acousticLogger;
    }
}
