package View.Utility;

import java.util.EventObject;

/**
 * GPS event whose coordinates are optional; the two-argument constructor leaves them null.
 */
public class GpsEvent extends EventObject
{
    private Object gpsEventObject;
    private GPSCoordinates coordinates;
    
    /**
     * Konstruktor von GpsEvent
     * <br>
     * Erstellt ein Ereignis GPS-Koordinaten
     * 
     * @param	source				Object			Ereignisquelle
     * @param	gpsEventObject		Object			Ereignisobjekt
     */
    public GpsEvent(Object source, Object gpsEventObject)
    {
	super(source);
        this.gpsEventObject = gpsEventObject;
        // Receivers must check getCoordinates for null before using it.
        this.coordinates = null;
    }
    
    /**
     * Konstruktor von GpsEvent
     * <br>
     * Erstellt ein Ereignis GPS-Koordinaten
     * 
     * @param	source				Object			Ereignisquelle
     * @param	gpsEventObject		Object			Ereignisobjekt
     */
    public GpsEvent(Object source, Object gpsEventObject, GPSCoordinates coordinates)
    {
	super(source);
        this.gpsEventObject = gpsEventObject;
        this.coordinates = coordinates;
    }
    
    /**
     * getGpsEventObject-Methode für GpsEvent
     * <br>
     * Liefert das Ereignisobjekt des Ereignis
     * 
     * @return				Object			Ereignisobjekt
     */
    public Object getGpsEventObject()
    {
        return this.gpsEventObject;
    }
    
    /**
     * getCoordinates-Methode für GpsEvent
     * <br>
     * Liefert die GPS-Koordinaten des Ereignis
     * 
     * @return				GPSCoordinates			GPS-Koordinaten
     */
    public GPSCoordinates getCoordinates()
    {
        // May be null when the event was built without coordinates.
        return coordinates;
    }
}
