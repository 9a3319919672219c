package Model.ComGps;

import Model.Properties.ProgramProperties;
import Model.com.SerialParameters;

/**
 * Klasse, die als Container dient,
 * und alle Parameter für die serielle Schnittstelle 
 * für die GPS Maus hält.
 * 
 */
 public class SerialParametersGPSMaus extends SerialParameters 
 {
 	/**
  * Standartkonstruktor, der die Parameter aus den Programmeigenen Propertys abruft.
  *
  */
 public  SerialParametersGPSMaus () 
   {
   // Each parameter falls back to a fixed default when its key is absent: port " ", 4800 baud, no
   // flow control, parity 0, 8 data bits, 1 stop bit.
   super();
   //commPortname
   if (!ProgramProperties.getInstance().containsKey("GPSMausCommPort"))
    super.setPortName(" ");
   else
    super.setPortName(ProgramProperties.getInstance().get("GPSMausCommPort").toString());
    
   //baud
   if (!ProgramProperties.getInstance().containsKey("GPSMausBaud"))
    super.setBaudRate(4800);
   else
    super.setBaudRate(ProgramProperties.getInstance().get("GPSMausBaud").toString());
    
   //flowcontrol
   if (!ProgramProperties.getInstance().containsKey("GPSMausFlowControl")) {
    super.setFlowControlIn(0);
    super.setFlowControlOut(0);
   }
   else {
    // One stored value sets both flow-control directions, so in and out always match for this
    // device.
    super.setFlowControlIn(ProgramProperties.getInstance().get("GPSMausFlowControl").toString());
    super.setFlowControlOut(ProgramProperties.getInstance().get("GPSMausFlowControl").toString());
   }
    
   //parity
   if (!ProgramProperties.getInstance().containsKey("GPSMausParity"))
    super.setParity(0);
   else
    super.setParity(ProgramProperties.getInstance().get("GPSMausParity").toString());
    
   //databit
   if (!ProgramProperties.getInstance().containsKey("GPSMausDataBits"))
    super.setDatabits(8);
   else
    super.setDatabits(ProgramProperties.getInstance().get("GPSMausDataBits").toString());
    
   //stopbit
   if (!ProgramProperties.getInstance().containsKey("GPSMausStopBits"))
    super.setStopbits(1);
   else
    super.setStopbits(ProgramProperties.getInstance().get("GPSMausStopBits").toString());
 
   }
	
	 /**
	  * Konstruktor mit allen Parametern für die Kommunikation über die GPS Maus
	  * @param portName Port
	  * @param baudRate Übertragungsgeschwindigkeit
	  * @param flowControlIn Übertragungsparameter
	  * @param flowControlOut Übertragungsparameter
	  * @param databits Übertragungsparameter
	  * @param stopbits Übertragungsparameter
	  * @param parity Benötigt für Prüfsumme
	  */
  public  SerialParametersGPSMaus (String portName,int baudRate,
        int flowControlIn, int flowControlOut, int databits, int stopbits,
      	int parity) 
 	{
		super (portName,baudRate,flowControlIn, flowControlOut, databits, stopbits, parity);
   }
 }
