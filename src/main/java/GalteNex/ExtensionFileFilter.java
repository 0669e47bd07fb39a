package GalteNex;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * ExtensionFileFilter.java
 * 
 * File filter for the file chooser: accepts folders and files with one of the given extensions,
 * in any case.
 *
 */
public class ExtensionFileFilter extends FileFilter {
    private final FileNameExtensionFilter filter;

    /**
     * Creates a new filter.
     * 
     * @param description Text shown in the file chooser.
     * @param extensions Accepted extensions without dot.
     */
    public ExtensionFileFilter(String description, String[] extensions) {
        filter = new FileNameExtensionFilter(description, extensions);
    }

    @Override
    public boolean accept(File f) {
        return filter.accept(f);
    }

    @Override
    public String getDescription() {
        return filter.getDescription();
    }
}
