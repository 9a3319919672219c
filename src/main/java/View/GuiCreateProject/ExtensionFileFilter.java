/*
 * A Swing file chooser uses this filter to decide which entries to list and what to show in its
 * filter box.
 */
package View.GuiCreateProject;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one file extension; folders are always shown.
 */
public class ExtensionFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    public ExtensionFileFilter(String extension, String description) {
        // The extension is stored with a leading dot and lower-cased. For example, "JPG" matches
        // photo.jpg but not a name such as photojpg.
        this.extension = "." + extension.toLowerCase();
        this.description = description;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
    }

    @Override
    public String getDescription() {
        return description;
    }
}
