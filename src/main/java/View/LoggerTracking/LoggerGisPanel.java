/*
 * Receives GPS fixes over a serial connection, shows the current latitude and longitude, and keeps
 * a table of logger records taken at those positions. Menu items start and stop reception, open
 * the port settings, save the ticked rows to XML, load an XML file into a fresh table model, and
 * close. Each fix that arrives in gpsObjectHaseChanged replaces coordinats and enables Add. Add
 * opens a modal LoggerAddPanel, which calls back into trekkingEvent to append the record to the
 * table model. Menu enabling follows the reception state: while the port is open, Start, Com-Port
 * and Load are disabled and Stop is enabled.
 */
package View.LoggerTracking;

import Model.ComGps.SerialConnectionException;
import Model.ComGps.SerialParametersGPSMaus;
import Model.InterfaceCloseOperation;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.SerialIo.SerialGpsMausConInterface;
import Model.SerialIo.SerialIoGpsMausConnection;
import Model.compute.GpsBerechnung;

import View.GuiComm.GuiCom;
import View.GuiCreateProject.ExtensionFileFilter;
import View.LoggerTracking.XMLWrapper.LoggerTrekkingList;
import View.LoggerTracking.XMLWrapper.XMLSerializer;
import View.Utility.GPSCoordinates;
import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableModel;
import javax.xml.bind.JAXBException;

/**
 * GPS - Logger verwaltung Panel
 * genereell fie Wiedergabe und Empfang der GPS-daten!
 */
