/*
 * Builds a form for recording one logger at a fixed GPS position and hands the result to a
 * listener. The constructor stores the coordinates, owning dialog and listener, builds the
 * components in jbInit and then fills the position labels through showGSPInfo. On accept, the
 * serial-number text is parsed to an int and combined with the coordinates and the free info text
 * into a LoggerTrekking. That record is wrapped in a LoggerTrekkingEvent and passed to the
 * listener, and then the dialog is disposed. Cancel only disposes the dialog.
 */
package View.LoggerTracking;

import Model.Properties.ProgramProperties;

import View.Utility.GPSCoordinates;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * Logger Hinzufügen Panel
 */
public class LoggerAddPanel extends JPanel implements ActionListener
{
	/**
	 * Label-Longitute Anzeige
	 */
	private JLabel lbLongitute;
	/**
	 * Label-Longitute-Richtung Anzeige
	 */
	private JLabel lbLongituteDirection;
	/**
	 * Label-Latitude Anzeige
	 */
	private JLabel lbLatitude;
	/**
	 * Label-Latitude-Richtung Anzeige
	 */
	private JLabel lbLatitudeDirection;
	/**
	 * Label-Logger Anzeige
	 */
	private JLabel lbLogger;
	/**
	 * Label-Info Anzeige
	 */
	private JLabel lbInfo;
	/**
	 * Textfeld-Serienummer -Anzeige ist nummerisch
	 */
	private JTextField tfSerialnumber;
	/**
	 * TextArea-Info Freitext
	 */
	private JTextArea taInfo;
	/**
	 * Übernehmen Button
	 */
	private JButton btAccept;
	/**
	 * Abbrechen Button
	 */
	private JButton btClose;
	
	/**
	 * übergeordneter Dialog
	 */
	private JDialog owner;
	/**
	 * GPS-Koordinaten
	 */
	private GPSCoordinates coordinates;
	
	/**
	 * Event-Listener für Logger-Tracking
	 */
	private LoggerTrekkingListener listener;
	
