/*
 * Loads the language texts once into a lazily created singleton and answers each lookup with the
 * caller's default when the key is absent. addItem remembers only one holder and key, replacing
 * any earlier pair. updateLastObject then writes the looked-up text into that holder, and the
 * holder keeps its current text when the key is missing.
 */
package Model.Language;

import Model.Properties.ProgramProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Program texts from the language resource language.properties; a key that is not there gives the
 * default of the caller.
 */
public class LocationTransform {

    private static LocationTransform instance;

    private final Properties texts = new Properties();
    private StringHolder lastHolder;
    private String lastKey;

    private LocationTransform() {
        // A missing resource leaves the table empty, so every lookup returns its default.
        try (InputStream in = LocationTransform.class.getClassLoader().getResourceAsStream("language.properties")) {
            if (in != null) {
                // The stream is read as UTF-8 rather than the ISO-8859-1 that
                // Properties.load(InputStream) uses, so umlauts in the file come through intact.
                texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        catch (IOException ex) {
            ProgramProperties.getInstance().loggException("LocationTransform LocationTransform Methode", ex);
        }
    }

    public static synchronized LocationTransform getInstance() {
        if (instance == null) {
            instance = new LocationTransform();
        }
        return instance;
    }

    public String getLangValue(String key, String defaultValue) {
        return texts.getProperty(key, defaultValue);
    }

    public void addItem(StringHolder holder, String key) {
        lastHolder = holder;
        lastKey = key;
    }

    /**
     * Gives the holder added last the text of its key.
     */
    public void updateLastObject() {
        if (lastHolder != null) {
            lastHolder.setText(getLangValue(lastKey, lastHolder.getText()));
        }
    }
}