public class LoggerGisPanel
	extends JPanel implements ActionListener,GpsReciveEventInterface,LoggerTrekkingListener
{
	
	// ////////////////////////////////////////////////////////
	// Datenfelder
	// ////////////////////////////////////////////////////////
	/**
	 * serielle verbindung
	 */
	private SerialGpsMausConInterface con;
	/**
	 * GPS Berechnungs Objekt
	 */
	private GpsBerechnung gpsBerechnungen;
	/**
	 * Interface um ein schlissen einer evt übergeordneten Komponente zu Ermöglichen
	 */
	private InterfaceCloseOperation interClosOper;
	/**
	 * GPS-Koordinaten
	 */
	private GPSCoordinates coordinats;
	
	// Menue
	/**
	 * Menüleiste
	 */
	private JMenuBar mBar;
	/**
	 * Menü Datei
	 */
	private JMenu datei;
	/**
	 * Menüpunkt - öffnen
	 */
	private JMenuItem laden;
	/**
	 * Menüpunkt - speichern
	 */
	private JMenuItem speichern;
	/**
	 * Menüpunkt - beenden
	 */
	private JMenuItem beenden;
	/**
	 * Menü GPS-Empfang
	 */
	private JMenu reciving;
	/**
	 * Menüpunkt seriellen Empfang starten
	 */
	private JMenuItem reciveStart;
	/**
	 * Menüpunkt seriellen Empfang stoppen
	 */
	private JMenuItem reciveStop;
	/**
	 * Menu-Settings
	 */
	private JMenu settings;
	/**
	 * Menü Kommunikation
	 */
	private JMenu communication;
	/**
	 * Menüpunkt Com-Port
	 */
	private JMenuItem serially;
	
	/**
	 * übergeordneter Dialog
	 */
	private JDialog owner;
	
	/**
	 * Label-Longitute Anzeige
	 */
	private JLabel lbLongitude;
	/**
	 * Label-Latitude Anzeige
	 */
	private JLabel lbLatitude;
	/**
	 * Label-Longitute Anzeige
	 */
	private JLabel lbLongitudeValue;
	/**
	 * Label-Latitude Anzeige
	 */
	private JLabel lbLatitudeValue;
	/**
	 * Button-Add - Neuen Eintrag hinzufügen
	 */
	private JButton btAdd;
	/**
	 * Button-Delete - Eintrag Löschen
	 */
	private JButton btDelete;
	/**
	 * Tabelle mit den Logger-Daten
	 */
	private JTable tbLogger;
	
	
	// ////////////////////////////////////////////////////////
	// Konstruktoren
	// ////////////////////////////////////////////////////////
	/**
	 * Konstruktor
	 *
	 *@param owner Übergeordnetes JDial
	 */
	public LoggerGisPanel(JDialog owner,InterfaceCloseOperation operation)
	{
		this.owner = owner;
		this.interClosOper = operation;
		try
		{
			// A failure in jbInit is logged and swallowed, which can leave the panel partly built.
			jbInit();
		}
		catch(Exception ex)
		{
			ProgramProperties.getInstance()
			.loggException("LoggerGisPanel LoggerGisPanel Methode",ex);
		}
	}

	/**
	 * Konstruktor
	 *
	 *@param isDoubleBuffered <code>true</code> wenn Components doppeltGepuffert werden sollen,sont <code>false</code>
	 */
	public LoggerGisPanel(boolean isDoubleBuffered,JDialog owner,InterfaceCloseOperation operation)
	{
		// This constructor behaves like the other one, but also passes the double-buffering flag
		// to JPanel.
		super(isDoubleBuffered);
		this.owner = owner;
		this.interClosOper = operation;
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ProgramProperties.getInstance()
			.loggException("LoggerGisPanel LoggerGisPanel Methode",ex);
		}
	}

	
	
	
	
	// ////////////////////////////////////////////////////////
	// Methoden
	// ////////////////////////////////////////////////////////
	/**
	 * Komponenten erstellen
	 */
	private void jbInit() throws Exception
	{
		
		// GPS Berechnungsobjekt
		gpsBerechnungen = new GpsBerechnung(null);
		
		// Layout setzen
		this.setLayout(new BorderLayout());
		// createMenue runs first so that mBar and all menu items exist before mBar is added to
		// this panel at the end of jbInit, and before any handler touches speichern or laden.
		createMenue();
		
		
		lbLatitude = new JLabel("Latitude:",JLabel.RIGHT);
		lbLatitudeValue = new JLabel();
		lbLongitude = new JLabel("Longitude:",JLabel.RIGHT);
		lbLongitudeValue = new JLabel();
		
		btAdd = new JButton("Add");
		btAdd.addActionListener(this);
		// Add stays disabled until a fix with coordinates arrives in gpsObjectHaseChanged.
		btAdd.setEnabled(false);
		
		btDelete = new JButton("Del");
		btDelete.addActionListener(this);
		
		tbLogger = new JTable(new LoggerTrekkingTableModel());
		// Column reordering must stay off. The header handler below gets a view column index from
		// columnAtPoint but writes to model column 0, and the two match only while the columns
		// keep their order.
		tbLogger.getTableHeader().setReorderingAllowed(false);
		tbLogger.getTableHeader().addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// A click on the header of column 0 toggles the check column for every row.
					// When isLoggerSelected returns true, all rows are set to false; otherwise all
					// rows are set to true. For example, with three rows and isLoggerSelected
					// returning false, one click ticks all three.
					int col = tbLogger.getTableHeader().columnAtPoint(e.getPoint());
					if(col == 0)
					{
						TableModel mod = tbLogger.getModel();
						if(mod instanceof LoggerTrekkingTableModel)
						{
							int rows = tbLogger.getRowCount();
							if(((LoggerTrekkingTableModel)mod).isLoggerSelected())
							{
								for(int i = 0; i < rows; i++)
									mod.setValueAt(new Boolean(false),i,0);
							}// ende if
							else
							{
								for(int i = 0; i < rows; i++)
									mod.setValueAt(new Boolean(true),i,0);
							}// ende else
						}// Ende if
						// updateUI repaints the table so the cells changed through the model
						// become visible.
						tbLogger.updateUI();
					}// Ende if
				}// ende mouseClicked
			});
		
		tbLogger.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tbLogger.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// After any click in the table body, Save is enabled exactly when
					// isLoggerSelected returns true. The model is read fresh on each click, so
					// this keeps working after loadTableList replaces it.
					TableModel mod = tbLogger.getModel();
					if(mod instanceof LoggerTrekkingTableModel)
					{
						if(((LoggerTrekkingTableModel)mod).isLoggerSelected())
							speichern.setEnabled(true);
						else
							speichern.setEnabled(false);
					}// Ende if
					e.consume();
					
				}// Ende mouseClicked
			}// Ende anonyme Innere Klasse
		);// Ende addMouseListener
		
		Font oldLabelFont = UIManager.getFont("Label.font");
		if(oldLabelFont != null)
		{
			lbLatitude.setFont (
				new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
			lbLongitude.setFont (
				new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
		}
		
		// These metrics size the position panel. The plain label font is used, not the bold one.
		FontMetrics foMet = lbLongitude.getFontMetrics(oldLabelFont);
		
		JPanel labelPan = new JPanel(new GridBagLayout());
		if(foMet != null)
		{
			int hight = foMet.getHeight();
			// Height is two text lines plus 26 pixels. For example, a 16-pixel line gives 2*16+26
			// = 58, so the preferred size is 200 by 58.
			hight = (2 * hight) + 26;
			labelPan.setPreferredSize(new Dimension(200,hight));
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		labelPan.add(lbLatitude,gbc);
		
		gbc.insets = new Insets(5,0,5,5);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		labelPan.add(lbLatitudeValue,gbc);
		
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0;
		labelPan.add(lbLongitude,gbc);
		
		gbc.insets = new Insets(5,0,5,5);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		labelPan.add(lbLongitudeValue,gbc);
		
		JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPan.add(btAdd);
		buttonPan.add(btDelete);
		
		JPanel northPan = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		// The position panel gets weightx 1.0 and takes the extra width, while the button panel
		// keeps its preferred size to its right.
		northPan.add(labelPan,gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		northPan.add(buttonPan,gbc);
		
		JPanel tabelPan = new JPanel(new BorderLayout());
		JScrollPane scroll = new JScrollPane(tbLogger);
		tabelPan.add(scroll);
		
		
		// The menu bar is placed inside this panel rather than on the dialog. SOUTH gives the
		// table scroll pane its preferred height, and CENTER holds the position and button row.
		this.add(mBar,BorderLayout.NORTH);
		this.add(northPan,BorderLayout.CENTER);
		this.add(tabelPan,BorderLayout.SOUTH);
	}// Ende jbInit

	
	
	
	/**
	 * Menüpunkte erstellen
	 */
	private void createMenue()
	{
		mBar = new JMenuBar();
		
		// Datei
		speichern = new JMenuItem(
			LocationTransform.getInstance().getLangValue(
				"LoggerTrekkingTableModelSaveLoggerTrackking","Liste speichern"));
		
		laden = new JMenuItem(
			LocationTransform.getInstance().getLangValue(
				"LoggerTrekkingTableModelLoadLoggerTrakking","Liste laden"));
		
		beenden = new JMenuItem(LocationTransform.getInstance().getLangValue(
			"GpsModulClose","Beenden"));
		
		datei = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueFile","Datei"));
		datei.add(speichern);
		datei.add(laden);
		datei.add(beenden);
		mBar.add(datei);
		
		// Empfang
		reciving = new JMenu(LocationTransform.getInstance().getLangValue(
			"GpsModulMenueRecive","Empfang"));
		
		reciveStart = new JMenuItem(LocationTransform.getInstance().getLangValue(
			"GpsModulMenueReciveStart","Start"));
		reciveStop = new JMenuItem(LocationTransform.getInstance().getLangValue(
			"GpsModulMenueReciveStop","Stop"));
		reciveStop.setEnabled(false);
		reciving.add(reciveStart);
		reciving.add(reciveStop);
		mBar.add(reciving);
		
		// Setting
		settings = new JMenu(LocationTransform.getInstance().getLangValue(
			"GpsModulMenueSettings","Einstellungen"));
		
		communication = new JMenu(LocationTransform.getInstance().getLangValue(
			"GpsModulComunication","Kommunikation"));
		serially = new JMenuItem(LocationTransform.getInstance().getLangValue(
			"GpsModulComPort","Com-Port"));
		communication.add(serially);
		settings.add(communication);
		mBar.add(settings);
		
		serially.addActionListener(this);
		reciveStart.addActionListener(this);
		reciveStop.addActionListener(this);
		
		speichern.addActionListener(this);
		laden.addActionListener(this);
		beenden.addActionListener(this);
	}// Ende createMenue
	
	
	
	private void startSerialReciving()
	{
			// Each start creates a new connection that uses the shared gpsBerechnungen. This panel
			// is registered as its state listener, so fixes arrive in gpsObjectHaseChanged. The
			// cast relies on the concrete type created on the line above.
			con = new SerialIoGpsMausConnection(new SerialParametersGPSMaus(),gpsBerechnungen);
			((SerialIoGpsMausConnection)con).setGpsStateChangeListener(this);
			
			try
			{
				// The menus switch to the receiving state only after openConnection returns
				// without an exception.
				con.openConnection();
				reciveStart.setEnabled(false);
				reciveStop.setEnabled(true);
				communication.setEnabled(false);
				laden.setEnabled(false);
			}
			catch(SerialConnectionException ex)
			{
				// On failure, a connection left open is closed and the menus go back to the idle
				// state. Then a message with the exception text is shown.
				if(con != null && con.isOpen())
				{
					con.closeConnection();
				}// Ende if
				reciveStart.setEnabled(true);
				reciveStop.setEnabled(false);
				communication.setEnabled(true);
				laden.setEnabled(true);
				
				String frameHeader = LocationTransform.getInstance().getLangValue(
					"GpsModulExceptionsHeader","Achtung !");
				String message = LocationTransform.getInstance().getLangValue(
					"GpsModulExceptionOpenComPort",
					"Es ist ein Fehler beim öffnen der Seriellen Schnittstelle aufgetreten.");
				message += "\n\n" + ex.getMessage() + "\n\n";
				JOptionPane.showMessageDialog(null,
					message,frameHeader,JOptionPane.ERROR_MESSAGE);
			}// Ende catch
	}// Ende startSerialReciving
	
	
	/**
	 * This can be called before any start. A null or closed connection is skipped, but the menus
	 * are reset in every case. Both Stop and Beenden use it.
	 */
	private void stopSerialReciving()
	{
		if(con != null && con.isOpen())
		{
			con.closeConnection();
		}// Ende if
		reciveStart.setEnabled(true);
		reciveStop.setEnabled(false);
		communication.setEnabled(true);
		laden.setEnabled(true);
	}// ENde stopSerialReciving
	
	
	
	// ////////////////////////////////////////////////////////
	// Listener Methoden
	// ////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent e)
	{
		// Every menu item and both buttons come through this handler. The checks are separate ifs,
		// and each source matches at most one of them.
		if(e.getSource() == beenden)
		{
			stopSerialReciving();
			
			// Closing the enclosing component is delegated to the interface. Without one, Beenden
			// only stops reception.
			if(interClosOper != null)
			{
				interClosOper.close();
			}// ende if
			
		}// Ende if
		
		if(e.getSource() == serially)
		{
			// GuiCom is created with the owner dialog and true when an owner exists, and with no
			// arguments otherwise.
			if(owner != null)
				new GuiCom(owner,true);
			else
				new GuiCom();
		}// Ende if
		
		if(e.getSource() == reciveStart)
		{
			startSerialReciving();
		}// Ende if
		
		if(e.getSource() == reciveStop)
		{
			stopSerialReciving();
			// Clearing coordinats and disabling Add keeps a record from being added at an old
			// position after reception has stopped.
			coordinats = null;
			btAdd.setEnabled(false);
			lbLatitudeValue.setText("");
			lbLongitudeValue.setText("");
		}// Ende if
		
		if(e.getSource() == btAdd)
		{
			if(coordinats != null)
			{
				JDialog dialog;
				// The add dialog is modal over the owner and placed at the owner's top-left screen
				// corner. setVisible blocks until the dialog is disposed.
				if(owner != null)
				{
					dialog = new JDialog(owner,true);
					Point loc = owner.getLocationOnScreen();
					if(loc != null)
					{
						dialog.setLocation(loc);
					}// ende if
				}// ende if
				else
				{
					dialog = new JDialog();
				}
				// this is passed as the listener, so accepting in the add panel ends in
				// trekkingEvent below. gpsObjectHaseChanged assigns a new coordinates object for
				// each fix, so a stored record keeps the position it was given.
				dialog.getContentPane().add(new LoggerAddPanel(dialog,coordinats,this));
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.pack();
				dialog.setVisible(true);
			}// Ende if
		}// Ende if
		
		if(e.getSource() == speichern)
		{
			// Saving needs at least one row and a ticked logger. The cast holds because only
			// LoggerTrekkingTableModel instances are ever set on the table, at creation and in
			// loadTableList.
			if(tbLogger.getRowCount() > 0 
				&& ((LoggerTrekkingTableModel)tbLogger.getModel()).isLoggerSelected())
			{
				saveTableList();
			}// Ende if
			else
			{
				String message = 
					"Achtung!\n" + "Es sind noch keine Logger in der Tabelle oder \n" 
					+ "es wurde kein Logger in der Tabelle zum Speichern ausgewählt!";
				JOptionPane.showMessageDialog(null,message,"",JOptionPane.INFORMATION_MESSAGE);
			}// Ende else
		}// Ende if
		
		if(e.getSource() == laden)
		{
			loadTableList();
		}// Ende if
		
		if(e.getSource() == btDelete)
		{
			if(((LoggerTrekkingTableModel)tbLogger.getModel()).isLoggerSelected())
			{
				String message = "Sind Sie sicher, dass Sie die Logger aus der Liste entfernen möchten?";
				if(JOptionPane.showConfirmDialog(null,message,"",
					JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				{
					// The ticked records are collected into an array first, so the loop runs over
					// a fixed list while the model shrinks.
					Object[] obj = ((LoggerTrekkingTableModel)tbLogger.getModel()).getSelectedValues();
					for(int i = 0; i < obj.length; i++)
					{
						((LoggerTrekkingTableModel)tbLogger.getModel()).removeLoggerTrekking(
							(LoggerTrekking)obj[i]);
					}// Ende for
				}// Ende if
			}// Ende if
			else
			{
				String message = 
					"Achtung!\n" 
					+ "Es wurde noch keine Logger in der Tabelle zum Löschen ausgewählt!";
				JOptionPane.showMessageDialog(null,message,"",JOptionPane.INFORMATION_MESSAGE);
			}// Ende else
		}// Ende if
	}// Ende actionPerformed

	
	
	/**
	 * Zeigt die empfangenen GPS-Koordinaten an und gibt den Add-Button frei.
	 *
	 * @param e GPS-Daten des evt. angeschlossenen GPS-Empfängers
	 */
	public void gpsObjectHaseChanged(GpsEvent e)
	{
		// When a fix has no coordinates, the display is cleared and Add is disabled, but the
		// previous coordinats value is kept.
		if(e.getCoordinates() != null) // Daten sind vorhanden
		{
			// A new GPSCoordinates is built from the event data for each fix, and the labels are
			// filled in the same "value - direction" form as the add panel.
			coordinats = new GPSCoordinates(e.getCoordinates());
			
			double latVal = coordinats.getLatitude();
			double lonVal = coordinats.getLongitude();
			String latDir = coordinats.getLatitudeDirection();
			String lonDir = coordinats.getLongitudeDirection();
			
			lbLongitudeValue.setText(Double.toString(lonVal)+" - " + lonDir);
			lbLatitudeValue.setText(Double.toString(latVal)+" - " + latDir);
			
			btAdd.setEnabled(true);
		}// Ende if
		else
		{
			lbLongitudeValue.setText("");
			lbLatitudeValue.setText("");
			btAdd.setEnabled(false);
		}// Ende else
		
	}// Ende gpsObjectHaseChanged
	
	
	
	/**
	 * Fügt den Logger aus dem Event der Tabelle hinzu.
	 *
	 * @param e Daten vom Logger welcher in die Trekking-Liste eingetragen werden soll.
	 */
	public void trekkingEvent(LoggerTrekkingEvent e)
	{
		// Null events and table models of any other type are ignored.
		if(e != null)
		{
			TableModel tabMod = tbLogger.getModel();
			if(tabMod != null && tabMod instanceof LoggerTrekkingTableModel)
			{
				((LoggerTrekkingTableModel)tabMod).addLoggerTrekking(e.getEventObject());
			}// Ende if
		}// Ende if
	}// Ende trekkingEvent
	
	
	
	
	private void saveTableList()
	{
		JFileChooser fc = new JFileChooser();
		
		// Only the XML filter is offered, because the accept-all filter is removed.
		fc.setAcceptAllFileFilterUsed(false);
		ExtensionFileFilter fileFilter = 
			new ExtensionFileFilter("xml","XML File");
		fc.addChoosableFileFilter(fileFilter);
		
		int returnVal = fc.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			String path = fc.getSelectedFile().getPath();
			// ".xml" is appended when the chosen name lacks it, ignoring case. For example,
			// "route" becomes "route.xml", while "Route.XML" stays as it is.
			if(fc.getSelectedFile().getName() != null 
				&& ! fc.getSelectedFile().getName().toLowerCase().endsWith(".xml"))
			{
				path += ".xml";
			}// Ende if
			File file = new File(path);
			Object[] objs = null; 
			
			if(tbLogger.getModel() != null && 
			  (tbLogger.getModel() instanceof LoggerTrekkingTableModel))
			{
				objs = ((LoggerTrekkingTableModel)tbLogger.getModel()).getSelectedValues();
				if(objs != null)
				{
					try
					{
						// Only the selected rows are written. A JAXB error is logged and shown.
						XMLSerializer.getInstance().writeXMLFile(objs,file);
					}
					catch(JAXBException e)
					{
						ProgramProperties.getInstance().loggException(
							"LoggerGisPanel saveTableList Methode",e);
						JOptionPane.showMessageDialog(null,"Achtung!\n"
							+ "Die Liste konnte nicht gespeichert werden:\n" + path,"",JOptionPane.ERROR_MESSAGE);
					}// Ende catch
				}// Ende if
			}// Ende if
		}// Ende if
	}// Ende saveTableList
	
	
	private void loadTableList()
	{
		JFileChooser fc = new JFileChooser();
		
		fc.setAcceptAllFileFilterUsed(false);
		ExtensionFileFilter fileFilter = 
			new ExtensionFileFilter("xml","XML File");
		fc.addChoosableFileFilter(fileFilter);
		
		int returnVal = fc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			String path = fc.getSelectedFile().getPath();
			
			File file = new File(path);
			// A file that does not exist is skipped without a message, and a null result from
			// readXMLFile leaves the table unchanged.
			if(file.exists())
			{
				LoggerTrekkingList trList = XMLSerializer.getInstance().readXMLFile(file);
				if(trList != null && tbLogger != null)
				{
					// Loading builds a new model and replaces the old one, so rows already in the
					// table are dropped rather than merged.
					LoggerTrekkingTableModel model = new LoggerTrekkingTableModel();
					List<LoggerTrekking> list = trList.getLoggerTrekkingList();
					Iterator<LoggerTrekking> iter = list.iterator();
					
					while(iter.hasNext())
					{
						model.addLoggerTrekking(iter.next());
					}// Ende while
					
					tbLogger.setModel(model);
				}// Ende if
			}// Ende if
		}// Ende if
	}// ENde loadTableList
	
}// Ende Klasse LoggerGisPanel
