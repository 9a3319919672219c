/*
 * Drives the map loading of MainPanel end to end. Each test writes a project properties file
 * (.fls) and map files into a temporary folder and stores Location and District objects through
 * the program's persistence manager. It then clicks "Karte laden" and answers the file chooser and
 * any later dialogs with handlers queued through Dialogs.answerNext. The assertions look at which
 * GISCanvas lands in the panel, its SVG elements or painted pixels, the error messages gathered in
 * errors, and what the panel wrote back into the .fls file.
 */
package Model.Io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.District;
import Model.Location;
import Model.Properties.ProgramProperties;
import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JPG.JPGCanvas;
import View.Canvas.SVG.SVGCanvas;
import View.MainPanel;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import javax.jdo.PersistenceManager;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.batik.swing.JSVGCanvas;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.w3c.dom.Element;
import testsupport.Dialogs;

public class LoadMapTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Each test gets at most 60 seconds, so a dialog that no handler answers fails the test
     * instead of blocking the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * A random eight-character suffix gives each test instance its own project name. It is used as
     * ProjectName in the .fls, as the .fls file name and as the project of every stored District,
     * so locations stored by other tests under other names are not picked up.
     */
    private final String name = "LoadMapTest" + UUID.randomUUID().toString().substring(0, 8);
    /**
     * Filled by error() with the message of each error dialog it answers, in the order the dialogs
     * appear.
     */
    private final List<Object> errors = new ArrayList<Object>();
    private File dir;
    private JDialog owner;
    private MainPanel panel;

    @Before
    public void setUp() throws Exception {
        // Fixes the location shape type in the shared program properties before each test, so the
        // drawn location elements do not depend on a value left there earlier.
        ProgramProperties.getInstance().setProperty("GPSCanvasLocationShapeType", "Circles");
        dir = tmp.newFolder();
        // The dialog and panel are built and shown on the event thread; invokeAndWait makes sure
        // owner and panel are set before the test body runs.
        SwingUtilities.invokeAndWait(() -> {
            owner = new JDialog();
            panel = new MainPanel(null, owner);
            owner.add(panel);
            owner.setSize(500, 400);
            owner.setVisible(true);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            panel.lockGui();
            owner.dispose();
        });
    }

    /** An SVG project shows its map with a circle for each of its own locations. */
    @Test
    public void svgProjectShowsItsLocations() throws Exception {
        // Two locations belong to this test's district; the third belongs to a district of project
        // name + "X", so it must not be drawn, as checked at the end.
        District district = new District("Mitte", name);
        store(new Location("a", district, 10, 20, "#ff0000", null), new Location("b", district, 30, 40, "#00ff00", null),
              new Location("c", new District("Mitte", name + "X"), 50, 60, "#0000ff", null));
        project("map.svg");
        load();
        assertTrue(canvas() instanceof SVGCanvas);
        // SVG rendering finishes later than the click, so the test polls until both elements
        // exist; their ids are the coordinates written as doubles, e.g. 10 and 20 give
        // "10.0:20.0".
        assertTrue(waitFor(() -> svgElement("10.0:20.0") != null && svgElement("30.0:40.0") != null));
        assertTrue(Dialogs.button(panel, "Empfang").isEnabled());
        // Both location elements must sit directly inside the element with id "Locations".
        Element group = svgElement("Locations");
        assertEquals(group, svgElement("10.0:20.0").getParentNode());
        assertEquals(group, svgElement("30.0:40.0").getParentNode());
        assertNull(svgElement("50.0:60.0"));
    }

    @Test
    public void svgProjectWithoutLocationsStillShowsItsMap() throws Exception {
        // No locations are stored under this name, yet the SVG map still loads and "Empfang"
        // becomes enabled.
        project("map.svg");
        load();
        assertTrue(canvas() instanceof SVGCanvas);
        assertTrue(waitFor(() -> Dialogs.button(panel, "Empfang").isEnabled()));
    }

    /** The map type is taken after the last dot of the map's name. */
    @Test
    public void mapNameWithMoreDotsIsLoaded() throws Exception {
        project("map.v2.svg");
        // project() always writes map.svg, so it is copied to map.v2.svg, the name the .fls points
        // to.
        Files.copy(new File(dir, "map.svg").toPath(), new File(dir, "map.v2.svg").toPath());
        load();
        assertTrue(canvas() instanceof SVGCanvas);
    }

    /** The chosen district's map is shown with only its locations; no choice, no map. */
    @Test
    public void jpgProjectShowsChosenDistrictOnly() throws Exception {
        store(new Location("a", new District("Nord", name), 20, 20, "#ff0000", null),
              new Location("b", new District("Sued", name), 40, 40, "#0000ff", null));
        // Each district gets a District<Name>Path folder key and a District<Name>Pic image key;
        // the two images differ in size (60x40 and 100x80), so the picture width shows which one
        // was loaded.
        project("x.jpg", "DistrictNordPath", dir.getPath(), "DistrictNordPic", jpg("nord.jpg", 60, 40),
                "DistrictSuedPath", dir.getPath(), "DistrictSuedPic", jpg("sued.jpg", 100, 80));
        load(district("Sued"));
        JPGCanvas canvas = (JPGCanvas) canvas();
        assertEquals(100, canvas.getPictureWidth());
        // The canvas is painted into a 100x80 image: Sued's blue location must be at (40, 40),
        // while Nord's red one must not show at (20, 20).
        BufferedImage shot = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> canvas.paint(shot.getGraphics()));
        assertEquals(0x0000ff, shot.getRGB(40, 40) & 0xffffff);
        assertFalse((shot.getRGB(20, 20) & 0xffffff) == 0xff0000);
        // Cancelling the district choice gives exactly one error dialog and leaves nothing in the
        // panel's centre.
        load(district(null), error());
        assertEquals(1, errors.size());
        assertNull(center());
    }

    /** A district without locations or without map keys gives "keine Karte". */
    @Test
    public void jpgDistrictWithoutLocationsOrMapShowsNoMap() throws Exception {
        // Nord has a location but no map keys, while Leer has map keys but no stored location;
        // each load must end in a "keine Karte" error.
        store(new Location("a", new District("Nord", name), 20, 20, "#ff0000", null));
        store(new District("Leer", name));
        project("x.jpg", "DistrictLeerPath", dir.getPath(), "DistrictLeerPic", jpg("leer.jpg", 60, 40));
        load(district("Leer"), error());
        load(district("Nord"), error());
        assertEquals(2, errors.size());
        for (Object message : errors) {
            assertTrue(message.toString().contains("keine Karte"));
        }
        assertNull(center());
    }

    /** A map that is neither svg nor jpg is refused; a missing day version is written back. */
    @Test
    public void otherMapTypeIsRefusedAndDayVersionWrittenBack() throws Exception {
        // map.png is neither svg nor jpg, so one error is expected; ProjectDayVersion is never
        // written by project(), so its value must come from the panel writing the .fls back.
        project("map.png");
        load(error());
        assertEquals(1, errors.size());
        assertEquals("FOURTEEN_DAY_VERSION", read().getProperty("ProjectDayVersion"));
    }

    /** Saved reference points are found again when the project is loaded again. */
    @Test
    public void savedReferencePointsComeBackOnLoad() throws Exception {
        store(new Location("a", new District("Nord", name), 20, 20, "#ff0000", null));
        File start = new File(dir, "start.agp");
        // A count of 2 followed by two indexed sets of pixel x, pixel y and two GPS values, in the
        // key layout the panel reads.
        Files.write(start.toPath(), Arrays.asList("Anzahl=2", "Pixelx0=10", "Pixely0=10", "GPSLaenge0=8.0",
                "GPSBreite0=50.0", "Pixelx1=50", "Pixely1=30", "GPSLaenge1=8.1", "GPSBreite1=49.9"));
        project("x.jpg", "DistrictNordPath", dir.getPath(), "DistrictNordPic", jpg("nord.jpg", 60, 40),
                "ProjectGpsFileNord", start.getPath());
        load(district("Nord"));
        assertEquals(2, ((InterfaceViewPoints) canvas()).countStandpunkte());
        // Saving must store the points in <name>Gps-PointsNord.agp in the project folder and
        // record that path under ProjectGpsFileNord; start.agp is then deleted, so the second load
        // can only find the points in the saved file.
        SwingUtilities.invokeAndWait(() -> Dialogs.button(panel, "Karte speichern").doClick());
        assertEquals(new File(dir, name + "Gps-PointsNord.agp").getPath(), read().getProperty("ProjectGpsFileNord"));
        assertTrue(start.delete());
        load(district("Nord"));
        InterfaceViewPoints points = (InterfaceViewPoints) canvas();
        assertEquals(2, points.countStandpunkte());
        assertEquals(50, points.getStandpunkt(1).getGpsPunkt().getPixelX());
    }

    /**
     * Persists all given objects in one transaction through the shared persistence manager and
     * closes it. Districts given only through a Location are reached through it.
     */
    private static void store(Object... objects) {
        PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
        pm.currentTransaction().begin();
        pm.makePersistentAll(objects);
        pm.currentTransaction().commit();
        pm.close();
    }

    /**
     * Writes a plain 400x300 SVG as map.svg, even for jpg projects, then the .fls with path,
     * picture and project name under the keys spelled as shown. The extra arguments are read as
     * key/value pairs, e.g. ("DistrictNordPath", dir) becomes one property; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private void project(String pic, String... keys) throws Exception {
        Files.write(new File(dir, "map.svg").toPath(), Arrays.asList("<svg xmlns=\"http://www.w3.org/2000/svg\""
                + " width=\"400\" height=\"300\"><rect width=\"400\" height=\"300\" fill=\"#eeeeee\"/></svg>"));
        Properties fls = new Properties();
        fls.setProperty("Pojectpath", dir.getPath());
        fls.setProperty("PojectPic", pic);
        fls.setProperty("ProjectName", name);
        for (int i = 0; i < keys.length; i += 2) {
            fls.setProperty(keys[i], keys[i + 1]);
        }
        try (OutputStream out = new FileOutputStream(fls())) {
            fls.store(out, null);
        }
    }

    /**
     * Reads the .fls again after the panel may have rewritten it.
     */
    private Properties read() throws Exception {
        Properties fls = new Properties();
        try (InputStream in = new FileInputStream(fls())) {
            fls.load(in);
        }
        return fls;
    }

    private File fls() {
        return new File(dir, name + ".fls");
    }

    /**
     * Writes a filled image of the given size as JPEG into the project folder and returns only the
     * file name, which goes into a District...Pic key next to the folder in the matching ...Path
     * key.
     */
    private String jpg(String file, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, width, height);
        ImageIO.write(image, "jpg", new File(dir, file));
        return file;
    }

    /** Clicks "Karte laden", picks the project file and then answers the next dialogs in turn. */
    @SafeVarargs
    private final void load(Consumer<Dialog>... then) throws Exception {
        // The first dialog is always the file chooser, which is given the .fls and approved; the
        // given steps answer the dialogs that follow.
        List<Consumer<Dialog>> steps = new ArrayList<Consumer<Dialog>>();
        steps.add(d -> {
            JFileChooser chooser = Dialogs.find(d, JFileChooser.class, 0);
            chooser.setSelectedFile(fls());
            chooser.approveSelection();
        });
        steps.addAll(Arrays.asList(then));
        // Dialogs.answerNext takes one handler, so chain() hands the steps on one at a time.
        Dialogs.answerNext(chain(steps));
        // The click runs on the event thread, and the queued handlers answer the dialogs it opens.
        SwingUtilities.invokeAndWait(() -> Dialogs.button(panel, "Karte laden").doClick());
    }

    /**
     * Each handler first queues a handler for the remaining steps and only then handles its own
     * dialog, because handling it (such as approving the chooser) can open the next dialog at
     * once. With three steps, the first queues a chain of steps two and three, then runs step one.
     */
    private static Consumer<Dialog> chain(List<Consumer<Dialog>> steps) {
        return d -> {
            if (steps.size() > 1) {
                Dialogs.answerNext(chain(steps.subList(1, steps.size())));
            }
            steps.get(0).accept(d);
        };
    }

    /** Picks the district, or cancels the choice when it is null. */
    private static Consumer<Dialog> district(String name) {
        // Selects the name in the dialog's first list and closes the option pane with OK, or with
        // CANCEL when name is null.
        return d -> {
            Dialogs.find(d, JList.class, 0).setSelectedValue(name, false);
            Dialogs.find(d, JOptionPane.class, 0).setValue(name == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
        };
    }

    /**
     * Records the message of the dialog's option pane in errors and confirms it with OK.
     */
    private Consumer<Dialog> error() {
        return d -> {
            JOptionPane pane = Dialogs.find(d, JOptionPane.class, 0);
            errors.add(pane.getMessage());
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    /**
     * Polls every 100 ms for up to 15 seconds and returns false instead of failing, so callers
     * assert the result themselves.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The component in the CENTER of the panel's BorderLayout, or null when no map is shown; the
     * cast assumes the panel uses a BorderLayout.
     */
    private Object center() {
        return ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    }

    /**
     * The first GISCanvas found inside the panel.
     */
    private GISCanvas canvas() {
        return Dialogs.find(panel, GISCanvas.class, 0);
    }

    /**
     * Batik's DOM is read on the canvas's update queue, with a one-element array carrying the
     * result out of the lambda. While the update manager is still null the method returns null, so
     * waitFor keeps polling.
     */
    private Element svgElement(String id) throws Exception {
        JSVGCanvas svg = Dialogs.find(panel, JSVGCanvas.class, 0);
        Element[] found = new Element[1];
        if (svg.getUpdateManager() != null) {
            svg.getUpdateManager().getUpdateRunnableQueue().invokeAndWait(() -> found[0] = svg.getSVGDocument().getElementById(id));
        }
        return found[0];
    }
}
