/*
 * Builds and shows a dialog for the GPS mouse port settings, pre-filled from a
 * SerialParametersGPSMaus. setVisible(true) runs inside the constructor, so with a modal dialog
 * construction blocks until the user presses a button or closes the window. The commit button
 * writes the six choices under the GPSMaus keys of the ProgramProperties singleton and saves them
 * to its file. Either button disposes the dialog. All visible texts come from LocationTransform,
 * with German defaults.
 */
package View.GuiComm;

import Model.ComGps.SerialParametersGPSMaus;
import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for the COM port of the GPS mouse, shown by its constructor. OK stores the settings
 * in the program properties, Cancel only closes.
 */
public class GuiCom extends JDialog implements ActionListener {

    private static final String[] BAUD_RATES = {"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200"};

    private JTextField portName;
    private JComboBox<String> baudRate;
    private JComboBox<String> flowControl;
    private JComboBox<String> parity;
    private JComboBox<String> dataBits;
    private JComboBox<String> stopBits;
    private JButton commit;
    private JButton chancel;

    public GuiCom() {
        // The dialog has no owner and is modal, so this constructor returns only after the dialog
        // closes.
        this(null, true);
    }

    public GuiCom(JDialog owner, boolean modal) {
        super(owner, modal);
        jbInit();
    }

    private void jbInit() {
        LocationTransform lang = LocationTransform.getInstance();
        setTitle(lang.getLangValue("GpsModulComFrameText", "Com-Port Einstellungen"));
        SerialParametersGPSMaus parameters = new SerialParametersGPSMaus();

        portName = new JTextField(parameters.getPortName().trim(), 15);
        baudRate = new JComboBox<String>(BAUD_RATES);
        // setSelectedItem matches by string. A stored rate that is not in BAUD_RATES leaves the
        // first entry, 1200, selected.
        baudRate.setSelectedItem(String.valueOf(parameters.getBaudRate()));
        // flow control and parity are stored as the index of their choice
        flowControl = new JComboBox<String>(new String[] {lang.getLangValue("GpsModulComNone", "Keine"), "RTS/CTS", "XON/XOFF"});
        // The stored int is used directly as the index: 0 is none, 1 is RTS/CTS and 2 is XON/XOFF.
        // A value below -1 or above 2 makes setSelectedIndex throw IllegalArgumentException.
        flowControl.setSelectedIndex(parameters.getFlowControlIn());
        parity = new JComboBox<String>(new String[] {lang.getLangValue("GpsModulComNone", "Keine"),
                lang.getLangValue("GpsModulComParityOdd", "Ungerade"), lang.getLangValue("GpsModulComParityEven", "Gerade")});
        // The parity choices are ordered none, odd, even, and the choice is saved back as that
        // index.
        parity.setSelectedIndex(parameters.getParity());
        dataBits = new JComboBox<String>(new String[] {"5", "6", "7", "8"});
        dataBits.setSelectedItem(String.valueOf(parameters.getDatabits()));
        stopBits = new JComboBox<String>(new String[] {"1", "2"});
        stopBits.setSelectedItem(String.valueOf(parameters.getStopbits()));

        // Zero rows with two columns lets the grid add one row per label and field pair.
        JPanel fields = new JPanel(new GridLayout(0, 2, 10, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        fields.add(new JLabel(lang.getLangValue("GpsModulComPortName", "Port:")));
        fields.add(portName);
        fields.add(new JLabel(lang.getLangValue("GpsModulComBaud", "Baudrate:")));
        fields.add(baudRate);
        fields.add(new JLabel(lang.getLangValue("GpsModulComFlowControl", "Flusskontrolle:")));
        fields.add(flowControl);
        fields.add(new JLabel(lang.getLangValue("GpsModulComParity", "Parität:")));
        fields.add(parity);
        fields.add(new JLabel(lang.getLangValue("GpsModulComDataBits", "Datenbits:")));
        fields.add(dataBits);
        fields.add(new JLabel(lang.getLangValue("GpsModulComStopBits", "Stoppbits:")));
        fields.add(stopBits);

        commit = new JButton(lang.getLangValue("GpsModulKoordButCommit", "Übernehmen"));
        commit.addActionListener(this);
        chancel = new JButton(lang.getLangValue("GpsModulKoordButChancel", "Abbrechen"));
        chancel.addActionListener(this);
        JPanel buttonPan = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        buttonPan.add(commit);
        buttonPan.add(chancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttonPan, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // With a null owner the dialog is centred on the screen.
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == commit) {
            ProgramProperties properties = ProgramProperties.getInstance();
            // Flow control and parity are stored as indices. The port is stored as trimmed text,
            // and the other three as their displayed text.
            properties.setProperty("GPSMausCommPort", portName.getText().trim());
            properties.setProperty("GPSMausBaud", baudRate.getSelectedItem().toString());
            properties.setProperty("GPSMausFlowControl", String.valueOf(flowControl.getSelectedIndex()));
            properties.setProperty("GPSMausParity", String.valueOf(parity.getSelectedIndex()));
            properties.setProperty("GPSMausDataBits", dataBits.getSelectedItem().toString());
            properties.setProperty("GPSMausStopBits", stopBits.getSelectedItem().toString());
            try {
                properties.saveProperties();
            }
            catch (IOException ex) {
                // A failed save is only logged. The new values stay in memory for this run and the
                // dialog still closes.
                properties.loggException("GuiCom actionPerformed", ex);
            }
        }
        // Both buttons reach this line, so the cancel button just closes without touching the
        // properties.
        dispose();
    }
}
