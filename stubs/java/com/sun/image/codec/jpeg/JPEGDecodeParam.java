/*
 * Stand-in for the JDK 6 interface com.sun.image.codec.jpeg.JPEGDecodeParam, which later JDKs
 * dropped. metadata-extractor 2.4.0-beta-1 names it in one overload of
 * JpegMetadataReader.readMetadata, so javac needs the type to resolve the calls that pass a File.
 * It is empty and nothing uses it at run time.
 */
package com.sun.image.codec.jpeg;

public interface JPEGDecodeParam {
}
