package com.lanvalor.sdguanganntocctmsdriver.Utils_head;

/**
 * The backend's addresses: the backend stand-in (stubs/server/backend) on this machine.
 */
public class HttpPath {

    public static final String HOST = "http://localhost:8086";

    /** Multipart upload of one picture, part "file"; answers its reference in "data". */
    public static final String upload = HOST + "/upload";

    /** Recognition of an uploaded picture: query "image" and "ocrType". */
    public static final String OCR = HOST + "/ocr";
}
