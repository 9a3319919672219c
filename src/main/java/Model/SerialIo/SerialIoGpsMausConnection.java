/*
 * Turns serial bytes from a GPS receiver into position and signal-quality updates. openConnection
 * configures and opens the port and starts a SerialIoReaderGpsThread with this object as its
 * listener. The thread hands over complete lines that hold a $GPGGA sentence through serialEvent.
 * Each line is tokenized, so the location and a 0–4 signal level go to the shared GpsBerechnung
 * object. The coordinates, or null, go to one optional listener as a GpsEvent. closeConnection
 * drains and closes the port and stops the thread, waiting up to 500 ms.
 */
package Model.SerialIo;

import Model.ComGps.SerialConnectionException;
import Model.Properties.ProgramProperties;
import Model.com.SerialIo.SerialConfigWrapper;
import Model.com.SerialIo.SerialIoPortEvent;
import Model.com.SerialIo.SerialIoPortEventListener;
import Model.com.SerialParameterInterface;
import Model.compute.GpsBerechnung;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import View.Utility.GPSCoordinates;
import View.Utility.GpsEvent;
import View.Utility.GpsReciveEventInterface;

import java.io.IOException;
import java.util.StringTokenizer;

public class SerialIoGpsMausConnection implements SerialIoPortEventListener, SerialGpsMausConInterface {

	private SerialConfig serCfg;
	private SerialPortLocal sPort;

	private SerialIoReaderGpsThread bufferReader;
	private GpsBerechnung gpsObject;
	private GpsReciveEventInterface gpsStateChangeListener;

	/**
	 * Only builds the port configuration and an unopened port; nothing is read until
	 * openConnection is called.
	 */
	public SerialIoGpsMausConnection(SerialParameterInterface parameters, GpsBerechnung berechnungsKlasse) {
		this.serCfg = new SerialConfigWrapper(parameters).getSerialConfig();
		this.sPort = new SerialPortLocal();
		this.gpsObject = berechnungsKlasse;
		this.gpsStateChangeListener = null;
	}

	/**
	 * Maps the fix-quality and satellite-count fields of the first $GPGGA line into a signal level
	 * on gpsObject. The line must end in CRLF and have more than seven comma tokens, or the level
	 * is 0.
	 */
	private void parseGpsSignalState(String sentence) {
		int gpsState = 0;
		int satelits = 0;
		int index = sentence.indexOf("$GPGGA");
		if (index > -1) {
			sentence = sentence.substring(index, sentence.length());
			index = sentence.indexOf("$GPGGA");
		}
		int lineEnd = sentence.indexOf("\r\n");
		// Needs the CRLF after the header, so a sentence cut off mid-line gives level 0.
		if (index > -1 && lineEnd > index) {
			sentence = sentence.substring(index, lineEnd);
			StringTokenizer tokenizer = new StringTokenizer(sentence, ",");
			int count = tokenizer.countTokens();
			// StringTokenizer merges adjacent commas, so tokens 7 and 8 are the NMEA fix-quality
			// and satellite fields only when no earlier field is empty.
			if (count > 7) {
				count = 0;
				while (tokenizer.hasMoreTokens()) {
					sentence = tokenizer.nextToken();
					++count;
					try {
						// lesen status
						if (count == 7) {
							gpsState = Integer.parseInt(sentence);
						}

						// Anzahl Satelliten
						if (count == 8) {
							satelits = Integer.parseInt(sentence);
							break;
						}
					} catch (Exception ex) {
						this.gpsObject.setGpsSignalState(0);
					}

				}
				// setzen des Siginalstatus Gute - 4, Mittel - 3, Schlecht - 1
				if (gpsState > 0 && gpsState < 3) {

					if (satelits < 6) {
						switch (satelits) {
						case 0:
							this.gpsObject.setGpsSignalState(0);
							break;
						case 1:
							this.gpsObject.setGpsSignalState(1);
							break;
						case 2:
							this.gpsObject.setGpsSignalState(2);
							break;
						case 3:
							this.gpsObject.setGpsSignalState(3);
							break;
						case 4:
							this.gpsObject.setGpsSignalState(3);
							break;
						case 5:
							this.gpsObject.setGpsSignalState(4);
							break;
						default:
							this.gpsObject.setGpsSignalState(0);
							break;
						}
					} else {
						this.gpsObject.setGpsSignalState(4);
					}

				} else {
					this.gpsObject.setGpsSignalState(0);
				}

			} else {
				this.gpsObject.setGpsSignalState(0);
			}
		} else {
			if (this.gpsObject != null) {
				this.gpsObject.setGpsSignalState(0);
			}
		}

	}

