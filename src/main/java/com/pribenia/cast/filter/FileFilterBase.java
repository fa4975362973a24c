package com.pribenia.cast.filter;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Filters
 */
public abstract class FileFilterBase {

    /**
     * Extensions to filter with
     */
    protected List<String> extensions;

    /**
     * Constructor
     * @param extensions
     */
    public FileFilterBase(String[] extensions) {
        // The list keeps insertion order. A null array leaves it empty, and then filter() returns
        // its input unchanged.
        this.extensions = new LinkedList<String>();
        this.addExtensions(extensions);
    }

    /**
     * Add extensions to list of extensions to filter with
     * @param extensions
     */
    protected void addExtensions(String[] extensions) {
        if (extensions != null) {
            for (String ext : extensions) {
                this.extensions.add(ext);
            }
        }
    }

    /**
     * Filter an array of files
     * @param files to filter
     * @return filtered list of files
     */
    public File[] filter(File[] files) {
        // With no extensions every file passes, and the same array object is returned rather than
        // a copy.
        if(this.extensions.size()>0) {
            int accepted = 0;
            // Accepted files are packed to the front of the caller's array in place, which
            // overwrites its contents. The copy then trims it to the accepted count.
            for(int i=0;i<files.length;i++) {
                if(this.accept(files[i])) {
                    files[accepted] = files[i];
                    accepted++;
                }
            }
            return Arrays.copyOf(files, accepted);
        }
        return files;
    }

    /**
     * Check if a file should be accepted
     * @param file to check
     * @return if the file should be accepted or not
     */
    protected abstract boolean accept(File file);

}
