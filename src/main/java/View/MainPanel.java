/*
 * Builds the main GPS map panel. It holds a menu bar, a status bar and, once a map is loaded, a
 * JPG or SVG canvas in the centre. The canvas is tied to the reference-point computations in
 * GpsBerechnung and to an optional serial GPS receiver. Menu actions, mouse moves on the canvas,
 * the marker-size slider and GPS signal events all arrive at this one object. A map is loaded in
 * three steps: lockGui tears down the old state, addJpgCanvas or addSvgCanvas adds a canvas, and
 * stored display settings from ProgramProperties are applied again. The fields canvas,
 * gpsBerechnungen and version are shared by most handlers and are null or -1 while no map is
 * shown.
 */
package View;

import Model.Actions.ZoomInAction;
import Model.Actions.ZoomOutAction;
import Model.ComGps.SerialConnectionException;
import Model.ComGps.SerialParametersGPSMaus;
import Model.InterfaceCloseOperation;
import Model.Io.LoadMap;
import Model.Io.SaveMap;
import Model.Language.LocationTransform;
import Model.Location;
import Model.Properties.ProgramProperties;
import Model.SerialIo.SerialGpsMausConInterface;
import Model.SerialIo.SerialIoGpsMausConnection;
import Model.Shapes.InterfaceShapeSelection;
import Model.Shapes.ShapeFactory;
import Model.compute.GpsBerechnung;

import View.Canvas.EditStandort;
import View.Canvas.GISCanvas;
import View.Canvas.InterfaceViewPoints;
import View.Canvas.JPG.JPGCanvas;
import View.Canvas.JustagePunkt;
import View.Canvas.SVG.SVGCanvas;
import View.Canvas.Standort;
import View.GuiComm.GuiCom;
import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;
import View.Utility.StatusBarSeparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registers itself as listener for its own menu items, the canvas mouse events, the slider, its
 * own component events and GPS state events, so the panel's event handling is gathered in this
 * class.
 */
public class MainPanel extends JPanel implements MouseMotionListener, MouseListener, ActionListener, Serializable,InterfaceShapeSelection,ChangeListener,ComponentListener,GpsReciveEventInterface{

    public static final String      PROGRAMM_VERSION     = "2.0.0.14";

    /**
     * Values held in version to tell which kind of canvas is shown; jbInit and lockGui set version
     * to -1 when no map is loaded.
     */
    public final static int         JPG_VIEWING          = 0;
    public final static int         SVG_VIEWING          = 1;

    /**
     * The map canvas in the CENTER of the layout, or null when no map is loaded; addJpgCanvas or
     * addSvgCanvas sets it and lockGui clears and removes it.
     */
    private GISCanvas                      canvas;
    private JPanel                  statbar;
    private JLabel                  pointXLabel,pointYLabel,laengeLabel,breiteLabel;
    /**
     * Reference-point computations bound to the current canvas; mouseMoved needs at least two
     * points in it before it converts pixels, and lockGui sets it to null.
     */
    private GpsBerechnung                  gpsBerechnungen;
    /**
     * Serial GPS connection; startSerialReciving creates a new one on each start, and
     * stopSerialReciving closes it only while it reports itself open.
     */
    private SerialGpsMausConInterface    con;
    private JMenuBar                mbar;
    private JMenu                   reciving;
    private JMenuItem               reciveStart,reciveStop;
    private JMenu                   settings;
    private JMenu                   datei;
    private JMenuItem               speichern;
    private JMenuItem               beenden;
    private JMenu                   communication;
    private JMenuItem               serially;
    private JMenu                   zoom;
    private JMenuItem               zoomIn;
    private JMenuItem               zoomOut;
    private JCheckBoxMenuItem       center;
    private JMenuItem               laden;
    /**
     * JPG_VIEWING, SVG_VIEWING, or -1 while no canvas is loaded.
     */
    private int                     version;
    private JLabel                  infoLabelState;
    /**
     * Callback run when the close menu item is chosen, after receiving has been stopped; may be
     * null, in which case nothing more happens.
     */
    private InterfaceCloseOperation   interClosOper;
    private JMenuItem               resetZoom;
    /**
     * Parent for dialogs opened from this panel; when null, the dialog classes are built through
     * their constructors that take no owner.
     */
    private JDialog                  owner;
    /**
     * Keeps the four location display items mutually exclusive, so getSelectedShape finds at most
     * one selected item.
     */
    private ButtonGroup             bg;
    private JMenu                   standortAuswahl;
    private JMenuItem               circleListe,locationName,loggerNummer,keineAuswahl;
    private JMenuItem               positionMenu;
    private JRadioButtonMenuItem     refPunkteAn,refPunkteAus;
    private JMenu                   shapeStyle;
    private JMenuItem               slideItem;
    /**
     * Marker size slider with range 1 to 10; its value goes to ShapeFactory as the zoom factor and
     * is stored under GPSCanvasSlidePos.
     */
    private JSlider                 slide;
    /**
     * District name passed with the current JPG map; reset to an empty string on every load and
     * left empty for SVG maps.
     */
    private String                  jpgDistrictName;
    private JMenuItem               changeRefPunkt;
    private JMenuItem               deleteRefPunkt;
    private JMenu                   viewingRefPunkte;
    /**
     * Icon at the right end of the menu bar showing the current GPS signal strength.
     */
    private JLabel                  lbGpsState;



