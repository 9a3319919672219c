package View.LoggerTracking;

/**
 * Receives the loggers entered in the add dialog.
 */
public interface LoggerTrekkingListener {

    void trekkingEvent(LoggerTrekkingEvent e);
}
