package View.Canvas;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Lets the user choose one of the reference points.
 */
public class EditStandort {

    /**
     * Shows the reference points in a modal list.
     *
     * @return the chosen point, or null when the user cancels or chooses none
     */
    public static JustagePunkt showStandortSelection(JDialog owner, boolean modal, Vector<JustagePunkt> punkte, String title) {
        Vector<String> items = new Vector<String>();
        for (JustagePunkt punkt : punkte) {
            items.add(punkt.getGpsPunkt().toString());
        }
        int index = showSelection(owner, items, title);
        // Indices of items and punkte match because items is built in the same order.
        return index < 0 ? null : punkte.get(index);
    }

    /**
     * @return the index of the chosen item, or -1 when cancelled or none is chosen
     */
    public static int showSelection(java.awt.Component owner, Vector<String> items, String title) {
        JList<String> list = new JList<String>(items);
        // Preselects the first item so OK without a click chooses it; on an empty list nothing is
        // selected and -1 comes back.
        list.setSelectedIndex(0);
        int answer = JOptionPane.showConfirmDialog(owner, new JScrollPane(list), title,
                                                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Closing the dialog counts as cancel.
        return answer == JOptionPane.OK_OPTION ? list.getSelectedIndex() : -1;
    }
}
