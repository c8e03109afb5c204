package com.ixtazo.gdshopping.gdshoping.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing the given layout in the given theme; callers find its views and wire them.
 */
public class MySimpleDialog extends Dialog {

    public MySimpleDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
