/*
 * A Swing dialog lets the user type a longitude and a latitude in degrees, minutes and seconds for
 * a point picked on a map image. Every constructor stores the pixel point, the target list and an
 * optional source (an existing adjustment point or a current location), then calls jbInit. jbInit
 * builds the form, fills the fields from whichever source is set, and centers and shows the
 * dialog. The buttons all route to actionPerformed: commit parses the six fields into a new
 * GpsPunkt carrying the pixel position and either adds it to the list or replaces the existing
 * point under its index, cancel closes, and the arrow button swaps the two rows. The two
 * getMasktedNumber overloads format numbers into the two-digit shapes the field masks accept.
 */
package View;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.compute.GpsPunkt;
import Model.compute.InterfaceListeGpsPunkte;

import View.Canvas.JustagePunkt;
import View.Canvas.Standort;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

/**
 * Constructing an instance already shows it, because jbInit ends with setVisible(true). With a
 * modal owner the constructor returns only after the dialog has been closed.
 */
public class GuiKoordinaten
    extends JDialog
    implements ActionListener {

  private JLabel labelLaenge;
  private JLabel lableBreite;

  /**
   * Six mask-bound input fields, one per unit and axis. getMasktedNumber writes the prefill text
   * into them, and actionPerformed parses their text back into numbers.
   */
  private JFormattedTextField laengeGrad;
  private JFormattedTextField laengeMinute;
  private JFormattedTextField laengeSekunde;
  private JFormattedTextField breiteGrad;
  private JFormattedTextField breiteMinute;
  private JFormattedTextField breiteSekunde;

  /**
   * Both buttons are told apart by object identity in actionPerformed, so they must stay the same
   * instances that were given the listener.
   */
  private JButton chancel;
  private JButton commit;

  /**
   * der Punkt in der "Karte" (den man gewaehlt hat),
   * auf den die eingaben beruhen
   */
  private Point pixelPoint;

  /**
   * die Liste in der der neue Punkt abgespeichert werden soll (falls OK)
   */
  private InterfaceListeGpsPunkte punkteListe;

  /**
   * hier stehen die Angaben zum aktuellen StandOrt (voreinlesen eines
   * eingabePunktes
   */
  private Standort actualStandOrt;

  /**
   * das JustageObjekt , wenn ich also nicht Koordinaten fuer einen
   * neuen Punkt eingeben will, sondern Koordanaten zu einem vorhandenen
   * Punkt
   */
  private JustagePunkt justPunkt;

  /**
   * Icon button that swaps the text of the longitude row with the latitude row.
   */
  private JButton switchPoints;


  /**
   * Edit mode: with a non-null justpunkt the fields start with its point's values, and commit
   * replaces that point in punkteListe instead of adding a new one.
   */
  public GuiKoordinaten(Point pixel, JustagePunkt justpunkt,
			InterfaceListeGpsPunkte punkteListe) throws
      HeadlessException {
    super();
    // The fields must be assigned before jbInit, which reads justPunkt and actualStandOrt to
    // prefill. Any exception from setup is logged here and not passed on to the caller.
    try {
      this.pixelPoint = pixel;
      this.justPunkt = justpunkt;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  /**
   * New-point mode with no prefill source, so all six fields start empty.
   */
  public GuiKoordinaten(Point pixel,InterfaceListeGpsPunkte punkteListe)
      throws HeadlessException {
    super();
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }

  }

  /**
   * Prefills the fields from the degree strings of aktuellOrt; commit still adds a new point
   * rather than changing one.
   */
  public GuiKoordinaten(Point pixel,InterfaceListeGpsPunkte punkteListe,
			Standort aktuellOrt) throws HeadlessException {
    super();

    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = aktuellOrt;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }

  }

  /**
   * Same as the owner-less new-point variant, but the dialog belongs to the given Dialog.
   */
  public GuiKoordinaten(Dialog owner,Point pixel,InterfaceListeGpsPunkte punkteListe)
      throws HeadlessException {
    super(owner);

    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }

  }

  /**
   * With modal true, the setVisible call at the end of jbInit blocks, so this constructor returns
   * only once the dialog is disposed.
   */
  public GuiKoordinaten(Dialog owner, boolean modal,Point pixel,
			InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  public GuiKoordinaten(Dialog owner, boolean modal,Point pixel,
			InterfaceListeGpsPunkte punkteListe,Standort aktuellOrt) throws
      HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = aktuellOrt;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }


  /**
   * Edit mode under a Dialog owner; commit replaces the point of justpunkt under its list index.
   */
  public GuiKoordinaten(Dialog owner, boolean modal,Point pixel,
			JustagePunkt justpunkt,InterfaceListeGpsPunkte punkteListe)
      throws HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = justpunkt;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  /**
   * New-point variant with a Frame as owner.
   */
  public GuiKoordinaten(Frame owner,Point pixel,InterfaceListeGpsPunkte punkteListe)
      throws HeadlessException {
    super(owner);

    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }

  }

  public GuiKoordinaten(Frame owner,Point pixel,InterfaceListeGpsPunkte punkteListe,
			Standort aktuellOrt) throws HeadlessException {
    super(owner);

    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = aktuellOrt;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }

  }

  public GuiKoordinaten(Frame owner, boolean modal,Point pixel,
			InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  public GuiKoordinaten(Frame owner, boolean modal,Point pixel,
			JustagePunkt justpunkt,InterfaceListeGpsPunkte punkteListe)
      throws HeadlessException {
    super(owner, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = justpunkt;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  /**
   * The title passed here does not last, because jbInit overwrites it with the localized title.
   */
  public GuiKoordinaten(Dialog owner, String title,Point pixel,
			InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  public GuiKoordinaten(Dialog owner, String title, boolean modal,Point pixel,
			InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  public GuiKoordinaten(Frame owner, String title,Point pixel,
			InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  public GuiKoordinaten(Frame owner, String title, boolean modal,Point pixel,
			InterfaceListeGpsPunkte punkteListe) throws HeadlessException {
    super(owner, title, modal);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  /**
   * gc picks the graphics device for the window, but centering in jbInit still uses the default
   * toolkit's screen size.
   */
  public GuiKoordinaten(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc,Point pixel,InterfaceListeGpsPunkte punkteListe)
      throws HeadlessException {
    super(owner, title, modal, gc);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }
  }

  /**
   * This variant declares no HeadlessException, but the superclass constructor can still throw it,
   * since that exception is unchecked.
   */
  public GuiKoordinaten(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc,Point pixel,InterfaceListeGpsPunkte punkteListe) {
    super(owner, title, modal, gc);
    try {
      this.pixelPoint = pixel;
      this.punkteListe = punkteListe;
      actualStandOrt = null;
      justPunkt = null;

      jbInit();
    }
    catch (Exception ex) {
      ProgramProperties.getInstance().loggException("GuiKoordinaten GuiKoordinaten Methode",ex);
    }

  }



  /**
   * Builds the components, lays them out, and fills the fields from justPunkt or else from
   * actualStandOrt. It then sizes, centers and shows the dialog. Each text comes from
   * LocationTransform by key, with the German text as the second argument.
   */
  private void jbInit() throws Exception {

    /**
     * die GUI erstellen
     */

    // der Fenstertext
    String temp = LocationTransform.getInstance().getLangValue("GpsModulKoordFrameText",
        "GPS-Koordinaten");
    setTitle(temp);

    // die Buttons
    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordButChancel",
        "Abbrechen");
    // The dialog itself listens to all three buttons, so every click goes through actionPerformed.
    chancel = new JButton(temp);
    chancel.addActionListener(this);
    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordButCommit",
        "Übernehmen");
    commit = new JButton(temp);
    commit.addActionListener(this);

    // commit is added first, so it sits to the left of cancel.
    JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
    buttonPan.add(commit);
    buttonPan.add(chancel);

    // die Label links
    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLabLength",
        "Länge:");
    labelLaenge = new JLabel(temp + " ");
    labelLaenge.setFont(new java.awt.Font("Arial", Font.BOLD, 16));

    // "##" takes exactly two digits, and "##.##" takes two digits, a point and two digits. Any
    // prefill text must have this shape, which the getMasktedNumber overloads produce.
    laengeGrad = new JFormattedTextField(new MaskFormatter("##"));
    laengeGrad.setFont(new java.awt.Font("Arial", Font.BOLD, 16));
    laengeMinute = new JFormattedTextField(new MaskFormatter("##"));
    laengeMinute.setFont(new java.awt.Font("Arial", Font.BOLD, 16));
    laengeSekunde = new JFormattedTextField(new MaskFormatter("##.##"));
    laengeSekunde.setFont(new java.awt.Font("Arial", Font.BOLD, 16));

    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordlabwitdh",
        "Breite:");
    lableBreite = new JLabel(temp + " ");
    lableBreite.setFont(new java.awt.Font("Arial", Font.BOLD, 16));

    breiteGrad = new JFormattedTextField(new MaskFormatter("##"));
    breiteGrad.setFont(new java.awt.Font("Arial", Font.BOLD, 16));
    breiteMinute = new JFormattedTextField(new MaskFormatter("##"));
    breiteMinute.setFont(new java.awt.Font("Arial", Font.BOLD, 16));
    breiteSekunde = new JFormattedTextField(new MaskFormatter("##.##"));
    breiteSekunde.setFont(new java.awt.Font("Arial", Font.BOLD, 16));

    // die Uberschriften fuer die Spalten
    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLbGrad",
        "Grad");
    JLabel lbGrad = new JLabel(temp, javax.swing.SwingConstants.CENTER);
    lbGrad.setFont(new java.awt.Font("Arial", Font.PLAIN, 13));

    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLbMin",
        "Minute");
    JLabel lbMin = new JLabel(temp);
    lbMin.setFont(new java.awt.Font("Arial", Font.PLAIN, 13));

    temp = LocationTransform.getInstance().getLangValue("GpsModulKoordLbSec",
        "Sekunde");
    JLabel lbSec = new JLabel(temp,javax.swing.SwingConstants.CENTER);
    lbSec.setFont(new java.awt.Font("Arial", Font.PLAIN, 13));

    // The icon is looked up on the classpath relative to its root, through this class's loader.
    ClassLoader cl = this.getClass().getClassLoader();
    switchPoints = new JButton();
    switchPoints.setIcon( new ImageIcon(cl.getResource("images/Up-down.png")));
    switchPoints.setMargin(new Insets(0, 0, 0, 0));
    switchPoints.setBorderPainted(false);
    switchPoints.setFocusPainted(false);
    switchPoints.addActionListener(this);



    // jetzt das Layout um alles zusammenzufassen
    JPanel selectionPanel = new JPanel(new GridBagLayout());
    // One constraints object is reused for every add. Any property that is not reset carries over
    // to the components added after it.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 30, 0, 3);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    // An empty label fills the top-left cell so that the three headings line up above the field
    // columns.
    selectionPanel.add(new JLabel(""), gbc);

    gbc.insets = new Insets(5, 0, 0, 30);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lbGrad, gbc);

    gbc.insets = new Insets(5, 0, 0, 30);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lbMin, gbc);

    gbc.insets = new Insets(5, 0, 0, 30);
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lbSec, gbc);


    // Row 1 holds the longitude label and its degree, minute and second fields in columns 0 to 3.
    gbc.insets = new Insets(10, 30, 0, 3);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(labelLaenge, gbc);

    gbc.insets = new Insets(10, 0, 0, 30);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(laengeGrad, gbc);

    gbc.insets = new Insets(10, 0, 0, 30);
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(laengeMinute, gbc);

    gbc.insets = new Insets(10, 0, 0, 10);
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(laengeSekunde, gbc);

    // button
    gbc.insets = new Insets(20, 0, 20, 5);
    // Column 4 takes the swap button, which spans both coordinate rows and stretches vertically
    // beside them.
    gbc.gridx = 4;
    gbc.gridy = 1;
    gbc.gridheight = 2;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.VERTICAL;
    selectionPanel.add(switchPoints, gbc);

    // Row 2 holds latitude. The gridheight 2 and weighty 1 set for the button still apply to these
    // adds, because gbc is not reset.
    gbc.insets = new Insets(20, 30, 15, 3);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(lableBreite, gbc);

    gbc.insets = new Insets(20, 0, 15, 30);
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(breiteGrad, gbc);

    gbc.insets = new Insets(20, 0, 15, 30);
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(breiteMinute, gbc);

    gbc.insets = new Insets(20, 0, 15, 10);
    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.fill = GridBagConstraints.BOTH;
    selectionPanel.add(breiteSekunde, gbc);

    // The field grid fills the center and the button strip sits at the bottom.
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(selectionPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPan, BorderLayout.SOUTH);

    /**
     * Daten der Laenge setzen
     */
    if (justPunkt != null) {
      // The GPS point holds decimal degrees, which are split into degrees, minutes and seconds by
      // truncation. For example, 8.5125 gives 8 Grad, 0.5125 * 60 = 30.75 so 30 Minuten, and 0.75
      // * 60 = 45.0 Sekunden, shown as "08", "30" and "45.00". The minutes get a tiny allowance
      // and the seconds are rounded to hundredths, so floating error such as 30.7499999 does not
      // show 44.99.
      double lang = justPunkt.getGpsPunkt().getGpsLaenge();
      int grad_laenge = (int) lang;
      lang = (lang - grad_laenge) * 60;
      int minute_laenge = (int) (lang + 1e-9);
      lang = lang - minute_laenge;
      double sekunde_laenge = Math.round(lang * 6000) / 100.0;

      laengeGrad.setText(this.getMasktedNumber(grad_laenge));
      laengeMinute.setText(this.getMasktedNumber(minute_laenge));
      laengeSekunde.setText(this.getMasktedNumber(sekunde_laenge));

      // und jetzt die Breite
      double breit = justPunkt.getGpsPunkt().getGpsBreite();
      int grad_breite = (int) breit;
      breit = (breit - grad_breite) * 60;
      int minute_breit = (int) (breit + 1e-9);
      breit = breit - minute_breit;
      double sekunde_breit = Math.round(breit * 6000) / 100.0;

      breiteGrad.setText(this.getMasktedNumber(grad_breite));
      breiteMinute.setText(this.getMasktedNumber(minute_breit));
      breiteSekunde.setText(this.getMasktedNumber(sekunde_breit));
    }
    else {
      // This source is used only when no justPunkt is given. Only the longitude string is checked
      // for blank, so the latitude string must then parse as a number. A parse failure ends jbInit
      // in the constructor's catch, before the dialog is shown.
      if (actualStandOrt != null && !actualStandOrt.getLaengenGrad().trim().isEmpty()) {
        double lang = new Double(actualStandOrt.getLaengenGrad()).doubleValue();
        // Wert liegt als Grad*100 + Minuten vor
        lang = lang / 100;
        // After dividing by 100, the whole part is degrees and the fraction times 100 is decimal
        // minutes, whose own fraction times 60 gives seconds. For example, "4830.5" gives 48.305,
        // so 48 Grad, 30.5 minutes, 30 Minuten and 0.5 * 60 = 30.00 Sekunden. The 1e-9 again keeps
        // 30.4999999 from dropping a minute.
        int grad_laenge = (int) lang;
        lang = (lang - grad_laenge) * 100;
        int minute_laenge = (int) (lang + 1e-9);
        lang = lang - minute_laenge;
        double sekunde_laenge = Math.round(lang * 6000) / 100.0;

        laengeGrad.setText(this.getMasktedNumber(grad_laenge));
        laengeMinute.setText(this.getMasktedNumber(minute_laenge));
        laengeSekunde.setText(this.getMasktedNumber(sekunde_laenge));

        // und jetzt die Breite
        double breit = new Double(actualStandOrt.getBreitenGrad()).doubleValue();
        breit = breit / 100;
        int grad_breite = (int) breit;
        breit = (breit - grad_breite) * 100;
        int minute_breit = (int) (breit + 1e-9);
        breit = breit - minute_breit;
        double sekunde_breit = Math.round(breit * 6000) / 100.0;

        breiteGrad.setText(this.getMasktedNumber(grad_breite));
        breiteMinute.setText(this.getMasktedNumber(minute_breit));
        breiteSekunde.setText(this.getMasktedNumber(sekunde_breit));
      }
    }

    // Closing through the window frame disposes the dialog and stores nothing, just as cancel
    // does.
    setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
    pack();
    // pack runs first so that the preferred size is final. Centering halves both sizes: a 1920 by
    // 1080 screen and a 400 by 200 dialog give the location 760, 440.
    Dimension dim = getPreferredSize();
    setResizable(false);
    setLocation( java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2 -
		dim.width / 2,
		java.awt.Toolkit.getDefaultToolkit().getScreenSize().height / 2 -
		dim.height / 2);
    // Shown last, so the user sees the fields already filled. For a modal dialog this call does
    // not return until dispose.
    setVisible(true);

  }

  /**
   * The three checks are separate ifs rather than else-ifs. An event comes from one button, so at
   * most one branch runs.
   */
  public void actionPerformed(ActionEvent e) {
    // Cancel only disposes; nothing reaches punkteListe.
    if (e.getSource() == chancel) {
      dispose();
    }

    if (e.getSource() == commit) {
      // es sind hier 2 fälle zu beachten
      // 1. ein neuer Punkt (justPunkt ==null)
      // 2. oder ein alter zum aendern
      if (pixelPoint != null) {
	// The new point carries the pixel position picked on the map. When there is no pixel point,
	// this block is skipped, nothing is stored, and the dialog just closes below.
	GpsPunkt gpsPunkt = new GpsPunkt();
	gpsPunkt.setPixelX(pixelPoint.x);
	gpsPunkt.setPixelY(pixelPoint.y);

	// Integer and Double accept leading zeros, so "08" gives 8. A field left blank or only partly
	// filled fails to parse, and control jumps to the catch below.
	try {

	  if (justPunkt == null) {
	    /* hier ist kein JustPunkt also ein neuer Punkt*/
	    int grad = new Integer(laengeGrad.getText()).intValue();
	    int minute = new Integer(laengeMinute.getText()).intValue();
	    double sekunde = new Double(laengeSekunde.getText()).doubleValue();
	    gpsPunkt.setGpsLaenge(grad, minute, sekunde);

	    grad = new Integer(breiteGrad.getText()).intValue();
	    minute = new Integer(breiteMinute.getText()).intValue();
	    sekunde = new Double(breiteSekunde.getText()).doubleValue();
	    gpsPunkt.setGpsBreite(grad, minute, sekunde);

	    // und jetzt noch schnell in die Liste der GPS Punkte damit

	    if (punkteListe != null) {
	      // The point is stored only after both axes have parsed, so a bad latitude adds nothing.
	      // With a null punkteListe the point is built and dropped, and the dialog still closes.
	      punkteListe.putGpsPunkt(gpsPunkt);
	    }
	  }
	  else {
	    /* jetzt will ich einen alten Punkt aendern (justPunkt !=null)*/
	    // The new values go into a fresh point under the old index, so a failed field leaves the
	    // stored point as it was.
	    gpsPunkt.setListenIndex(justPunkt.getGpsPunkt().getListenIndex());

	    // Same parsing order as for a new point: longitude first, then latitude.
	    int grad = new Integer(laengeGrad.getText()).intValue();
	    int minute = new Integer(laengeMinute.getText()).intValue();
	    double sekunde = new Double(laengeSekunde.getText()).doubleValue();
	    gpsPunkt.setGpsLaenge(grad, minute, sekunde);

	    grad = new Integer(breiteGrad.getText()).intValue();
	    minute = new Integer(breiteMinute.getText()).intValue();
	    sekunde = new Double(breiteSekunde.getText()).doubleValue();
	    gpsPunkt.setGpsBreite(grad, minute, sekunde);

	    // changeGpsPunkt replaces the stored point under its index and updates the display
	    if (justPunkt != null) {
	      punkteListe.changeGpsPunkt(gpsPunkt);
	    }
	  }

	}
	catch (Exception ex) {
	  // Any failure in either branch ends here. The localized header and hint are shown with the
	  // exception's own message appended.
	  String frameHeader = LocationTransform.getInstance().getLangValue(
	      "GpsModulExceptionsHeader",
	      "Achtung !");
	  String message = LocationTransform.getInstance().getLangValue(
	      "GpsModulKoordException",
	      "Es ist ein Fehler bei der Verarbeitung der Angaben passiert. \nBitte füllen Sie alle Eingabefelder aus.");
	  message += "\n\n" + ex.getMessage() + "\n\n";
	  javax.swing.JOptionPane.showMessageDialog(null, message,
	      frameHeader,
	      javax.swing.JOptionPane.ERROR_MESSAGE);
	  // The dialog stays open, so the input can be corrected.
	  return;
	}

      }
      // Reached after success, or when there is no map point; an error returns above.
      dispose();
    } // commit

    // Swaps the degree, minute and second texts pairwise as raw strings. Nothing is parsed, so
    // blank or partial fields swap as they are.
    if (e.getSource() == switchPoints) {
      String tmp = laengeGrad.getText();
      String tmp2= breiteGrad.getText();

      laengeGrad.setText(tmp2);
      breiteGrad.setText(tmp);

      tmp = laengeMinute.getText();
      tmp2= breiteMinute.getText();
      laengeMinute.setText(tmp2);
      breiteMinute.setText(tmp);

      tmp = laengeSekunde.getText();
      tmp2= breiteSekunde.getText();
      laengeSekunde.setText(tmp2);
      breiteSekunde.setText(tmp);

    }


  }


  /**
   * Pads a whole number to two characters for the "##" mask. For example, 8 gives "08" and 45
   * gives "45".
   */
  private String getMasktedNumber(int value) {

    String digits;
    try {
      digits = String.valueOf(value);
    }
    catch (Exception e) {
      digits = "";
    }
    if (digits.trim().length() == 1) {
      return "0" + digits;
    }
    else {
      if (digits.trim().length() == 2) {

	return digits;
      }
    }

    // Anything of three or more characters, such as 123 or -12, gives "00". A negative single
    // digit such as -8 has two characters and is returned as "-8".
    return "00";

  }

  /**
   * Formats a value for the "##.##" mask as two padded integer digits, a point and two fraction
   * digits.
   */
  private String getMasktedNumber(double value) {
    // The cast truncates toward zero, and the integer part is padded exactly like the int
    // overload.
    int vorKomma = (int)value;
    String digits;


    try {
      digits = String.valueOf(vorKomma);
    }
    catch (Exception e) {
      digits = "";
    }
    String result ;
    if (digits.trim().length() == 1) {
      result =   "0" + digits+ ".";
    }
    else {
      if (digits.trim().length() == 2) {
        result =   digits +".";
      }else{
        result ="00.";
      }
    }

    // Keeps two fraction digits by truncation, not rounding. For example, 3.0625 gives 6.25, so 6,
    // padded to "06", for "03.06"; 45.0 gives 0 and "45.00". Callers round the seconds to
    // hundredths before this step.
    int nachKomma = (int)((value %1)*100);

    try {
      digits = String.valueOf(nachKomma);
    }
    catch (Exception e) {
      digits = "";
    }

    if (digits.trim().length() == 1) {
      return result + "0" + digits;
    }
    else {
      if (digits.trim().length() == 2) {

	return result +digits;
      }
    }

    // Reached only when the fraction has three characters, as for negative input such as -0.5,
    // which gives -50; it then shows "00".
    return result + "00";
  }

}
