/*
 * Runs the logger tracking panel on its own in a dialog, with this class as the close handler
 * whose close() ends the JVM.
 */
package View.Run;

import Model.InterfaceCloseOperation;
import Model.Properties.ProgramProperties;

import View.LoggerTracking.LoggerGisPanel;

import java.io.FileNotFoundException;

import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class DemoLoggerTrakking implements InterfaceCloseOperation
{
    @Override
    public void close()
    {
        System.exit(0);
    }
    
    public static void main(String[] args) throws FileNotFoundException
    {
	try
	{
	    // If the system look and feel cannot be set, the failure is logged and the dialog still
	    // opens with the default look.
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	} catch (ClassNotFoundException e)
	{
	    ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", e);
	} catch (InstantiationException e)
	{
	    ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", e);
	} catch (IllegalAccessException e)
	{
	    ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", e);
	} catch (UnsupportedLookAndFeelException e)
	{
	    ProgramProperties.getInstance().loggException("LoggerGisPanel LoggerGisPanel Methode", e);
	}
	
        JDialog frame = new JDialog();
	frame.getContentPane().add(new LoggerGisPanel(frame, new DemoLoggerTrakking()));
	// Closing the window only disposes the dialog; close() is what exits the process.
	frame.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	// Packing before showing sizes the dialog to the panel.
	frame.pack();
	frame.setVisible(true);
    }
}
