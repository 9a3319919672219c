/*
 * Drives LoggerGisPanel, a table of loggers, inside a visible dialog through its buttons and
 * events. gpsObjectHaseChanged supplies coordinates that enable Add, and the Add dialog or
 * trekkingEvent inserts rows with the newest on top. A header click ticks or clears the check
 * column, and Del, "Liste speichern" and "Liste laden" remove, write and read ticked rows. Each
 * dialog is answered by a handler queued with Dialogs.answerNext before the click that opens it.
 * row() compares rows as "tick serial info" strings.
 */
package View.LoggerTracking;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.*;

import org.junit.*;
import org.junit.rules.Timeout;

import View.Utility.GPSCoordinates;
import View.Utility.GpsEvent;
import testsupport.Dialogs;

public class LoggerGisPanelTest {

    private static final GPSCoordinates POS = new GPSCoordinates(8.5, "E", 49.1, "N", "120000");

    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private JDialog owner;
    private LoggerGisPanel panel;
    private JTable table;

    @Before
    public void setUp() throws Exception {
        // The panel is built and shown on the event thread, and the table is looked up once it is
        // inside the dialog.
        SwingUtilities.invokeAndWait(() -> {
            owner = new JDialog();
            panel = new LoggerGisPanel(owner, null);
            owner.add(panel);
            owner.pack();
            owner.setVisible(true);
            table = Dialogs.find(panel, JTable.class, 0);
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(owner::dispose);
    }

    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(Dialogs.button(panel, text)::doClick);
    }

    /**
     * Queues a handler that fills serial number and info and confirms with "Übernehmen", then
     * clicks Add.
     */
    private void addLogger(String serial, String info) throws Exception {
        Dialogs.answerNext(d -> {
            Dialogs.find(d, JTextField.class, 0).setText(serial);
            Dialogs.find(d, JTextArea.class, 0).setText(info);
            Dialogs.button(d, "Übernehmen").doClick();
        });
        click("Add");
    }

    private void chooseFile(File file) {
        Dialogs.answerNext(d -> {
            JFileChooser fc = Dialogs.find(d, JFileChooser.class, 0);
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
    }

    /**
     * Sends one synthetic single click at (5, 5) to the table header on the event thread.
     */
    private void clickHeader() throws Exception {
        SwingUtilities.invokeAndWait(() -> table.getTableHeader().dispatchEvent(new MouseEvent(
            table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    }

    /** The next message dialog's text goes into message[0], then the dialog is closed. */
    private static void answerMessage(String[] message) {
        Dialogs.answerNext(m -> {
            message[0] = String.valueOf(Dialogs.find(m, JOptionPane.class, 0).getMessage());
            m.dispose();
        });
    }

    private String row(int r) {
        return table.getValueAt(r, 0) + " " + table.getValueAt(r, 1) + " " + table.getValueAt(r, 5);
    }

    /**
     * Adds a row straight through a trekking event at POS, without the Add dialog.
     */
    private void add(int serial, String info) {
        panel.trekkingEvent(new LoggerTrekkingEvent(this, new LoggerTrekking(POS, serial, info)));
    }

    /** Add two, toggle all, save, delete, load back. */
    @Test
    public void addSelectSaveDeleteLoad() throws Exception {
        // Add stays disabled until coordinates arrive.
        panel.gpsObjectHaseChanged(new GpsEvent(this, null, POS));
        addLogger("11", "erster");
        addLogger("22", "zweiter");
        // With no row ticked, the header click ticks every row; 22 is on top as the newer entry.
        clickHeader();
        assertEquals("true 22 zweiter", row(0));
        assertEquals("true 11 erster", row(1));

        // The chosen name "logger-list" is expected to be saved as logger-list.xml in the working
        // directory, so the old file is deleted first.
        File xml = new File("logger-list.xml");
        xml.delete();
        chooseFile(new File("logger-list"));
        click("Liste speichern");
        assertTrue(xml.exists());

        // The delete confirmation is answered with YES, which removes both ticked rows.
        Dialogs.answerNext(d -> Dialogs.find(d, JOptionPane.class, 0).setValue(JOptionPane.YES_OPTION));
        click("Del");
        assertEquals(0, table.getRowCount());

        chooseFile(xml);
        click("Liste laden");
        // Loaded rows come back unticked; they are compared as a set, since their order is not
        // checked.
        assertEquals(new HashSet<>(Arrays.asList("false 11 erster", "false 22 zweiter")),
            new HashSet<>(Arrays.asList(row(0), row(1))));
    }

    /** Add needs coordinates; an empty serial number adds nothing and keeps the dialog open. */
    @Test
    public void addNeedsCoordinatesAndSerialNumber() throws Exception {
        AbstractButton add = Dialogs.button(panel, "Add");
        assertFalse(add.isEnabled());
        panel.gpsObjectHaseChanged(new GpsEvent(this, null, POS));
        assertTrue(add.isEnabled());

        boolean[] open = new boolean[1];
        Dialogs.answerNext(d -> {
            // Confirming with an empty serial number must leave the dialog showing and add no row.
            Dialogs.button(d, "Übernehmen").doClick();
            open[0] = d.isShowing();
            d.dispose();
        });
        click("Add");
        assertTrue(open[0]);
        assertEquals(0, table.getRowCount());

        // An event without coordinates disables Add again.
        panel.gpsObjectHaseChanged(new GpsEvent(this, null));
        assertFalse(add.isEnabled());
    }

    /** A serial number past the int range gives a message and keeps the dialog open. */
    @Test
    public void tooLongSerialNumberIsRefusedWithMessage() throws Exception {
        panel.gpsObjectHaseChanged(new GpsEvent(this, null, POS));
        boolean[] open = new boolean[1];
        String[] message = new String[1];
        Dialogs.answerNext(d -> {
            // The message handler is queued before OK is clicked, because the click opens the
            // message dialog while this handler is still running.
            answerMessage(message);
            // Eleven digits are larger than the int maximum 2147483647.
            Dialogs.find(d, JTextField.class, 0).setText("99999999999");
            Dialogs.button(d, "Übernehmen").doClick();
            open[0] = d.isShowing();
            d.dispose();
        });
        click("Add");
        assertTrue(open[0]);
        assertTrue(message[0], message[0].contains("Seriennummer"));
        assertEquals(0, table.getRowCount());
    }

    /** A list that cannot be written gives a message. */
    @Test
    public void failedSaveShowsMessage() throws Exception {
        add(1, "a");
        // Ticks the single row before saving.
        table.setValueAt(true, 0, 0);
        String[] message = new String[1];
        Dialogs.answerNext(d -> {
            answerMessage(message);
            JFileChooser fc = Dialogs.find(d, JFileChooser.class, 0);
            // The folder does not exist, so writing fails and a message containing "nicht
            // gespeichert" is expected.
            fc.setSelectedFile(new File("missing-folder/liste"));
            fc.approveSelection();
        });
        click("Liste speichern");
        assertTrue(String.valueOf(message[0]), String.valueOf(message[0]).contains("nicht gespeichert"));
    }

    /** Same serial number and info is refused, even with other coordinates. */
    @Test
    public void duplicateEntryIsRefused() {
        add(7, "a");
        // Serial 7 with info "a" is already listed, so this entry is refused despite its empty
        // coordinates; serial 7 with info "b" counts as new.
        panel.trekkingEvent(new LoggerTrekkingEvent(this, new LoggerTrekking(new GPSCoordinates(), 7, "a")));
        assertEquals(1, table.getRowCount());
        add(7, "b");
        assertEquals(2, table.getRowCount());
    }

    /** A header click with any row checked clears all rows. */
    @Test
    public void headerClickClearsWhenAnySelected() throws Exception {
        add(1, "a");
        add(2, "b");
        // Only the lower row is ticked, yet the header click must clear both rather than tick all.
        table.setValueAt(true, 1, 0);
        clickHeader();
        assertEquals("false 2 b", row(0));
        assertEquals("false 1 a", row(1));
    }

    /** A tick stays with its logger when a newer one is added on top; Del removes that logger. */
    @Test
    public void tickStaysWithLoggerAfterAdd() throws Exception {
        add(4711, "a");
        add(5005, "b");
        // Row 1 holds 4711, below the newer 5005. After 6006 is added on top, the tick must move
        // with 4711 to row 2, and Del must remove only that logger.
        table.setValueAt(true, 1, 0);
        add(6006, "c");
        assertEquals("false 6006 c", row(0));
        assertEquals("true 4711 a", row(2));

        Dialogs.answerNext(d -> Dialogs.find(d, JOptionPane.class, 0).setValue(JOptionPane.YES_OPTION));
        click("Del");
        assertEquals("false 6006 c", row(0));
        assertEquals("false 5005 b", row(1));
        assertEquals(2, table.getRowCount());
    }
}
