package View.Utility;

import javax.xml.bind.annotation.XmlElement;

/**
 * Plain JAXB bean; longitude and latitude are stored as numbers, with direction letters kept in
 * separate strings.
 */
public class GPSCoordinates
{
	private double	longitude;
	private String	longitudeDirection;
	private double	latitude;
	private String	latitudeDirection;
	private String	utc;

	public GPSCoordinates()
	{
		super();
		// -1 marks unset coordinates in the default object and the table shows it as "-1.0".
		this.longitude = -1;
		this.longitudeDirection = "";
		this.latitude = -1;
		this.latitudeDirection = "";
		this.utc = "";
	}

	public GPSCoordinates(double longitude, String longitudeDirection, double latitude, String latitudeDirection, String utc)
	{
		super();
		this.longitude = longitude;
		this.longitudeDirection = longitudeDirection;
		this.latitude = latitude;
		this.latitudeDirection = latitudeDirection;
		this.utc = utc;
	}
    
    /**
     * Copy constructor; a null argument leaves the numbers at 0.0 and the strings null, unlike the
     * default constructor.
     */
    public GPSCoordinates(GPSCoordinates coordinates)
    {
	super();
	if(coordinates != null)
	{
	    this.longitude = coordinates.getLongitude();
	    this.longitudeDirection = coordinates.longitudeDirection;
	    this.latitude = coordinates.latitude;
	    this.latitudeDirection = coordinates.latitudeDirection;
	    this.utc = coordinates.utc;
	}
    }

	@XmlElement (name = "LongitudeDirection")
	public String getLongitudeDirection()
	{
		return longitudeDirection;
	}

	@XmlElement (name = "LatitudeDirection")
	public String getLatitudeDirection()
	{
		return latitudeDirection;
	}

	@XmlElement (name = "UTC")
	public String getUtc()
	{
		return utc;
	}

	@XmlElement (name = "Longitude")
	public double getLongitude()
	{
		return longitude;
	}

	@XmlElement (name = "Latitude")
	public double getLatitude()
	{
		return latitude;
	}

	/**
	 * setLongitude-Methode für GPSCoordinates
	 * <br>
	 * Setzt den Längengrad des Ereignis
	 * 
	 * @param	longitude		double	Längengrad
	 */
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * setLongitudeDirection-Methode für GPSCoordinates
	 * <br>
	 * Setzt die Richtung des Längengrad des Ereignis
	 * 
	 * @param	longitudeDirection		String	Richtung des Längengrad
	 */
	public void setLongitudeDirection(String longitudeDirection)
	{
		this.longitudeDirection = longitudeDirection;
	}

	/**
	 * setLatitude-Methode für GPSCoordinates
	 * <br>
	 * Setzt den Breitengrad des Ereignis
	 * 
	 * @param	latitude		double	Breitengrad
	 */
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	/**
	 * setLatitudeDirection-Methode für GPSCoordinates
	 * <br>
	 * Setzt die Richtung des Breitengrad des Ereignis
	 * 
	 * @param	latitudeDirection		String	Richtung des Breitengrad
	 */
	public void setLatitudeDirection(String latitudeDirection)
	{
		this.latitudeDirection = latitudeDirection;
	}

	/**
	 * setUtc-Methode für GPSCoordinates
	 * <br>
	 * Setzt die Uhrzeit des Ereignis
	 * 
	 * @param	utc		String	Uhrzeit des Ereignis
	 */
	public void setUtc(String utc)
	{
		this.utc = utc;
	}
	
	/**
	 * toString-Methode für GPSCoordinates
	 * <br>
	 * Überschreibung: liefert GPSCoordinates als String
	 */
	@Override
	public String toString()
	{
		String tmp = super.toString();
		// Output lists latitude before longitude, with each value joined to its direction by a
		// dash.
		tmp += " --> Coordinates: " + this.latitude + "-" + this.latitudeDirection + " | ";
		tmp += this.longitude + "-" + this.longitudeDirection + " | ";
		tmp += this.utc;
		return tmp;
	}
}
