package com.pribenia.cast.filter;

import java.io.File;

/**
 * Accepts directories and any file whose absolute path ends with one of the configured extensions.
 */
public abstract class ExtensionFilter extends FileFilterBase {

    /**
     * Constructor
     * @param extensions
     */
    public ExtensionFilter(String[] extensions) {
        super(extensions);
    }

    /**
     * Check if a file ends with one of the extensions; directories are always accepted
     * @param file to check
     * @return if the file should be accepted or not
     */
    @Override
    protected boolean accept(File file) {
        // Directories always pass, whatever the extensions are.
        if(!file.isDirectory()) {
            String name = file.getAbsolutePath();
            boolean result = false;
            for(int i=0;i<extensions.size();i++) {
                // A case-sensitive suffix test on the full path, so "A.MP4" does not match ".mp4".
                if(name.endsWith(this.extensions.get(i))) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return true;
    }

}
