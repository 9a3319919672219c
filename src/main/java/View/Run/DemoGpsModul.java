package View.Run;

import Model.InterfaceCloseOperation;

import View.MainPanel;

import javax.swing.JDialog;

/**
 * Standalone launcher of the map module; close ends the whole JVM.
 */
public class DemoGpsModul implements InterfaceCloseOperation
{
    @Override
    public void close()
    {
        // Ends the JVM, so this class suits only the module running alone.
        System.exit(0);
    }

    public static void main(String[] args)
    {
        JDialog frame = new JDialog();
        // The dialog is the panel's owner, so LoadMap offers the districts of a JPG project.
        frame.getContentPane().add(new MainPanel(new DemoGpsModul(), frame));
        // Closing the window only disposes it; System.exit runs only through close().
        frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        frame.setSize(900, 700);
        frame.setVisible(true);
    }
}