	/**
	 * Konstruktor
	 * @param ownerDialog
	 */
	public LoggerAddPanel(JDialog ownerDialog,GPSCoordinates coordinates,LoggerTrekkingListener listener)
	{
		this.coordinates = coordinates;
		this.owner = ownerDialog;
		this.listener = listener;
		// jbInit must run before showGSPInfo, because showGSPInfo writes into labels created
		// there. An exception from either is only logged, so the panel can end up partly built.
		try
		{
			jbInit();
			showGSPInfo();
		}
		catch(Exception ex)
		{
			ProgramProperties.getInstance()
			.loggException("LoggerAddPanel LoggerAddPanel Methode",ex);
		}
	}

	
	private void jbInit() throws Exception
	{
		this.setLayout(new BorderLayout());
		
		lbLatitude = new JLabel("Latitude:",JLabel.RIGHT);
		lbLatitudeDirection = new JLabel();
		
		lbLongitute = new JLabel("Longitude:",JLabel.RIGHT);
		lbLongituteDirection = new JLabel();
		
		Font oldLabelFont = UIManager.getFont("Label.font");
		if(oldLabelFont != null)
		{
			lbLatitude.setFont (
				new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
			lbLongitute.setFont (
				new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
		}
		
		// The metrics come from the plain look-and-feel label font, not the bold copies set above.
		// They are used only to size the info area below.
		FontMetrics foMet = lbLongitute.getFontMetrics(oldLabelFont);
		
		JPanel labelPan = new JPanel(new GridBagLayout());
		labelPan.setBorder(BorderFactory.createEtchedBorder());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		labelPan.add(lbLatitude,gbc);
		
		// The value column gets weightx 1.0 so it takes all extra width, while the caption column
		// keeps its preferred width. A left inset of 0 keeps each value next to its caption.
		gbc.insets = new Insets(5,0,5,5);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		labelPan.add(lbLatitudeDirection,gbc);
		
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		labelPan.add(lbLongitute,gbc);
		
		gbc.insets = new Insets(5,0,5,5);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		labelPan.add(lbLongituteDirection,gbc);
		
		lbLogger = new JLabel("Seriennummer:",JLabel.RIGHT);
		lbInfo = new JLabel("Info:",JLabel.RIGHT);
		
		tfSerialnumber = new JTextField();
		tfSerialnumber.addKeyListener(
			new KeyAdapter()
			{
				// Any typed character other than a digit, backspace or delete is consumed and
				// produces a beep, so normal typing can only enter digits.
				public void keyTyped(KeyEvent e)
				{
					char c = e.getKeyChar();
					if(! (Character.isDigit(c) || 
						(c == KeyEvent.VK_BACK_SPACE) || 
						(c == KeyEvent.VK_DELETE)))
					{
						Toolkit.getDefaultToolkit().beep();
						e.consume();
					}// ende if
				}// ende keyTyped
			});// Ende lokale Innere Klasse und addKeyListener
		
		taInfo = new JTextArea();
		taInfo.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		if(foMet != null)
		{
			// The area asks for six text lines. For example, a 16-pixel line height gives a
			// preferred size of 150 by 96 pixels.
			taInfo.setPreferredSize(new Dimension(150,foMet.getHeight()*6));
		}
		
		
		JPanel loggerLabelPan = new JPanel(new GridBagLayout());
		loggerLabelPan.setBorder(BorderFactory.createEtchedBorder());
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		loggerLabelPan.add(lbLogger,gbc);
		
		gbc.insets = new Insets(5,0,5,5);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		loggerLabelPan.add(tfSerialnumber,gbc);
		
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		// NORTH keeps the "Info:" caption at the top of the tall text-area row. The anchor is
		// reset to CENTER for the area itself, and weighty 1.0 with BOTH fill lets the area take
		// the remaining height.
		gbc.anchor = GridBagConstraints.NORTH;
		loggerLabelPan.add(lbInfo,gbc);
		
		gbc.insets = new Insets(5,0,5,5);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		loggerLabelPan.add(taInfo,gbc);
		
		btAccept = new JButton("Übernehmen");
		btAccept.addActionListener(this);
		
		btClose = new JButton("Abbrechen");
		btClose.addActionListener(this);
		
		JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPan.add(btAccept);
		buttonPan.add(btClose);
		
		
		this.add(labelPan,BorderLayout.NORTH);
		this.add(loggerLabelPan,BorderLayout.CENTER);
		this.add(buttonPan,BorderLayout.SOUTH);
		
	}
	
	private void showGSPInfo()
	{
		// With null coordinates both value labels stay empty, but accepting still builds a record
		// with null coordinates.
		if(coordinates != null)
		{
			double latVal = coordinates.getLatitude();
			double lonVal = coordinates.getLongitude();
			String latDir = coordinates.getLatitudeDirection();
			String lonDir = coordinates.getLongitudeDirection();
			
			// Each label shows the decimal value, " - ", and then the direction string, for
			// example "8.25 - E".
			lbLongituteDirection.setText(Double.toString(lonVal)+" - " + lonDir);
			lbLatitudeDirection.setText(Double.toString(latVal)+" - " + latDir);
		}// Ende if
	}// Ende showGSPInfo

	/**
	 * Both buttons share this handler and are told apart by the event source.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == btClose)
		{
			if(owner != null)
				owner.dispose();
		}// Ende if
		
		if(e.getSource() == btAccept)
		{
			// With no listener, or an empty field, accept does nothing and the dialog stays open.
			if((listener != null) && (! tfSerialnumber.getText().equals("")))
			{
				int serielnumber;
				try
				{
					serielnumber = Integer.parseInt(tfSerialnumber.getText());
				}
				catch(NumberFormatException ex)
				{
					// Too long or pasted text: the user is told and the dialog stays open.
					JOptionPane.showMessageDialog(this,"Achtung!\n"
						+ "Die Seriennummer ist keine gültige Zahl!","",JOptionPane.INFORMATION_MESSAGE);
					return;
				}// Ende catch
				String info = taInfo.getText();
				
				// The record gets the same coordinates reference that was given to the
				// constructor.
				listener.trekkingEvent(
					new LoggerTrekkingEvent(this,
						new LoggerTrekking(coordinates,serielnumber,info)));
				
				// The dialog is disposed only after the listener has returned, so the record
				// reaches the caller before the dialog closes.
				if(owner != null)
					owner.dispose();
			}// Ende if
		}// Ende if
	}// Ende actionPerformed

}
