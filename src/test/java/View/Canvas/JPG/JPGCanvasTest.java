/*
 * Checks that JPGCanvas.getTransformedPoint maps a view point back to map coordinates for a
 * 200x200 image shown in a 400x300 canvas, with and without zoom and centring.
 */
package View.Canvas.JPG;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JPGCanvasTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JPGCanvas canvas;

    @Before
    public void setUp() throws IOException {
        File image = tmp.newFile("a.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", image);
        canvas = new JPGCanvas(image.getPath(), new Vector<>());
        canvas.setSize(400, 300);
    }

    /** The centre maps back to the position through zoom and centring shift; a new zoom drops the shift. */
    @Test
    public void transformUndoesScaleAndShift() {
        // With zoom 2 and the map centred on the Standort at (50, 40), the view centre (200, 150)
        // must map back to (50, 40); after zoom 1 it maps to itself, so the centring shift is
        // gone.
        canvas.setCenterMap(true);
        canvas.setCurrentSize(2.0);
        canvas.setStandOrt(50, 40, true, "", "");
        assertEquals(new Point(50, 40), canvas.getTransformedPoint(new Point(200, 150)));
        canvas.setCurrentSize(1.0);
        assertEquals(new Point(200, 150), canvas.getTransformedPoint(new Point(200, 150)));
    }
}
