/*
 * Runs as a background thread that polls an open serial port, collects its bytes, and splits them
 * at CRLF into lines. Only lines that contain $GPGGA go on to the listener as SerialIoPortEvent
 * payloads. Callers stop it by setting the volatile stop flag and joining. While the port is
 * closed it sleeps 100 ms per turn.
 */
package Model.SerialIo;

import Model.com.SerialIo.SerialIoPortEvent;
import Model.com.SerialIo.SerialIoPortEventListener;

import Serialio.SerInputStream;
import Serialio.SerialPortLocal;

import java.io.IOException;
import java.util.Date;

public class SerialIoReaderGpsThread extends Thread {

	protected static final int DEFAULT_TIMEOUT = 500;

	private SerialPortLocal sPort;
	private SerialIoPortEventListener eventListener;
	private SerInputStream in;
	private Integer mutex;
	private volatile boolean stopThread;
	private byte[] sendingBuffer;
	private int loopTimeout;

	/**
	 * This form has no listener. Without setEventListener, complete lines are never forwarded or
	 * cut from the buffer.
	 */
	public SerialIoReaderGpsThread(SerialPortLocal sPort) {
		this.sPort = sPort;
		this.stopThread = false;
		this.mutex = new Integer(0);
		this.loopTimeout = DEFAULT_TIMEOUT;
	}

	public SerialIoReaderGpsThread(SerialPortLocal sPort, SerialIoPortEventListener eventListener) {
		this.sPort = sPort;
		this.stopThread = false;
		this.eventListener = eventListener;
		this.mutex = new Integer(0);
		this.loopTimeout = DEFAULT_TIMEOUT;
	}

	public void setStopThread(boolean stopThread) {
		this.stopThread = stopThread;
	}

	public void setEventListener(SerialIoPortEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setLoopTimeout(int milliSeconds) {
		this.loopTimeout = milliSeconds;
	}

	public boolean isStopThread() {
		return stopThread;
	}

	public SerialIoPortEventListener getEventListener() {
		return eventListener;
	}

	/**
	 * Each turn reads all available bytes and appends them to sendingBuffer. When the buffer holds
	 * "$G" and a CRLF, the part up to the first CRLF is removed. It is forwarded only if it
	 * contains $GPGGA.
	 */
	@Override
	public void run() {

		long timeStart = 0;
		int tmpCount = 0;

		try {
			// If the input stream can't be created, the flag makes the loop below never run, so
			// the thread ends at once.
			this.in = new SerInputStream(sPort);
		} catch (IOException streamEx) {
			this.stopThread = true;
		}

		// stopThread is set from another thread; it is volatile, so the loop sees the stop flag.
		while (!this.stopThread) {
			if (sPort != null && sPort.isOpen()) {
				try {
					synchronized (mutex) {

						tmpCount = this.in.available();

						// Everything here runs only when new bytes arrived, so a second buffered
						// line waits until more data comes.
						if (tmpCount > 0) {

							if (this.sendingBuffer == null) {
								this.sendingBuffer = new byte[tmpCount];
								this.in.read(this.sendingBuffer);
							} else {
								byte[] tmpBuf = new byte[tmpCount];
								this.in.read(tmpBuf);
								this.sendingBuffer = connectArrays(this.sendingBuffer, tmpBuf);
							}

							timeStart = new Date().getTime();
							// Warte auf Datenpaket
							String s = new String(this.sendingBuffer);
							int occ = countOccurrences(s, "$G");
							if (occ >= 1 && s.contains("\r\n")) {
								if (this.eventListener != null && this.sendingBuffer != null) {
									tmpCount = 0;
									
									int pos = s.indexOf("\r\n");
									
									// Example: for "$GPRMC...\r\n$GPGGA...\r\n", this pass drops
									// the RMC line without an event and keeps the GGA line for a
									// later pass.
									if(pos > -1 && pos + 2 <= s.length()){
										String tmp = s.substring(0, pos+2);
										if(tmp.indexOf("$GPGGA") > -1){
										this.eventListener.serialEvent(
												new SerialIoPortEvent(this, tmp.getBytes().length, tmp.getBytes()));
										}
										this.sendingBuffer = s.substring(pos+2, s.length()).getBytes();
									}
								}
							} else {
								if ((new Date().getTime() - timeStart) > this.loopTimeout) {
									this.sendingBuffer = null;
									tmpCount = 0;
								} else {
									// With no complete line yet, a buffer over 300 bytes is thrown
									// away so noise without line ends can't grow it without limit.
									if (this.sendingBuffer.length > 300) {
										this.sendingBuffer = null;
										tmpCount = 0;
									}
								}
							}
						}
					}
				} catch (IOException ex) {
					// A read error drops the partial buffer, and the loop continues.
					ex.printStackTrace();
					this.sendingBuffer = null;
					tmpCount = 0;
				}
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException sleepEx) {
					sleepEx.printStackTrace();
					this.sendingBuffer = null;
					tmpCount = 0;
				}
			}

		}

	}

	private byte[] connectArrays(byte[] array1, byte[] array2) {
		byte[] result = new byte[array1.length + array2.length];
		System.arraycopy(array1, 0, result, 0, array1.length);
		System.arraycopy(array2, 0, result, array1.length, array2.length);
		return result;
	}

	/**
	 * Counts positions where the first two characters of needle match. Only those two are
	 * compared, so "$GPGGA,...$GPRMC" with "$G" gives 2, and a one-character needle always gives
	 * 0.
	 */
	private static int countOccurrences(String haystack, String needle) {
		int count = 0;
		for (int i = 0; i < haystack.length(); i++) {
			if (haystack.charAt(i) == needle.charAt(0)) {
				if (i + 1 < haystack.length() && needle.length() > 1) {
					if (haystack.charAt(i + 1) == needle.charAt(1)) {
						count++;
					}

				}
			}
		}
		return count;
	}

}
