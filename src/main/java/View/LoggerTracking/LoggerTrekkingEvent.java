/*
 * Event that carries one LoggerTrekking entry next to the EventObject source, for listeners to
 * read through getEventObject.
 */
package View.LoggerTracking;

import java.util.EventObject;

public class LoggerTrekkingEvent extends EventObject
{
    private LoggerTrekking eventObject;
    
    public LoggerTrekkingEvent(Object source, LoggerTrekking eventObject)
    {
        super(source);
        this.eventObject = eventObject;
    }
    
    public LoggerTrekking getEventObject()
    {
        return this.eventObject;
    }
    
}
