/*
 * Immutable holder for one file part: the filename, raw bytes and Content-Type that
 * MultipartRequest writes into the multipart body.
 */
package com.tordaza.network;

public final class MultipartFile {
    public final String fileName;
    public final byte[] content;
    public final String contentType;

    public MultipartFile(String fileName, byte[] content, String contentType) {
        this.fileName = fileName;
        this.content = content;
        this.contentType = contentType;
    }
}
