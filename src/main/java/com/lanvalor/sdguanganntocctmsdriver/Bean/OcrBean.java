/*
 * Holds one recognition answer: a status code, a message, and data giving the OCR type and the
 * image reference. Both classes are Serializable, so the whole answer can travel as an Intent
 * extra, and its fields are only read through getters.
 */
package com.lanvalor.sdguanganntocctmsdriver.Bean;

import java.io.Serializable;

/**
 * The whole OCR answer, handed back to the caller in the result Intent.
 */
public class OcrBean implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String ocrType;
        private String image;

        public String getOcrType() {
            return ocrType;
        }

        public String getImage() {
            return image;
        }
    }
}
