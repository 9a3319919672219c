package View.Utility;

import java.awt.Dimension;

import javax.swing.JSeparator;

/**
 * A thin vertical line between the fields of a status bar.
 */
public class StatusBarSeparator extends JSeparator {

    public StatusBarSeparator() {
        super(VERTICAL);
        // A preferred size of 2 by 16 pixels keeps the line thin in a status bar.
        setPreferredSize(new Dimension(2, 16));
    }
}