	/**
	 * Passes the double-buffering flag on to JPanel; an exception while building the GUI is
	 * logged, not thrown, so the panel may be left partly built.
	 */
	public MainPanel(boolean isDoubleBuffered,InterfaceCloseOperation operation,JDialog owner){
        super(isDoubleBuffered);
        this.interClosOper = operation;
        this.owner = owner;
        this.jpgDistrictName = "";
        try {
            jbInit();
        }
        catch (Exception ex) {
        	ProgramProperties.getInstance().loggException("MainPanel MainPanel Methode",ex);
        }
	}

    /**
     * Same as the other constructor but keeps JPanel's default buffering.
     */
    public MainPanel(InterfaceCloseOperation operation,JDialog owner){
        this.interClosOper = operation;
        this.owner = owner;
        this.jpgDistrictName = "";
        try {
            jbInit();
        }
        catch (Exception ex) {
        	ProgramProperties.getInstance().loggException("MainPanel MainPanel Methode",ex);
        }
    }



    /**
     * Builds the menus, status bar and layout. Menus that need a map start disabled: receiving,
     * save, zoom, reference points, location mode and marker size. They are enabled only once a
     * canvas is added. Each label is looked up through LocationTransform with the German text as
     * fallback.
     */
    private void jbInit() throws Exception {
        ClassLoader cl = this.getClass().getClassLoader();

        gpsBerechnungen = null;
        canvas = null;
        version = -1;
        mbar = new JMenuBar();
        speichern = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulSaveMap","Karte speichern"));
        speichern.setEnabled(false);
        laden = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulLoadMap","Karte laden"));
        beenden = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulClose","Beenden"));
        datei = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueFile","Datei"));
        datei.add(speichern);datei.add(laden);datei.add(beenden);
        mbar.add(datei);

        reciving = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueRecive","Empfang"));
        reciving.setEnabled(false);
        reciveStart = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulMenueReciveStart","Start"));
        reciveStop = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulMenueReciveStop","Stop"));
        reciveStop.setEnabled(false);
        reciving.add(reciveStart);reciving.add(reciveStop);
        mbar.add(reciving);

        settings = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueSettings","Einstellungen"));
        communication = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulComunication","Kommunikation"));
        serially = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulComPort","Com-Port"));
        positionMenu = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkte","Referenzpunkte"));
        positionMenu.setEnabled(false);
        viewingRefPunkte = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteAnzeige","Darstellung"));
        refPunkteAn = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteAn","An"));
        refPunkteAus = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteAus","Aus"));
        viewingRefPunkte.add(refPunkteAn);viewingRefPunkte.add(refPunkteAus);
        // Groups the on and off items so at most one display state is selected at a time.
        ButtonGroup tempBg = new ButtonGroup();
        tempBg.add(refPunkteAn);
        tempBg.add(refPunkteAus);
        changeRefPunkt = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteChange","Bearbeiten"));
        deleteRefPunkt = new JMenuItem(LocationTransform.getInstance().getLangValue("GpsModulReferenzPunkteDelete","Löschen"));
        positionMenu.add(viewingRefPunkte);
        positionMenu.add(changeRefPunkt);
        positionMenu.add(deleteRefPunkt);
        standortAuswahl = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulStandorAnzeige","Anzeigemodus Standort"));
        standortAuswahl.setEnabled(false);
        circleListe = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorCircleliste","Standortpunkte"));
        locationName = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorLocationname","Standortname"));
        loggerNummer = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorLoggernummer","Logger-Ser.Nr."));
        keineAuswahl = new JRadioButtonMenuItem(LocationTransform.getInstance().getLangValue("GpsModulStandorKeineAnzeige","Auswahl entfernen"));
        standortAuswahl.add(circleListe);
        standortAuswahl.add(locationName);
        standortAuswahl.add(loggerNummer);
        standortAuswahl.add(new JSeparator());
        standortAuswahl.add(keineAuswahl);
        bg = new ButtonGroup();
        bg.add(circleListe);
        bg.add(locationName);
        bg.add(loggerNummer);
        bg.add(keineAuswahl);
        shapeStyle = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulShapeGroesse","Markierungsgröße"));
        shapeStyle.setEnabled(false);
        slideItem = new JMenuItem();
        // JSlider starts in the middle of its 1 to 10 range (5) until a value is set.
        slide = new JSlider(1,10);
        slide.setOrientation(JSlider.VERTICAL);
        slide.setPreferredSize(new Dimension(30,150));
        // The listener is added before setValue(1), so that call fires stateChanged; with canvas
        // still null there, the handler does nothing and no property is written.
        slide.addChangeListener(this);
        slide.setValue(1);
        JPanel pan = new JPanel();
        pan.add(slide);
        slideItem.add(pan);
        slideItem.setPreferredSize(new Dimension(30,170));
        shapeStyle.add(slideItem);
        communication.add(serially);
        settings.add(communication);
        settings.add(new JSeparator());
        settings.add(standortAuswahl);
        settings.add(positionMenu);
        settings.add(shapeStyle);
        mbar.add(settings);

        zoom = new JMenu(LocationTransform.getInstance().getLangValue("GpsModulMenueZoom","Zoom"));
        zoom.setEnabled(false);
        zoomIn = new JMenuItem();
        zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn","Zoom In"));
        // Ctrl+I; the same shortcut is set again after each setAction call, because setAction
        // replaces the item's text and accelerator with those of the action.
        zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
        zoomOut = new JMenuItem();
        zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut","Zoom Out"));
        zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        center = new JCheckBoxMenuItem();
        center.setText(LocationTransform.getInstance().getLangValue("GpsModulCenterCross","Kreuz zentrierent"));
        center.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        resetZoom = new JMenuItem();
        resetZoom.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomReset","Zoom zurücksetzen"));
        zoom.add(resetZoom);
        zoom.add(zoomIn);
        zoom.add(zoomOut);
        zoom.add(center);
        mbar.add(zoom);
        mbar.setVisible(true);

        // resetZoom is not registered here; it gets this panel as listener only when a canvas is
        // added.
        serially.addActionListener(this);
        reciveStart.addActionListener(this);
        reciveStop.addActionListener(this);
        speichern.addActionListener(this);
        laden.addActionListener(this);
        center.addActionListener(this);
        beenden.addActionListener(this);
        circleListe.addActionListener(this);
        locationName.addActionListener(this);
        loggerNummer.addActionListener(this);
        keineAuswahl.addActionListener(this);
        refPunkteAn.addActionListener(this);
        refPunkteAus.addActionListener(this);
        changeRefPunkt.addActionListener(this);
        deleteRefPunkt.addActionListener(this);

        statbar = new JPanel();
        statbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        statbar.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        JLabel xLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelX","X: "));
        JLabel yLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelY","Y: "));
        JLabel lLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelLength","Länge: "));
        JLabel bLabel = new JLabel(LocationTransform.getInstance().getLangValue("GpsModulCenterLabelWidth","Breite: "));
        // Status bar captions reuse the look-and-feel label font in bold; if the look and feel
        // gives no font, they keep their default one.
        Font oldLabelFont = UIManager.getFont("Label.font");
        if(oldLabelFont!=null){
            xLabel.setFont(new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
            yLabel.setFont(new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
            lLabel.setFont(new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
            bLabel.setFont(new Font(oldLabelFont.getFontName(),Font.BOLD,oldLabelFont.getSize()));
        }

        infoLabelState = new JLabel();
        pointXLabel = new JLabel(" ");
        pointYLabel = new JLabel(" ");
        laengeLabel = new JLabel(" ");
        breiteLabel = new JLabel(" ");
        statbar.add(xLabel);statbar.add(pointXLabel);statbar.add(new StatusBarSeparator());
        statbar.add(yLabel);statbar.add(pointYLabel);statbar.add(new StatusBarSeparator());
        statbar.add(lLabel);statbar.add(laengeLabel);statbar.add(new StatusBarSeparator());
        statbar.add(bLabel);statbar.add(breiteLabel);statbar.add(new StatusBarSeparator());
        statbar.add(new JLabel(""));statbar.add(infoLabelState);

        // GpsState
        lbGpsState = new JLabel(new ImageIcon(cl.getResource("images/none.png")));
        // The glue takes up the free space and pushes the GPS state icon to the far right of the
        // menu bar.
        mbar.add(Box.createGlue());
        mbar.add(lbGpsState);

        this.setLayout(new BorderLayout());
        this.add(mbar,BorderLayout.NORTH);
        this.add(statbar,BorderLayout.SOUTH);
        // The panel listens to its own component events so that hiding it stops serial receiving.
        addComponentListener(this);


        this.setVisible(true);

    }

    /**
     * Replaces the text in the last status bar field and refreshes the panel's look through
     * updateUI.
     */
    public void setStateBarInfoText(String info){
        this.infoLabelState.setText("");
        this.infoLabelState.setText(info);
        updateUI();
    }


    /**
     * Resets the panel to its no-map state. It stops receiving, empties and drops the GPS
     * computations, clears and removes the canvas, sets version to -1 and disables the map menus.
     * The load action calls it before LoadMap, so the old canvas is gone before a new one is
     * added.
     */
    public void lockGui(){
        stopSerialReciving();
        if(gpsBerechnungen!=null && gpsBerechnungen.getSize()>0){gpsBerechnungen.clear();}
        gpsBerechnungen = null;
        // Once removed, the old canvas leaves the layout; the next load adds a new canvas at
        // CENTER with its own listeners.
        if(canvas!=null){canvas.clear();this.remove(canvas);}
        canvas = null;
        version = -1;
        reciving.setEnabled(false);
        speichern.setEnabled(false);
        zoom.setEnabled(false);
        positionMenu.setEnabled(false);
        shapeStyle.setEnabled(false);
        standortAuswahl.setEnabled(false);
        updateUI();

    }



	/**
	 * Loads a JPG map with its locations and binds zoom, mouse and GPS computation to it. If the
	 * canvas cannot be built, the exception is logged and canvas stays null; nothing else changes
	 * and the district name stays empty. gpsFilePath must not be null. An empty string starts with
	 * no reference points, and any other value is read as a file of points.
	 */
	public void addJpgCanvas(String picturePath,String gpsFilePath,Vector<Location> locations,String districtName){
        jpgDistrictName = "";
        try{
        	canvas = new JPGCanvas(picturePath,locations);
        }
        catch(Exception ex){
        	canvas = null;
        	ProgramProperties.getInstance().loggException("MainPanel addJpgCanvas Methode",ex);
        }
        if(canvas != null){
            jpgDistrictName = districtName;
            version =  MainPanel.JPG_VIEWING;
            canvas.setSelectionInterface(this);
            // setAction takes text and accelerator from the action, so the localized text and
            // Ctrl+O shortcut are set again right after; the same is done for zoom in below.
            zoomOut.setAction(new ZoomOutAction(canvas));
            zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut","Zoom Out"));
            zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
            zoomIn.setAction(new ZoomInAction(canvas));
            zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn","Zoom In"));
            zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
            // Removed first, so a map loaded again does not register the panel twice.
            resetZoom.removeActionListener(this);
            resetZoom.addActionListener(this);
            // Mouse listeners go on the canvas rather than on this panel, so event points arrive
            // in canvas coordinates for getTransformedPoint.
            canvas.addMouseMotionListener(this);
            canvas.addMouseListener(this);
            add(canvas,BorderLayout.CENTER);

            // GpsBerechung
            if(gpsFilePath.equals("")){
                // The canvas is cast to InterfaceViewPoints, so any GISCanvas added here must
                // implement it or the cast throws ClassCastException.
                gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)canvas);
            }
            else{
                try{
                    gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)canvas,gpsFilePath);
                }
                catch(IOException ex){
                    String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader","Achtung !");
                    String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionReadFile","Es ist ein Fehler beim Einlesen der GPS-Punkte aufgetreten.");
                    message = message + "\n\n" + ex.getMessage();
                    JOptionPane.showMessageDialog(null ,message, frameHeader,JOptionPane.ERROR_MESSAGE);
                }
            }



            // Map menus are enabled here only for a successful JPG load; addSvgCanvas leaves this
            // to enableSvgButtons.
            reciving.setEnabled(true);
            speichern.setEnabled(true);
            zoom.setEnabled(true);
            positionMenu.setEnabled(true);
            shapeStyle.setEnabled(true);
            standortAuswahl.setEnabled(true);

            updateUI();

        }

	}


    /**
     *
     * @param picturePath String
     * @param gpsFilePath String
     * @param locationList Vector
     */
    public void addSvgCanvas(String picturePath,String gpsFilePath,Vector<Location> locationList){
        // Loads an SVG map the same way as addJpgCanvas, with three differences: the canvas also
        // receives this panel, the district name stays empty, and the map menus are not enabled
        // here.
        jpgDistrictName = "";
        try{
            canvas = new SVGCanvas(picturePath,this,locationList);
        }
        catch(Exception ex){
            canvas = null;
            ProgramProperties.getInstance().loggException("MainPanel addSvgCanvas Methode",ex);
        }

        if(canvas!=null){

            version =  MainPanel.SVG_VIEWING;
            canvas.setSelectionInterface(this);
            zoomOut.setAction(new ZoomOutAction(canvas));
            zoomOut.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomOut","Zoom Out"));
            zoomOut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
            zoomIn.setAction(new ZoomInAction(canvas));
            zoomIn.setText(LocationTransform.getInstance().getLangValue("GpsModulZoomIn","Zoom In"));
            zoomIn.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
            // Removed first, so a map loaded again does not register the panel twice.
            resetZoom.removeActionListener(this);
            resetZoom.addActionListener(this);
            canvas.addMouseMotionListener(this);
            canvas.addMouseListener(this);
            add(canvas,BorderLayout.CENTER);

            // GpsBerechung
            if(gpsFilePath.equals("")){
                gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints)canvas);
            }
            else {
                try {
                    gpsBerechnungen = new GpsBerechnung((InterfaceViewPoints) canvas,
                                                        gpsFilePath);
                }
                catch (IOException ex) {
                    String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader",
                            "Achtung !");
                    String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionReadFile",
                            "Es ist ein Fehler beim Einlesen der GPS-Punkte aufgetreten.");
                    message = message + "\n\n" + ex.getMessage();
                    JOptionPane.showMessageDialog(null , message,
                                                  frameHeader,
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }

            updateUI();
        }
    }

    /**
     * Enables the map menus for an SVG map, matching the enabling step at the end of a JPG load.
     */
    public void enableSvgButtons(){
        reciving.setEnabled(true);
        speichern.setEnabled(true);
        zoom.setEnabled(true);
        positionMenu.setEnabled(true);
        shapeStyle.setEnabled(true);
        standortAuswahl.setEnabled(true);
    }

    /**
     * Writes the reference points to filePath. It does nothing when no computations exist and
     * shows an error dialog if saveToPath reports failure.
     */
    public void saveGpsPointList(String filePath){
        if(gpsBerechnungen!=null){
            if(gpsBerechnungen.saveToPath(filePath)==false){
                String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader","Achtung !");
                String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionSaveFile","Es ist ein Fehler beim Speichern der GPS-Punkte aufgetreten. \n" +
                                                                                "Die Daten wurden eventuell nicht gespeichert.");
                JOptionPane.showMessageDialog(null ,message, frameHeader,JOptionPane.ERROR_MESSAGE);
            }
        }
    }



    /**
     * Returns true when there are no computations, no point list, or an empty one.
     */
    public boolean isPunkteListeEmpty(){
        if(this.gpsBerechnungen!=null && this.gpsBerechnungen.getGpsPunkteList()!=null){
            return this.gpsBerechnungen.getGpsPunkteList().isEmpty();
        }
        return true;
    }





    public void mouseDragged(MouseEvent e){

    }

    /**
     * Shows the pointer position in the status bar. The pixel point is mapped through the canvas's
     * getTransformedPoint. With at least two reference points, getLaengenGrad converts its X and
     * getBreitenGrad its Y, and getFormatedGps formats both. With no canvas or fewer than two
     * points the fields show ---; e.g. with one reference point set, X and Y update but both angle
     * fields stay ---.
     */
    public void mouseMoved(MouseEvent e){

        Point p = e.getPoint();
        Point p2 = null;
        if(canvas!=null){
            // With no canvas p2 stays null, which also blocks the angle conversion below.
            p2 = canvas.getTransformedPoint(p);
            pointXLabel.setText(Double.toString(p2.getX()));
            pointYLabel.setText(Double.toString(p2.getY()));
        }
        else{
            pointXLabel.setText("---");
            pointYLabel.setText("---");
        }
        if(gpsBerechnungen!=null && gpsBerechnungen.getSize()>=2 && p2!=null){

            double laenge = gpsBerechnungen.getLaengenGrad(p2.getX()); 
            double breite = gpsBerechnungen.getBreitenGrad(p2.getY());
            laengeLabel.setText(gpsBerechnungen.getFormatedGps(laenge) );
            breiteLabel.setText(gpsBerechnungen.getFormatedGps(breite));
        }
        else{
            laengeLabel.setText("---");
            breiteLabel.setText("---");
        }

    }

    /**
     * Opens the coordinate dialog on a double left click. The modifier test is an exact match, so
     * a double click with Shift or Ctrl held does not open it. When the canvas reports a current
     * location, that location is passed to the dialog too. The event is consumed whether or not a
     * dialog opens.
     */
    public void mouseClicked(MouseEvent e){
        int mod = e.getModifiers();
        if(mod == InputEvent.BUTTON1_MASK && e.getClickCount() == 2){
            Point p = e.getPoint();
            Point p2 = null;
            Standort sOrt = null;
            if(canvas!=null){
                p2 = canvas.getTransformedPoint(p);
                sOrt = canvas.getAktuellenStandort();
            }
            // Needs both a canvas and computations; without either, a double click does nothing.
            if(gpsBerechnungen!=null && p2!=null){
                if(sOrt!=null){
                    if(owner!=null){new GuiKoordinaten(owner,true,p2,gpsBerechnungen,sOrt);}
                    else{new GuiKoordinaten(p2,gpsBerechnungen,sOrt);}
                }
                else{
                    if(owner!=null){new GuiKoordinaten(owner,true,p2,gpsBerechnungen);}
                    else{new GuiKoordinaten(p2,gpsBerechnungen);}
                }
            }
        }
        e.consume();
    }

    public void mousePressed(MouseEvent e){

    }

    public void mouseReleased(MouseEvent e){

    }

    public void mouseEntered(MouseEvent e){

    }

    public void mouseExited(MouseEvent e){

    }

    /**
     * Dispatches menu actions by comparing the event source with each menu item; the checks are
     * separate ifs, but a source matches only one of them.
     */
    public void actionPerformed(ActionEvent e){
        if(e.getSource() == serially){
            if(owner!=null){new GuiCom(owner,true);}
            else{new GuiCom();}

        }

        // Tears down the current map before LoadMap runs, then applies stored display settings; if
        // no canvas results, loadSettings does nothing.
        if(e.getSource()==laden){
            lockGui();
            new LoadMap(this);
            loadSettings();
        }

        if(e.getSource()==speichern){

            new SaveMap(this);
        }


        // Centering is applied only with more than one reference point. Otherwise the canvas gets
        // false and false is stored, regardless of the check box; e.g. with one point, ticking the
        // box still stores GPSCanvasCenterMap=false.
        if(e.getSource() == center){
            if(gpsBerechnungen!=null && gpsBerechnungen.getSize()>1){
                if (center.isSelected()){
                    canvas.setCenterMap(true);
                    ProgramProperties.getInstance().put("GPSCanvasCenterMap",String.valueOf(true));
                }
                else{
                    canvas.setCenterMap(false);
                    ProgramProperties.getInstance().put("GPSCanvasCenterMap",String.valueOf(false));
                }
                try{
                    ProgramProperties.getInstance().saveProperties();
                }
                catch(IOException e1){
                    ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
                }
            }
            else{
                canvas.setCenterMap(false);
                ProgramProperties.getInstance().put("GPSCanvasCenterMap",String.valueOf(false));
                try{
                    ProgramProperties.getInstance().saveProperties();
                }
                catch(IOException e1){
                    ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
                }
            }
        }

        // Receiving is stopped before the close callback, so the serial port is closed first.
        if(e.getSource()==beenden){
            stopSerialReciving();
            if(interClosOper!=null){interClosOper.close();}
        }

        if(e.getSource() == reciveStart){
            startSerialReciving();
        }

        // Once stopped, no further signal events arrive, so the icon is reset to the no-signal
        // image.
        if(e.getSource()==reciveStop){
            stopSerialReciving();
            ClassLoader cl = this.getClass().getClassLoader();
            lbGpsState.setIcon(new ImageIcon(cl.getResource("images/none.png")));
            lbGpsState.updateUI();
        }

        // Reset zoom, the location mode items and the reference display items act only while a
        // canvas exists.
        if(e.getSource()==resetZoom && canvas!=null){
            canvas.scaleToInit();
        }
        // Each location mode item redraws the canvas and stores its mode string; Circles,
        // LoggerNumbers, LocationName and None must match the strings that loadSettings reads
        // back.
        if(e.getSource()==circleListe && canvas!=null){
            ((InterfaceViewPoints)canvas).updateCanvas();
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType","Circles");
            try{
                ProgramProperties.getInstance().saveProperties();
            }
            catch(IOException e1){
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
            }
        }
        if(e.getSource()==loggerNummer && canvas!=null){
            ((InterfaceViewPoints)canvas).updateCanvas();
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType","LoggerNumbers");
            try{
                ProgramProperties.getInstance().saveProperties();
            }
            catch(IOException e1){
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
            }
        }
        if(e.getSource()==locationName && canvas!=null){
            ((InterfaceViewPoints)canvas).updateCanvas();
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType","LocationName");
            try{
                ProgramProperties.getInstance().saveProperties();
            }
            catch(IOException e1){
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
            }
        }
        if(e.getSource()==keineAuswahl && canvas!=null){
            ((InterfaceViewPoints)canvas).updateCanvas();
            ProgramProperties.getInstance().put("GPSCanvasLocationShapeType","None");
            try{
                ProgramProperties.getInstance().saveProperties();
            }
            catch(IOException e1){
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
            }
        }

        // The reference point display choice is stored as true or false under
        // GPSCanvasShowRefPoints and read back by loadSettings.
        if(e.getSource()==refPunkteAn && canvas!=null){
            ((InterfaceViewPoints)canvas).updateCanvas();
            ProgramProperties.getInstance().put("GPSCanvasShowRefPoints",String.valueOf(true));
            try{
                ProgramProperties.getInstance().saveProperties();
            }
            catch(IOException e1){
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
            }
        }
        if(e.getSource()==refPunkteAus && canvas!=null){
            ((InterfaceViewPoints)canvas).updateCanvas();
            ProgramProperties.getInstance().put("GPSCanvasShowRefPoints",String.valueOf(false));
            try{
                ProgramProperties.getInstance().saveProperties();
            }
            catch(IOException e1){
                ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
            }
        }

        // Lets the user pick a reference point from the canvas locations, then opens the
        // coordinate dialog at that point's pixel position for editing; when the selection yields
        // null, nothing happens.
        if(e.getSource() == changeRefPunkt){
            String tmp = LocationTransform.getInstance().getLangValue("GpsModulChangeRefPointsFrameText","Referenzpunkt ändern");
            JustagePunkt justpunkt = EditStandort.showStandortSelection(owner,true, canvas.getStandpunkte(), tmp);
            if(justpunkt!=null){
                Point pixelPoint = new Point();
                pixelPoint.x = justpunkt.getGpsPunkt().getPixelX();
                pixelPoint.y = justpunkt.getGpsPunkt().getPixelY();
                new GuiKoordinaten(owner,true, pixelPoint, justpunkt,gpsBerechnungen);

            }
        }
        // Asks for a reference point, then asks for confirmation before removing its GPS point
        // from the computations.
        if(e.getSource() == deleteRefPunkt){
            String tmp = LocationTransform.getInstance().getLangValue("GpsModulDeleteRefPointsFrameText","Referenzpunkt löschen");
            JustagePunkt justpunkt = EditStandort.showStandortSelection(owner,true, canvas.getStandpunkte(), tmp);

            String frameDeleteHeader = LocationTransform.getInstance().getLangValue("GpsModulDeleteGPSPointQuestionHeader","Achtung!");
            String deleteMessage = LocationTransform.getInstance().getLangValue("GpsModulDeleteGPSPointQuestionMessage","Wollen Sie den Referenzpunkt wirklich löschen?");
            if(justpunkt!=null){
                // Closing the dialog returns CLOSED_OPTION, which also keeps the point.
                int n = JOptionPane.showOptionDialog(owner,deleteMessage , frameDeleteHeader,  JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null, null, null);
                // Only Yes deletes the point.
                if(n==JOptionPane.YES_OPTION){
                    gpsBerechnungen.deleteGpsPunkt(justpunkt.getGpsPunkt());
                }
            }
        }
    }

    /**
     * Opens a new serial connection that feeds received data to gpsBerechnungen and reports signal
     * changes to gpsObjectHaseChanged. While it is open, the menus for loading, port settings,
     * reference points, marker size and location mode are disabled, so these cannot change during
     * reception. If opening fails, a port left open is closed, the menus are restored and an error
     * dialog shows the exception text.
     */
    private void startSerialReciving(){
        con = new SerialIoGpsMausConnection(new SerialParametersGPSMaus(),gpsBerechnungen);
        ((SerialIoGpsMausConnection)con).setGpsStateChangeListener(this);

        try{
            con.openConnection();
            reciveStart.setEnabled(false);
            reciveStop.setEnabled(true);
            communication.setEnabled(false);
            laden.setEnabled(false);
            positionMenu.setEnabled(false);
            shapeStyle.setEnabled(false);
            standortAuswahl.setEnabled(false);
        }
        catch(SerialConnectionException ex){
            if(con!=null && con.isOpen()){
                con.closeConnection();
            }
            reciveStart.setEnabled(true);
            reciveStop.setEnabled(false);
            communication.setEnabled(true);
            laden.setEnabled(true);
            positionMenu.setEnabled(true);
            shapeStyle.setEnabled(true);
            standortAuswahl.setEnabled(true);
            String frameHeader = LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader","Achtung !");
            String message = LocationTransform.getInstance().getLangValue("GpsModulExceptionOpenComPort","Es ist ein Fehler beim öffnen der Seriellen Schnittstelle aufgetreten.");
            message = message + "\n\n" + ex.getMessage() + "\n\n";
            JOptionPane.showMessageDialog(null ,message, frameHeader,JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Closes the port only if one is open, then puts the menus back in their idle state. It also
     * runs when nothing is being received, e.g. from lockGui, and then only resets the menus.
     */
    private void stopSerialReciving(){
        if(con!=null && con.isOpen()){
            con.closeConnection();
        }
        reciveStart.setEnabled(true);
        reciveStop.setEnabled(false);
        communication.setEnabled(true);
        laden.setEnabled(true);
        positionMenu.setEnabled(true);
        shapeStyle.setEnabled(true);
        standortAuswahl.setEnabled(true);
    }


    /**
     * Sets the viewing kind reported by getVersion: JPG_VIEWING, SVG_VIEWING or -1.
     */
    public void setVersion(int version){
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Empty unless the current map was loaded as JPG.
     */
    public String getJpgDistrictName(){
        return jpgDistrictName;
    }



    /**
     * Maps the selected location mode item to a shape token, or to an empty string when none is
     * selected, as before any stored settings have been applied.
     */
    public String getSelectedShape(){
        if (circleListe.isSelected()){return "CIRCLESHAPE";}
        if(locationName.isSelected()){return "LOCATIONSHAPE";}
        if(loggerNummer.isSelected()){return "LOGGERSHAPE";}
        if(keineAuswahl.isSelected()){return "NOLOKATIONSHAPE";}
        return "";
    }

    /**
     * Returns the owner dialog typed as Object; may be null.
     */
    public Object getOwner(){
        return owner;
    }


    /**
     * Returns JUSTAGESHAPE only when reference point display is on, otherwise an empty string.
     */
    public String getJustageShape(){
        if(refPunkteAn.isSelected()){return "JUSTAGESHAPE";}
        return "";
    }

    /**
     * Applies a slider move: sets the ShapeFactory zoom factor, redraws and stores the value. The
     * old stored value (default "0") is read before the put, and the file is saved only when the
     * value changed. E.g. stored 3 with the slider at 5 saves, while a repeated event at 5 only
     * puts the same value again.
     */
    public void stateChanged(ChangeEvent e){
        if(canvas!=null){
            int slideVal = slide.getValue();
            ShapeFactory.getInstance().setZoomFactor(slideVal);
            ((InterfaceViewPoints)canvas).updateCanvas();
            String tmpProp = ProgramProperties.getInstance().getProperty("GPSCanvasSlidePos", "0");
            ProgramProperties.getInstance().put("GPSCanvasSlidePos",String.valueOf(slideVal));
            if(!String.valueOf(slideVal).equals(tmpProp)){
                try{
                    ProgramProperties.getInstance().saveProperties();
                }
                catch(IOException e1){
                    ProgramProperties.getInstance().loggException("GPSMainPanel actionpreformed",e1);
                }
            }
        }
    }

    public void componentResized(ComponentEvent e){

    }

    public void componentMoved(ComponentEvent e){

    }

    public void componentShown(ComponentEvent e){

    }

    /**
     * Stops receiving when the panel is hidden, then unregisters itself, so later hide events do
     * nothing here.
     */
    public void componentHidden(ComponentEvent e){
        stopSerialReciving();
        this.removeComponentListener(this);
    }

    /**
     * Picks the signal icon from the GpsBerechnung carried by the event; events without one are
     * ignored, and any state outside the listed cases shows the no-signal image.
     */
    public void gpsObjectHaseChanged(GpsEvent e){
        if(e!=null){
            Object obj = e.getGpsEventObject();
            if(obj instanceof GpsBerechnung){
                ClassLoader cl = this.getClass().getClassLoader();
                int sigState = ((GpsBerechnung)obj).getGpsSignalState();
                // signal state 0 (none) to 4 (full)
                switch(sigState){
                    case 0:
                        lbGpsState.setIcon(new ImageIcon(cl.getResource("images/none.png")));
                        lbGpsState.updateUI();
                        break;
                    case 1:
                        lbGpsState.setIcon(new ImageIcon(cl.getResource("images/low.png")));
                        lbGpsState.updateUI();
                        break;
                    case 2:
                        lbGpsState.setIcon(new ImageIcon(cl.getResource("images/medium.png")));
                        lbGpsState.updateUI();
                        break;
                    case 3:
                        lbGpsState.setIcon(new ImageIcon(cl.getResource("images/high.png")));
                        lbGpsState.updateUI();
                        break;
                    case 4:
                        lbGpsState.setIcon(new ImageIcon(cl.getResource("images/full.png")));
                        lbGpsState.updateUI();
                        break;
                    default:
                        lbGpsState.setIcon(new ImageIcon(cl.getResource("images/none.png")));
                        lbGpsState.updateUI();
                        break;
                }
            }
        }

    }


    /**
     * Restores stored display settings onto the current canvas and menu items; does nothing
     * without a canvas. A location mode string that matches none of the four selects no item and
     * keeps the previous selection.
     */
    private void loadSettings(){
        if(canvas!=null){
            String centerMap = ProgramProperties.getInstance().getProperty("GPSCanvasCenterMap", "false");
            if(Boolean.parseBoolean(centerMap)){
                center.setSelected(true);
                canvas.setCenterMap(true);
            }
            else{
                center.setSelected(false);
                canvas.setCenterMap(false);
            }

            // A missing or non-true value selects the off item.
            String refPoints = ProgramProperties.getInstance().getProperty("GPSCanvasShowRefPoints", "false");
            if(Boolean.parseBoolean(refPoints)){
                refPunkteAn.setSelected(true);
            }
            else{
                refPunkteAus.setSelected(true);
            }
            String locationShape = ProgramProperties.getInstance().getProperty("GPSCanvasLocationShapeType", "Circles");
            if(locationShape.equals("Circles")){
                circleListe.setSelected(true);
            }
            if(locationShape.equals("LoggerNumbers")){
                loggerNummer.setSelected(true);
            }
            if(locationShape.equals("LocationName")){
                locationName.setSelected(true);
            }
            if(locationShape.equals("None")){
                keineAuswahl.setSelected(true);
            }

            // A missing or non-numeric value falls back to 0, and JSlider keeps values within 1 to
            // 10, so 0 ends up as 1. setValue fires stateChanged when the value changes, which
            // sets the zoom factor and may save properties.
            String slideVal = ProgramProperties.getInstance().getProperty("GPSCanvasSlidePos", "0");
            try{
                int intSlideVal = Integer.parseInt(slideVal);
                slide.setValue(intSlideVal);
            }catch(Exception e){slide.setValue(0);}
            ((InterfaceViewPoints)canvas).updateCanvas();
        }
    }
}
