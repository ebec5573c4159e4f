package com.shizhefei.view.largeimage.factory;

/**
 * Replacement for LargeImageView's file source (not served): the file that the view reads.
 */
public class FileBitmapDecoderFactory {
    /**
     * Only holds the path, where the library's factory builds a region decoder.
     */
    public final String path;

    public FileBitmapDecoderFactory(String path) {
        this.path = path;
    }
}
