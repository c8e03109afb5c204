package com.ixtazo.gdshopping.gdshoping.utils;

/**
 * EventBus event: a "what" code (1 cart changed, 2 logged in, 3 logged out, ...) and an optional text.
 */
public class CommonEvent {
    private final int mWhat;
    public final String msg;

    public CommonEvent(int what) {
        this(what, null);
    }

    public CommonEvent(int what, String msg) {
        mWhat = what;
        this.msg = msg;
    }

    public int getWhat() {
        return mWhat;
    }
}
