/*
 * Tests GpsBerechnung against a real JPGCanvas on a 400x400 image, sized 400x300 with map centring
 * on. The position it reports is read back as the map point under the view centre (200, 150).
 * Reference points are added through put, and the tests cover position reports, saving and loading
 * the points, and deleting them.
 */
package Model.compute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import View.Canvas.JPG.JPGCanvas;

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

public class GpsBerechnungTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JPGCanvas canvas;
    private GpsBerechnung calc;

    @Before
    public void setUp() throws IOException {
        File image = tmp.newFile("a.png");
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", image);
        canvas = new JPGCanvas(image.getPath(), new Vector<>());
        canvas.setSize(400, 300);
        canvas.setCenterMap(true);
        calc = new GpsBerechnung(canvas);
    }

    /**
     * Builds a reference point from pixel and GPS values, registers it, and returns it so a test
     * can later delete it.
     */
    private GpsPunkt put(int x, int y, double laenge, double breite) {
        GpsPunkt p = new GpsPunkt();
        p.setPixelX(x);
        p.setPixelY(y);
        p.setGpsLaenge(laenge);
        p.setGpsBreite(breite);
        calc.putGpsPunkt(p);
        return p;
    }

    /** The canvas centres on the reported position. */
    private Point position() {
        return canvas.getTransformedPoint(new Point(200, 150));
    }

    /** setzeStandort needs two points: then it inverts their ratios, before it reports 0,0. */
    @Test
    public void setzeStandortInvertsRatios() {
        // With only one point, setzeStandort reports (0, 0) but keeps the strings. With the second
        // point, 00830.000 is 8° 30', that is 8.5, halfway between 8.0 and 9.0, so x = 100 + 0.5 *
        // 64 = 132. Likewise 4730.000 is 47.5, so y = 100 + 0.5 * 128 = 164.
        put(100, 100, 8.0, 48.0);
        calc.setzeStandort("00830.000", "4730.000");
        assertEquals(new Point(0, 0), position());
        assertEquals("00830.000", canvas.getAktuellenStandort().getLaengenGrad());
        put(164, 228, 9.0, 47.0);
        calc.setzeStandort("00830.000", "4730.000");
        assertEquals(new Point(132, 164), position());
    }

    /** The .agp file brings the points back; a missing file is an IOException. */
    @Test
    public void saveAndLoadRoundTrip() throws IOException {
        // Loading the saved file into the same canvas adds its two points to the two already
        // there, hence 4. getLaengenGrad(132) maps the pixel back to 8.5.
        put(100, 100, 8.0, 48.0);
        put(164, 228, 9.0, 47.0);
        String path = tmp.getRoot() + "/p.agp";
        assertTrue(calc.saveToPath(path));
        GpsBerechnung loaded = new GpsBerechnung(canvas, path);
        assertEquals(4, canvas.countStandpunkte());
        assertEquals(8.5, loaded.getLaengenGrad(132), 1e-9);
        try {
            new GpsBerechnung(canvas, path + "x");
            throw new AssertionError("no IOException");
        }
        catch (IOException expected) {
        }
    }

    /** Two deletes in a row remove their own markers and recompute from the rest. */
    @Test
    public void deleteTwoPointsInARow() {
        // Once middle is deleted, points at x 100 and 116 give 0.5 per 16 pixels, so x 132 maps to
        // 8.0 + 32 * 0.5 / 16 = 9.0. Deleting last must remove its own marker and leave only
        // first.
        GpsPunkt first = put(100, 100, 8.0, 48.0);
        GpsPunkt middle = put(164, 228, 9.0, 47.0);
        GpsPunkt last = put(116, 116, 8.5, 47.5);
        calc.deleteGpsPunkt(middle);
        assertEquals(9.0, calc.getLaengenGrad(132), 1e-9);
        calc.deleteGpsPunkt(last);
        assertEquals(1, calc.getSize());
        assertEquals(1, canvas.countStandpunkte());
        assertEquals(first, canvas.getStandpunkt(0).getGpsPunkt());
    }
}
