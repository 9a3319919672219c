/*
 * Tests MainPanel by driving its menu items, mouse handlers and modal dialogs much as a user
 * would. Each test first loads a map through load, which pairs a blank image with a generated file
 * of n reference points on a fixed pixel-to-degree mapping. Dialog answers are queued with
 * Dialogs.answerNext before the click that opens them. Nested calls answer chains of dialogs, each
 * registered inside the previous dialog's action. The tests share the ProgramProperties singleton:
 * they read stored settings from it and preset it to known values.
 */
package View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Model.District;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.compute.GpsPunkt;
import View.Canvas.JPG.JPGCanvas;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.jdo.PersistenceManager;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import testsupport.Dialogs;

public class MainPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A modal dialog that no answer closes would block the event-thread call indefinitely; this
     * rule fails the test after 60 s instead.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);
    /**
     * The same instance serves every test, so values written in one test persist into later ones;
     * tests preset what they check.
     */
    private final ProgramProperties props = ProgramProperties.getInstance();
    private final JDialog owner = new JDialog();
    private final MainPanel panel = new MainPanel(null, owner);

    @Before
    public void setUp() throws IOException {
        // The blank 400×400 image is named a.jpg so that load and the project file in
        // displaySettingsAreStoredAndApplied can refer to it by that name.
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", tmp.newFile("a.jpg"));
        // Centring starts off in every test; only the centring tests switch it on, through the
        // menu.
        props.put("GPSCanvasCenterMap", "false");
    }

    @After
    public void tearDown() {
        owner.dispose();
    }

    /** Map with n points, 1/64 degree longitude and -1/128 degree latitude per pixel. */
    private JPGCanvas load(int n) throws IOException {
        // Point i sits at pixel (100+64i, 100+128i) with longitude 8+i and latitude 48−i; for
        // example, i = 1 gives pixel (164, 228) at 9.0° and 47.0°.
        File agp = tmp.newFile();
        try (FileWriter w = new FileWriter(agp)) {
            w.write("Anzahl=" + n + "\n");
            for (int i = 0; i < n; i++) {
                w.write("Pixelx" + i + "=" + (100 + 64 * i) + "\nPixely" + i + "=" + (100 + 128 * i)
                        + "\nGPSLaenge" + i + "=" + (8.0 + i) + "\nGPSBreite" + i + "=" + (48.0 - i) + "\n");
            }
        }
        // With no points the file is still written, but an empty path is passed instead, so the
        // map loads without reference points; the canvas returned is the first one found in the
        // panel.
        panel.addJpgCanvas(tmp.getRoot() + "/a.jpg", n > 0 ? agp.getPath() : "", new Vector<>(), "D");
        return Dialogs.find(panel, JPGCanvas.class, 0);
    }

    /**
     * A negative index skips the list, for dialogs such as confirms or errors that only need a
     * pane value.
     */
    private static void pick(Dialog d, int index, int option) {
        if (index >= 0) {
            Dialogs.find(d, JList.class, 0).setSelectedIndex(index);
        }
        // later: the pane resets its value when shown
        SwingUtilities.invokeLater(() -> Dialogs.find(d, JOptionPane.class, 0).setValue(option));
    }

    /**
     * The fields are filled in depth-first order; the tests pass longitude degrees, minutes and
     * seconds, then latitude, so "08", "30", "00.00" means 8.5°.
     */
    private static void enter(Dialog d, String... fields) {
        for (int i = 0; i < fields.length; i++) {
            Dialogs.find(d, JFormattedTextField.class, i).setText(fields[i]);
        }
        Dialogs.button(d, "Übernehmen").doClick();
    }

    /**
     * Returns the label that follows the caption label in depth-first order; if the caption is
     * absent, find throws IndexOutOfBoundsException, which ends the loop.
     */
    private String status(String caption) {
        for (int i = 0; ; i++) {
            if (caption.equals(Dialogs.find(panel, JLabel.class, i).getText())) {
                return Dialogs.find(panel, JLabel.class, i + 1).getText();
            }
        }
    }

    /** Runs program code on the event thread, as the program does. */
    private static void onEdt(Runnable r) throws Exception {
        // This blocks until the runnable returns, including any modal dialog it opens, which is
        // why the answers must be queued beforehand.
        SwingUtilities.invokeAndWait(r);
    }

    private static MouseEvent mouse(JPGCanvas c, int id, int x, int y, int clicks) {
        return new MouseEvent(c, id, 0, InputEvent.BUTTON1_MASK, x, y, clicks, false, MouseEvent.BUTTON1);
    }

    private static GpsPunkt point(JPGCanvas c, int i) {
        return c.getStandpunkt(i).getGpsPunkt();
    }

    /** A double click and the coordinates dialog put a marker at the clicked map pixel. */
    @Test
    public void doubleClickAddsReferencePoint() throws Exception {
        // Zoom In doubles the scale, so the click at screen (100, 60) lands on map pixel (50, 30);
        // latitude 48°07'30" is 48 + 7/60 + 30/3600 = 48.125.
        JPGCanvas canvas = load(0);
        Dialogs.button(panel, "Zoom In").doClick();
        Dialogs.answerNext(d -> enter(d, "08", "30", "00.00", "48", "07", "30.00"));
        onEdt(() -> panel.mouseClicked(mouse(canvas, MouseEvent.MOUSE_CLICKED, 100, 60, 2)));
        assertEquals(50, point(canvas, 0).getPixelX());
        assertEquals(30, point(canvas, 0).getPixelY());
        assertEquals(48.125, point(canvas, 0).getGpsBreite(), 1e-9);
    }

    /** Bearbeiten changes the chosen point's degrees, keeps its pixel, recomputes ratios. */
    @Test
    public void editChangesReferencePoint() throws Exception {
        JPGCanvas canvas = load(2);
        // The inner answerNext is registered inside the list's action, before pick closes the
        // list, so it catches the coordinate dialog that opens next.
        Dialogs.answerNext(list -> {
            Dialogs.answerNext(d -> enter(d, "08", "30", "00.00", "47", "30", "00.00"));
            pick(list, 1, JOptionPane.OK_OPTION);
        });
        onEdt(Dialogs.button(panel, "Bearbeiten")::doClick);
        // Point 1 keeps pixel (164, 228) but moves from 9.0°/47.0° to 8.5°/47.5°. With point 0 at
        // x = 100 and 8.0°, x = 132 gives 8.0 + 32 × 0.5/64 = 8.25°, shown as 8°15'.
        assertEquals(164, point(canvas, 1).getPixelX());
        assertEquals(47.5, point(canvas, 1).getGpsBreite(), 1e-9);
        panel.mouseMoved(mouse(canvas, MouseEvent.MOUSE_MOVED, 132, 164, 0));
        assertEquals("8 ° 15 ' 0.0 ''", status("Länge: "));
    }

    /** An empty field gives the error, keeps the dialog open and leaves the point unchanged. */
    @Test
    public void editWithEmptyFieldKeepsDialogAndPoint() throws Exception {
        JPGCanvas canvas = load(2);
        // An array lets the lambda on the event thread hand the result back to the test thread.
        boolean[] open = new boolean[1];
        Dialogs.answerNext(list -> {
            Dialogs.answerNext(d -> {
                // The error answer is queued before enter, because the empty minute field makes
                // Übernehmen open the error dialog.
                Dialogs.answerNext(error -> pick(error, -1, JOptionPane.OK_OPTION));
                enter(d, "08", "30", "00.00", "47", "", "00.00");
                open[0] = d.isShowing();
                // Disposing the editor that is still open lets the Bearbeiten call return so that
                // the assertions can run.
                d.dispose();
            });
            pick(list, 1, JOptionPane.OK_OPTION);
        });
        onEdt(Dialogs.button(panel, "Bearbeiten")::doClick);
        assertTrue(open[0]);
        assertEquals(9.0, point(canvas, 1).getGpsLaenge(), 1e-9);
        assertEquals(47.0, point(canvas, 1).getGpsBreite(), 1e-9);
    }

    /** Löschen on the second listed point, confirm answered with the option. */
    private void delete(int confirm) throws Exception {
        Dialogs.answerNext(list -> {
            Dialogs.answerNext(ask -> pick(ask, -1, confirm));
            pick(list, 1, JOptionPane.OK_OPTION);
        });
        onEdt(Dialogs.button(panel, "Löschen")::doClick);
    }

    /** Two deletes in a row each remove the chosen point's own marker. */
    @Test
    public void deleteTwiceRemovesChosenMarkers() throws Exception {
        // The points sit at x = 100, 164 and 228. The first delete of entry 1 removes 164, leaving
        // [100, 228]; the second removes 228, so only x = 100 remains.
        JPGCanvas canvas = load(3);
        delete(JOptionPane.YES_OPTION);
        delete(JOptionPane.YES_OPTION);
        assertEquals(1, canvas.countStandpunkte());
        assertEquals(100, point(canvas, 0).getPixelX());
    }

    /** Cancelling the list or answering No keeps every point. */
    @Test
    public void declinedDeleteKeepsPoints() throws Exception {
        JPGCanvas canvas = load(2);
        // A cancelled list must delete nothing; delete then covers answering No on the confirm.
        Dialogs.answerNext(list -> pick(list, 1, JOptionPane.CANCEL_OPTION));
        onEdt(Dialogs.button(panel, "Löschen")::doClick);
        delete(JOptionPane.NO_OPTION);
        assertEquals(2, canvas.countStandpunkte());
    }

    /** The status bar shows the map pixel and, with two points, its degrees. */
    @Test
    public void statusBarShowsPixelAndDegrees() throws IOException {
        // With two points, x = 132 gives 8 + 32/64 = 8.5° (8°30') and y = 164 gives 48 − 64/128 =
        // 47.5° (47°30').
        panel.mouseMoved(mouse(load(2), MouseEvent.MOUSE_MOVED, 132, 164, 0));
        assertEquals("132.0", status("X: "));
        assertEquals("164.0", status("Y: "));
        assertEquals("8 ° 30 ' 0.0 ''", status("Länge: "));
        assertEquals("47 ° 30 ' 0.0 ''", status("Breite: "));
    }

    /** With fewer than two points the degrees show "---". */
    @Test
    public void statusBarHidesDegreesWithOnePoint() throws IOException {
        panel.mouseMoved(mouse(load(1), MouseEvent.MOUSE_MOVED, 132, 164, 0));
        assertEquals("---", status("Länge: "));
        assertEquals("---", status("Breite: "));
    }

    /** Unloading the map (a cancelled or failed load) switches the map menus off again. */
    @Test
    public void unloadedMapDisablesMapMenus() throws Exception {
        load(1);
        // lockGui runs on the event thread, just as the program calls it when a load is cancelled
        // or fails.
        onEdt(panel::lockGui);
        for (String menu : new String[] {"Referenzpunkte", "Markierungsgröße", "Anzeigemodus Standort", "Zoom"}) {
            assertFalse(menu, Dialogs.button(panel, menu).isEnabled());
        }
    }

    /** Zoom In, Zoom Out and Zoom zurücksetzen change the canvas scale. */
    @Test
    public void zoomMenuChangesScale() throws IOException {
        JPGCanvas canvas = load(0);
        Dialogs.button(panel, "Zoom In").doClick();
        assertEquals(2.0, canvas.getCurrentSize(), 1e-9);
        Dialogs.button(panel, "Zoom Out").doClick();
        assertEquals(1.0, canvas.getCurrentSize(), 1e-9);
        Dialogs.button(panel, "Zoom In").doClick();
        Dialogs.button(panel, "Zoom zurücksetzen").doClick();
        assertEquals(1.0, canvas.getCurrentSize(), 1e-9);
        // a size just above 1.0 steps down to 1.0, not to near zero
        canvas.setCurrentSize(1.05);
        Dialogs.button(panel, "Zoom Out").doClick();
        assertEquals(1.0, canvas.getCurrentSize(), 1e-9);
    }

    /** Display choices are stored; "Karte laden" applies the stored ones to the new map. */
    @Test
    public void displaySettingsAreStoredAndApplied() throws Exception {
        load(0);
        Dialogs.button(panel, "An").doClick();
        Dialogs.button(panel, "Logger-Ser.Nr.").doClick();
        Dialogs.find(panel, JSlider.class, 0).setValue(7);
        assertEquals("true", props.getProperty("GPSCanvasShowRefPoints"));
        assertEquals("LoggerNumbers", props.getProperty("GPSCanvasLocationShapeType"));
        assertEquals("7", props.getProperty("GPSCanvasSlidePos"));

        // The nanoTime suffix gives a project name that no data already stored in the database
        // shares.
        String project = "P" + System.nanoTime();
        PersistenceManager pm = props.getPersistenceManager();
        pm.currentTransaction().begin();
        // The location is stored under district D, the name that the project file and load use.
        pm.makePersistent(new Location("L", new District("D", project), 10, 10, "#ff0000", null));
        pm.currentTransaction().commit();
        pm.close();
        // The project file points at a.jpg and uses the temporary folder as district D's path.
        File fls = tmp.newFile("P.fls");
        try (FileWriter w = new FileWriter(fls)) {
            w.write("ProjectName=" + project + "\nPojectPic=a.jpg\nProjectDayVersion=1\nDistrictDPic=a.jpg\n"
                    + "DistrictDPath=" + tmp.getRoot() + "\n");
        }
        // These values differ from the ones set by the menus above, so the assertions show that
        // loading applies the stored values and not what was last clicked.
        props.put("GPSCanvasShowRefPoints", "false");
        props.put("GPSCanvasLocationShapeType", "LocationName");
        props.put("GPSCanvasSlidePos", "4");
        Dialogs.answerNext(d -> {
            // Queued inside the chooser's action before approveSelection, this answers the list
            // dialog that follows with its first entry.
            Dialogs.answerNext(list -> pick(list, 0, JOptionPane.OK_OPTION));
            Dialogs.find(d, JFileChooser.class, 0).setSelectedFile(fls);
            Dialogs.find(d, JFileChooser.class, 0).approveSelection();
        });
        onEdt(Dialogs.button(panel, "Karte laden")::doClick);
        assertTrue(Dialogs.button(panel, "Aus").isSelected());
        assertTrue(Dialogs.button(panel, "Standortname").isSelected());
        assertEquals(4, Dialogs.find(panel, JSlider.class, 0).getValue());
    }

    /** Switches centring on, reports a position and returns the map point at the centre. */
    private Point centreAfterCentring(int points) throws IOException {
        JPGCanvas canvas = load(points);
        Dialogs.button(panel, "Kreuz zentrierent").doClick();
        // The canvas is given a 400×300 size, so its centre is screen point (200, 150).
        canvas.setSize(400, 300);
        // The test expects this position to land on map pixel (132, 164), which the load mapping
        // gives for 8.5° and 47.5°.
        canvas.setStandOrt(132, 164, true, "00830.000", "4730.000");
        return canvas.getTransformedPoint(new Point(200, 150));
    }

    /** With centring on, a GPS position moves the map to the canvas centre. */
    @Test
    public void centringPutsPositionInCentre() throws IOException {
        assertEquals(new Point(132, 164), centreAfterCentring(2));
        assertEquals("true", props.getProperty("GPSCanvasCenterMap"));
    }

    /** With fewer than two points centring stays off. */
    @Test
    public void centringNeedsTwoPoints() throws IOException {
        // With one point centring stays off, so the screen centre still maps to the untransformed
        // point (200, 150).
        assertEquals(new Point(200, 150), centreAfterCentring(1));
        assertEquals("false", props.getProperty("GPSCanvasCenterMap"));
    }
}
