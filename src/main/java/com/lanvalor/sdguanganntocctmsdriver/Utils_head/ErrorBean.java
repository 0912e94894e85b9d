package com.lanvalor.sdguanganntocctmsdriver.Utils_head;

/**
 * A failed request: the server's "msg" where it sent one, else null.
 */
public class ErrorBean {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
