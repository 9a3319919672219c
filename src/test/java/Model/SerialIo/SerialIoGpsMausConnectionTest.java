/*
 * Tests SerialIoGpsMausConnection using an ordinary temporary file as the configured comm port:
 * tests append NMEA $GPGGA text to it and watch the GpsEvents the connection reports to its
 * listener. setUp builds a 200x200 JPGCanvas and a GpsBerechnung with two reference points, so a
 * parsed position ends as a red cross painted by the canvas's Standort, which crossCentre finds in
 * pixels. Other tests press LoggerGisPanel's Start and Stop on the same port, and one feeds bytes
 * straight into serialEvent to map fix quality and satellite count to a signal state.
 */
package Model.SerialIo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.ComGps.SerialParametersGPSMaus;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.com.SerialIo.SerialIoPortEvent;
import Model.compute.GpsBerechnung;
import Model.compute.GpsPunkt;
import View.Canvas.JPG.JPGCanvas;
import View.LoggerTracking.LoggerGisPanel;
import View.Utility.GpsEvent;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.Dialogs;

public class SerialIoGpsMausConnectionTest {

    /**
     * A GGA line with fix quality 1, 8 satellites, latitude 4807.038 N and longitude 01131.000 E,
     * ended by CR LF.
     */
    private static final String SENTENCE =
            "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47\r\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File port;
    private JPGCanvas canvas;
    private SerialIoGpsMausConnection con;
    private LoggerGisPanel panel;
    /**
     * Both lists are filled by the listener while the test thread polls them, hence the
     * copy-on-write lists.
     */
    private final List<GpsEvent> events = new CopyOnWriteArrayList<GpsEvent>();
    private final List<Integer> states = new CopyOnWriteArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        // An empty file registered as GPSMausCommPort; text appended to it stands for incoming
        // serial data.
        port = tmp.newFile("port");
        ProgramProperties.getInstance().put("GPSMausCommPort", port.getPath());
        File map = tmp.newFile("map.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", map);
        canvas = new JPGCanvas(map.getPath(), new Vector<Location>());
        GpsBerechnung berechnung = new GpsBerechnung(canvas);
        // Pixel (0, 0) is tied to 11.5/48.2 and pixel (100, 100) to 11.6/48.1. SENTENCE's
        // 01131.000 is 11° 31', about 11.5167, giving x about 16.7, and 4807.038 is 48° 7.038',
        // about 48.1173, giving y about 82.7; the tests expect the cross at (16, 82).
        berechnung.putGpsPunkt(punkt(0, 0, 11.5, 48.2));
        berechnung.putGpsPunkt(punkt(100, 100, 11.6, 48.1));
        con = new SerialIoGpsMausConnection(new SerialParametersGPSMaus(), berechnung);
        // Records the signal state of the GpsBerechnung carried by each event, then the event
        // itself.
        con.setGpsStateChangeListener(e -> {
            states.add(((GpsBerechnung) e.getGpsEventObject()).getGpsSignalState());
            events.add(e);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Also presses Stop when a test built a LoggerGisPanel.
        con.closeConnection();
        if (panel != null) {
            click("Stop");
        }
    }

    /** A sentence on the port moves the map's position cross; closing stops the reading. */
    @Test
    public void sentenceOnPortMovesCanvasStandort() throws Exception {
        con.openConnection();
        append(SENTENCE);
        waitFor(() -> events.size() == 1);
        // Quality 1 with 8 satellites gives state 4, as in the table of
        // signalStateFollowsQualityAndSatellites.
        assertEquals(Integer.valueOf(4), states.get(0));
        assertEquals("01131.000", canvas.getAktuellenStandort().getLaengenGrad());
        assertEquals("4807.038", canvas.getAktuellenStandort().getBreitenGrad());
        assertEquals(new Point(16, 82), crossCentre());

        // After closing, a further sentence must bring no event within 800 ms.
        con.closeConnection();
        assertFalse(con.isOpen());
        append(SENTENCE);
        Thread.sleep(800);
        assertEquals(1, events.size());
    }

    /** Start shows the received position and enables Add; Stop clears both. */
    @Test
    public void loggerStartShowsPositionAndStopClearsIt() throws Exception {
        panel = new LoggerGisPanel(null, null);
        click("Start");
        append(SENTENCE);
        // The second and fourth labels show latitude and longitude; the longitude is shown as
        // "1131.0", without the leading zero and trailing zeros of the raw field.
        JLabel lat = Dialogs.find(panel, JLabel.class, 1);
        JLabel lon = Dialogs.find(panel, JLabel.class, 3);
        waitFor(() -> Dialogs.button(panel, "Add").isEnabled());
        assertEquals("4807.038 - N", lat.getText());
        assertEquals("1131.0 - E", lon.getText());

        click("Stop");
        assertEquals("", lat.getText());
        assertEquals("", lon.getText());
        assertFalse(Dialogs.button(panel, "Add").isEnabled());
        assertTrue(Dialogs.button(panel, "Start").isEnabled());
    }

    /** A port that cannot be opened gives the error dialog and leaves Start usable. */
    @Test
    public void unopenablePortShowsErrorAndStartStaysUsable() throws Exception {
        // A path to a file that does not exist makes opening the port fail.
        ProgramProperties.getInstance().put("GPSMausCommPort", new File(tmp.getRoot(), "none").getPath());
        panel = new LoggerGisPanel(null, null);
        String[] message = new String[1];
        // The handler is queued before Start is clicked, so it answers the error dialog that the
        // click opens.
        Dialogs.answerNext(d -> {
            JOptionPane pane = Dialogs.find(d, JOptionPane.class, 0);
            message[0] = String.valueOf(pane.getMessage());
            pane.setValue(JOptionPane.OK_OPTION);
        });
        click("Start");
        assertTrue(message[0], message[0].contains("Fehler beim öffnen der Seriellen Schnittstelle"));
        assertFalse(Dialogs.button(panel, "Stop").isEnabled());

        // After the failure, pointing the property at the real port file must let a second Start
        // succeed.
        ProgramProperties.getInstance().put("GPSMausCommPort", port.getPath());
        click("Start");
        assertTrue(Dialogs.button(panel, "Stop").isEnabled());
    }

    /** Signal state from fix quality (field 7) and satellite count (field 8). */
    @Test
    public void signalStateFollowsQualityAndSatellites() {
        // Each row is {fix quality, satellite count, expected state}: quality 0 or 3 gives 0, and
        // for quality 1 or 2 the state rises with satellites, 0 to 2 giving 0 to 2, 3 to 4 giving
        // 3 and 5 or more giving 4.
        int[][] cases = { {0, 8, 0}, {1, 0, 0}, {1, 1, 1}, {1, 2, 2}, {1, 3, 3}, {1, 4, 3},
            {1, 5, 4}, {1, 6, 4}, {2, 12, 4}, {3, 8, 0} };
        for (int[] c : cases) {
            GpsBerechnung berechnung = new GpsBerechnung(null);
            // Starting from -1 shows whether the event changed the state at all.
            berechnung.setGpsSignalState(-1);
            // Replaces the quality and satellite fields ",1,08," of SENTENCE with the case's
            // values.
            byte[] bytes = SENTENCE.replace(",1,08,", "," + c[0] + "," + c[1] + ",").getBytes();
            // serialEvent is called directly with the bytes, so no port is opened.
            new SerialIoGpsMausConnection(new SerialParametersGPSMaus(), berechnung)
                    .serialEvent(new SerialIoPortEvent(this, bytes.length, bytes));
            assertEquals("quality " + c[0] + ", satellites " + c[1], c[2], berechnung.getGpsSignalState());
        }
    }

    /** A sentence that arrives in two reads is joined and gives exactly one position. */
    @Test
    public void sentenceSplitAcrossReadsGivesOnePosition() throws Exception {
        con.openConnection();
        // The first 30 characters carry no line end, so no event may come within 500 ms; once the
        // rest arrives exactly one event is expected, checked again after a further 500 ms.
        append(SENTENCE.substring(0, 30));
        Thread.sleep(500);
        assertTrue(events.isEmpty());
        append(SENTENCE.substring(30));
        waitFor(() -> !events.isEmpty());
        Thread.sleep(500);
        assertEquals(1, events.size());
        assertEquals(new Point(16, 82), crossCentre());
    }

    /** Text before the "$GPGGA" header is not counted as fields. */
    @Test
    public void textBeforeHeaderIsSkipped() throws Exception {
        con.openConnection();
        // A partial "$GPRMC,12" line sits before the sentence; the UTC field must still read
        // 123519, so fields are counted from "$GPGGA".
        append("$GPRMC,12" + SENTENCE);
        waitFor(() -> events.size() == 1);
        assertEquals("123519", events.get(0).getCoordinates().getUtc());
        assertEquals(new Point(16, 82), crossCentre());
    }

    /** A line shorter than 42 characters from "$GPGGA" is passed on without a position. */
    @Test
    public void shortSentenceGivesNoPosition() throws Exception {
        con.openConnection();
        append("$GPGGA,123519,4807.038,N,01131.000,E\r\n");
        waitFor(() -> events.size() == 1);
        assertNull(events.get(0).getCoordinates());
        assertEquals("", canvas.getAktuellenStandort().getLaengenGrad());
    }

    private static GpsPunkt punkt(int x, int y, double laenge, double breite) {
        GpsPunkt p = new GpsPunkt();
        p.setPixelX(x);
        p.setPixelY(y);
        p.setGpsLaenge(laenge);
        p.setGpsBreite(breite);
        return p;
    }

    /**
     * Appends the text to the port file, where the open connection reads it as serial input.
     */
    private void append(String text) throws Exception {
        Files.write(port.toPath(), text.getBytes(), StandardOpenOption.APPEND);
    }

    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> Dialogs.button(panel, text).doClick());
    }

    /** Centre of the red cross the Standort paints. */
    private Point crossCentre() {
        // Paints the current Standort onto a black 200x200 image and takes the bounding box of all
        // opaque pure-red pixels; with no red pixel, red stays null and the final line throws.
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        canvas.getAktuellenStandort().paintStandOrtForJPG(img.createGraphics());
        Rectangle red = null;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                if (img.getRGB(x, y) == 0xFFFF0000) {
                    red = red == null ? new Rectangle(x, y, 1, 1) : red.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return new Point((int) red.getCenterX(), (int) red.getCenterY());
    }

    /**
     * Polls every 50 ms and fails with "timed out" once 10 seconds have passed.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
