/*
 * Holds one logger entry: a GPS position, a serial number and an information text. The XmlElement
 * names on the getters set the tag names JAXB uses when entries are written to or read from XML.
 * Equality and hash code use only the serial number and the information.
 */
package View.LoggerTracking;

import View.Utility.GPSCoordinates;

import javax.xml.bind.annotation.XmlElement;

public class LoggerTrekking
{
	private GPSCoordinates	coordinats		= null;
	private int				serialnumber	= -1;
	private String			information		= "";

	public LoggerTrekking()
	{
		super();
		// A fresh coordinate object means a default-built entry never returns null from
		// getCoordinats, unless a setter later stores null.
		this.coordinats = new GPSCoordinates();
		this.serialnumber = -1;
		this.information = "";
	}

	public LoggerTrekking(GPSCoordinates coordinats, int serialnumber, String information)
	{
		super();
		this.coordinats = coordinats;
		this.serialnumber = serialnumber;
		this.information = information;
	}

	@XmlElement (name = "GPSCoordinates")
	public GPSCoordinates getCoordinats()
	{
		return coordinats;
	}

	@XmlElement (name = "Serialnumber")
	public int getSerialnumber()
	{
		return serialnumber;
	}

	@XmlElement (name = "Information")
	public String getInformation()
	{
		return information;
	}

	public void setCoordinats(GPSCoordinates coordinats)
	{
		this.coordinats = coordinats;
	}

	public void setSerialnumber(int serialnumber)
	{
		this.serialnumber = serialnumber;
	}

	public void setInformation(String information)
	{
		this.information = information;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Coordinates are ignored here: entries with serial 5 and text "A" at different positions
		// still compare equal.
		if (obj instanceof LoggerTrekking)
		{
			if (this.serialnumber == ((LoggerTrekking) obj).serialnumber)
			{
				if (this.information.equals(((LoggerTrekking) obj).information))
				{
					return true;
				} else
				{
					return false;
				}
			} else
			{
				return false;
			}
		} else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Built from the same fields as equals, so equal entries hash alike.
		return 31 * serialnumber + information.hashCode();
	}

}
