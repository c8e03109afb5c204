package com.ixtazo.gdshopping.gdshoping.utils;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * A text request carrying its "what" code, which is also its cancel sign: adding a request cancels
 * the one still running with the same code.
 */
public class CommonRequest extends StringRequest {
    private final int mWhat;

    public CommonRequest(String url, int what, RequestMethod method) {
        super(url, method);
        mWhat = what;
        setCancelSign(what);
    }

    public int getWhat() {
        return mWhat;
    }
}