	/**
	 * Returns the coordinates of the first $GPGGA sentence in the buffer, or null if there is
	 * none, it is shorter than 42 characters from the header on, or it can't be parsed. As a side
	 * effect it updates the signal level and the stored location.
	 */
	private GPSCoordinates parsInputBuffer(StringBuffer buffer) {
		String tmpstr = "";
		int index = buffer.toString().indexOf("$GPGGA");
		if (index > -1) {
			// Here 42 characters counts from the header, not from the buffer start. Below that
			// length tmpstr stays blank and the method returns null.
			if ((buffer.toString().length()) >= index + 42) {
				tmpstr = buffer.toString().substring(index);
				parseGpsSignalState(buffer.toString());
				// Fields are read from the header on; the whole buffer is cleared after a full read,
				// so any text after the first sentence is dropped.
				buffer.delete(0, buffer.toString().length());
			}

			tmpstr = tmpstr.trim();

			if (gpsObject != null && !tmpstr.equals("") && tmpstr.length() >= 42) {
				try {
					StringTokenizer token = new StringTokenizer(tmpstr, ",");
					String longitudeText = "";
					String longitudeDirection = "";
					String latitudeText = "";
					String latitudeDirection = "";
					String utc = "";

					// With six or fewer tokens the fields below stay unset, the parse fails, and
					// the catch logs it and returns null.
					if (token.countTokens() > 5) {
						token.nextToken();
						utc = token.nextToken(); // UTC
						latitudeText = token.nextToken(); // Latitude
						latitudeDirection = token.nextToken();
						longitudeText = token.nextToken(); // Longitude
						longitudeDirection = token.nextToken();
					}
					double latitude = Double.parseDouble(latitudeText);
					double longitude = Double.parseDouble(longitudeText);
					if (!longitudeText.contains(",") && !latitudeText.contains(",")) {
						// Longitude text goes first and latitude second, both as the raw NMEA text
						// rather than the parsed doubles.
						this.gpsObject.setzeStandort(longitudeText, latitudeText);
					}
					
					return new GPSCoordinates(longitude, longitudeDirection, latitude, latitudeDirection, utc);
				} catch (Exception e) {
					ProgramProperties.getInstance().loggException("SerialIoConnection parsInputBuffer", e);
				}
			}
		}
		return null;
	}

	/**
	 * Called from the reader thread, so the parsing and the listener callback run on that thread
	 * and not on the caller of openConnection.
	 */
	@Override
	public void serialEvent(SerialIoPortEvent serialPortEvent) {
		if (serialPortEvent.getBuffer() != null) {
			String tmp = new String(serialPortEvent.getBuffer());

			// A payload that is exactly the text warte is ignored and fires no event.
			if (!tmp.equals("warte")) {
				GPSCoordinates coordi = parsInputBuffer(new StringBuffer(tmp));
				if (this.gpsStateChangeListener != null) {
					// The event is sent even when parsing failed, with null coordinates, so
					// listeners must accept a null position.
					this.gpsStateChangeListener.gpsObjectHaseChanged(new GpsEvent(this, this.gpsObject, coordi));
				}
			}

		}
	}

	/**
	 * Throws SerialConnectionException if there is no port or config, or if opening fails. In the
	 * last two cases closeConnection runs first, so no half-open port or thread is left.
	 */
	@Override
	public void openConnection() throws SerialConnectionException {
		if (sPort != null) {

			if (serCfg != null) {

				// A reader from an earlier open gets up to 500 ms to stop, so two threads don't
				// read the same port.
				if (bufferReader != null && bufferReader.isAlive()) {
					this.bufferReader.setStopThread(true);
					try {
						this.bufferReader.join(500);
						bufferReader = null;
					} catch (InterruptedException ex) {
						ProgramProperties.getInstance().loggException("SerialIoConnection openConnection", ex);
					}
				}
				// The thread is created before the port opens but started only after the flushes.
				// Bytes received before the open are discarded instead of parsed.
				this.bufferReader = new SerialIoReaderGpsThread(this.sPort, this);
				sPort.setConfig(serCfg);

				try {
					sPort.open();
					sPort.setDTR(true);
					sPort.setTimeoutRx(40);
					sPort.setTimeoutTx(10);

					sPort.txDrain();
					sPort.txFlush();
					sPort.rxFlush();

					// A 200 ms loop timeout replaces the thread's 500 ms default.
					this.bufferReader.setLoopTimeout(200);
					bufferReader.start();

				} catch (Exception ex) {
					this.closeConnection();
					throw new SerialConnectionException("Opening fail on SerialPort! - " + ex.getMessage());
				}
			} else {
				this.closeConnection();
				throw new SerialConnectionException("No parameter available for the SerialPort!");
			}
		} else {
			throw new SerialConnectionException("No SerialPort-Object available!");
		}

	}

	@Override
	public void closeConnection() {
		if (sPort != null && sPort.isOpen()) {

			try {
				// The 20 ms pause comes before draining and closing. If any step throws, the
				// drain, flush and close sequence is tried once more, and only a failure of that
				// retry is logged.
				Thread.sleep(20);
				sPort.txDrain();
				sPort.rxFlush();
				sPort.txFlush();
				sPort.close();
			} catch (Exception ex) {
				try {
					sPort.txDrain();
					sPort.rxFlush();
					sPort.txFlush();
					sPort.close();
				} catch (IOException e) {
					ProgramProperties.getInstance().loggException("SerialIoConnection closeConnection", ex);
				}

			}
		}

		// The thread is stopped after the port is closed and gets up to 500 ms to finish. If the
		// wait is interrupted, the reference is kept.
		if (bufferReader != null && bufferReader.isAlive()) {
			this.bufferReader.setStopThread(true);
			try {
				this.bufferReader.join(500);
				bufferReader = null;
			} catch (InterruptedException ex) {
				if (ProgramProperties.getInstance().getLogger() != null) {
					ProgramProperties.getInstance().loggException("SerialIoConnection closeConnection", ex);
				}
			}
		}

	}

	@Override
	public boolean isOpen() {
		if (this.sPort != null) {
			return this.sPort.isOpen();
		}
		return false;
	}

	
	/**
	 * Holds one listener; a new call replaces the old one, and null stops GpsEvent delivery.
	 */
	public void setGpsStateChangeListener(GpsReciveEventInterface gpsStateChangeListener) {
		this.gpsStateChangeListener = gpsStateChangeListener;
	}

}
