package com.obraren.sceneadsdk.support.functions.common;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;

/**
 * A failed call as the functions report it: the server's code and message, or -1 and the error's
 * message when no reply was read.
 */
public class CommonResp {
    private int code;
    private String msg;

    public static CommonResp dealByVolleyError(VolleyError error) {
        CommonResp resp = new CommonResp();
        // Only StarbabaServerError carries a server code. Refused connections, timeouts and parse
        // errors all map to -1.
        if (error instanceof StarbabaServerError) {
            resp.code = ((StarbabaServerError) error).getErrorCode();
        } else {
            resp.code = -1;
        }
        // The message is kept either way, e.g. "connection refused" from a plain VolleyError.
        resp.msg = error.getMessage();
        return resp;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
