/*
 * Drives the GuiCom serial settings dialog: open() builds it as modal on the event thread, and
 * handlers queued with Dialogs.answerNext fill, read or close it. The settings land in
 * ProgramProperties under the six KEYS, and OK ("Übernehmen") also writes program.properties in
 * the working directory. shown() joins the dialog fields in KEYS order, so one string compares all
 * six at once.
 */
package View.GuiComm;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import Model.Properties.ProgramProperties;
import testsupport.Dialogs;

public class GuiComTest {

    /**
     * The order matches shown() and the expected values in the tests.
     */
    private static final String[] KEYS = {"GPSMausCommPort", "GPSMausBaud", "GPSMausFlowControl",
        "GPSMausParity", "GPSMausDataBits", "GPSMausStopBits"};

    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private static void open() throws Exception {
        // The handler queued before each call answers the modal dialog that the constructor opens.
        SwingUtilities.invokeAndWait(() -> new GuiCom(new JDialog(), true));
    }

    /**
     * Combo box i in dialog order: 0 baud, 1 flow control, 2 parity, 3 data bits, 4 stop bits.
     */
    private static JComboBox<?> box(Dialog d, int i) {
        return Dialogs.find(d, JComboBox.class, i);
    }

    /** Port, baud, flow control index, parity index, data bits, stop bits as shown. */
    private static String shown(Dialog d) {
        return Dialogs.find(d, JTextField.class, 0).getText() + "|" + box(d, 0).getSelectedItem() + "|"
            + box(d, 1).getSelectedIndex() + "|" + box(d, 2).getSelectedIndex() + "|"
            + box(d, 3).getSelectedItem() + "|" + box(d, 4).getSelectedItem();
    }

    /** OK stores all six settings, writes the file, and reopening shows them. */
    @Test
    public void commitStoresAndReopenShowsValues() throws Exception {
        // The file is deleted first, so reading it afterwards proves this commit wrote it.
        File stored = new File(System.getProperty("user.dir"), "program.properties");
        stored.delete();
        boolean[] modal = new boolean[1];
        Dialogs.answerNext(d -> {
            modal[0] = d.isModal();
            // The spaces around " COM7 " are expected to be trimmed when stored.
            Dialogs.find(d, JTextField.class, 0).setText(" COM7 ");
            box(d, 0).setSelectedItem("9600");
            box(d, 1).setSelectedIndex(1);
            box(d, 2).setSelectedIndex(2);
            box(d, 3).setSelectedItem("7");
            box(d, 4).setSelectedItem("2");
            Dialogs.button(d, "Übernehmen").doClick();
        });
        open();
        assertTrue(modal[0]);

        // Flow control and parity are stored as their list index, baud and bits as item text.
        String[] expected = {"COM7", "9600", "1", "2", "7", "2"};
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(stored)) {
            file.load(in);
        }
        for (int i = 0; i < KEYS.length; i++) {
            assertEquals(expected[i], ProgramProperties.getInstance().getProperty(KEYS[i]));
            assertEquals(expected[i], file.getProperty(KEYS[i]));
        }

        String[] reopened = new String[1];
        Dialogs.answerNext(d -> {
            reopened[0] = shown(d);
            d.dispose();
        });
        open();
        assertEquals("COM7|9600|1|2|7|2", reopened[0]);
    }

    /** Without stored settings the defaults are shown; Cancel stores nothing. */
    @Test
    public void cancelStoresNothing() throws Exception {
        // With all six keys removed, the dialog must fall back to its defaults.
        for (String key : KEYS) {
            ProgramProperties.getInstance().remove(key);
        }
        String[] opened = new String[1];
        Dialogs.answerNext(d -> {
            opened[0] = shown(d);
            Dialogs.find(d, JTextField.class, 0).setText("COM9");
            Dialogs.button(d, "Abbrechen").doClick();
        });
        open();
        // Defaults: empty port, 4800 baud, flow control and parity index 0, 8 data bits, 1 stop
        // bit.
        assertEquals("|4800|0|0|8|1", opened[0]);
        for (String key : KEYS) {
            assertNull(ProgramProperties.getInstance().getProperty(key));
        }
    }
}
