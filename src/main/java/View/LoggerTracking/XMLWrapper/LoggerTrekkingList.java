package View.LoggerTracking.XMLWrapper;

import View.LoggerTracking.LoggerTrekking;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB root wrapper; the file holds one LoggerTrekkingList element around the entries.
 */
@XmlRootElement (name = "LoggerTrekkingList")
public class LoggerTrekkingList
{
	private List<LoggerTrekking> loggerTrekkingList;
	
	/**
	 * Konstruktor von LoggerTrekkingList
	 * <br>
	 * Erstellt ein LoggerTrekkingList-Objekt
	 */
	public LoggerTrekkingList()
	{
	}

	public List<LoggerTrekking> getLoggerTrekkingList() 
	{
		return loggerTrekkingList;
	}
	
	/**
	 * setLoggerTrekkingList-Methode für LoggerTrekkingList
	 * <br>
	 * Setzt die gelesenen Logger-Daten in ein Array
	 * 
	 * @param	loggerTrekkingList		List<LoggerTrekking>		Array mit Logger-Objekten
	 */
	public void setLoggerTrekkingList(List<LoggerTrekking> loggerTrekkingList) 
	{
		this.loggerTrekkingList = loggerTrekkingList;
	}
	
	/**
	 * setLoggerTrekkingList-Methode für LoggerTrekkingList
	 * <br>
	 * Setzt die gelesenen Logger-Daten in ein Array
	 * 
	 * @param	loggerTrekkingList		Object[]		Array mit Logger-Objekten
	 */
	public void setLoggerTrekkingList(Object[] loggerTrekkingList)
	{
		// Entries are appended to any existing list, so calling this twice accumulates both
		// arrays.
		if(this.loggerTrekkingList == null)
		{
			this.loggerTrekkingList = new LinkedList<LoggerTrekking>();
		}
		if(loggerTrekkingList != null)
		{
			for(int i = 0; i < loggerTrekkingList.length; i++)
			{
				// Every element must be a LoggerTrekking, otherwise the cast throws
				// ClassCastException.
				this.loggerTrekkingList.add((LoggerTrekking)loggerTrekkingList[i]);
			}
		}
	}
}
