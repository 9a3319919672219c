/*
 * Holds the program's settings as a Properties singleton, read from program.properties in the
 * JVM's current directory (user.dir) and written back by saveProperties. It also hands out a
 * shared logger and database persistence managers. The logger is where caught exceptions are
 * recorded across the program. The persistence manager factory is created on first request and
 * reused, and each call returns a new manager from it.
 */
package Model.Properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * Program-wide settings, kept in program.properties in the working directory, with the program's
 * logger and its project database.
 */
public class ProgramProperties extends Properties {

    private static final String FILE_NAME = "program.properties";
    private static ProgramProperties instance;

    private final Logger logger = Logger.getLogger("GpsModul");
    private PersistenceManagerFactory pmf;

    private ProgramProperties() {
        File file = new File(getWorkingDirectory(), FILE_NAME);
        // Without the file the settings start empty. A read failure is logged rather than thrown,
        // so construction still succeeds.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                load(in);
            }
            catch (IOException ex) {
                loggException("ProgramProperties ProgramProperties Methode", ex);
            }
        }
    }

    public static synchronized ProgramProperties getInstance() {
        // The method is synchronized on the class, so two threads cannot create two instances.
        if (instance == null) {
            instance = new ProgramProperties();
        }
        return instance;
    }

    public String getWorkingDirectory() {
        return System.getProperty("user.dir");
    }

    public String getFileSepperator() {
        return File.separator;
    }

    public void saveProperties() throws IOException {
        // This overwrites the whole file with every current key. Properties.store puts the comment
        // line and a date line at its top.
        try (OutputStream out = new FileOutputStream(new File(getWorkingDirectory(), FILE_NAME))) {
            store(out, "-- Programmeinstellungen --");
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public void loggException(String where, Exception ex) {
        logger.log(Level.SEVERE, where, ex);
    }

    /**
     * The project database: one factory for the program, configured by the resource jdo.properties.
     */
    public synchronized PersistenceManager getPersistenceManager() {
        if (pmf == null) {
            // This runs once, under the method's lock, so all callers share one factory.
            pmf = JDOHelper.getPersistenceManagerFactory("jdo.properties");
        }
        return pmf.getPersistenceManager();
    }
}
