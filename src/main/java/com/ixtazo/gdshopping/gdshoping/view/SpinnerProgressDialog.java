/*
 * Builds the dialog entirely in code, without a layout resource.
 */
package com.ixtazo.gdshopping.gdshoping.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading indicator: a title-less dialog holding a spinning ProgressBar.
 */
public class SpinnerProgressDialog extends Dialog {

    public SpinnerProgressDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, because the window rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // The transparent background leaves only the spinner visible instead of the dialog's
        // default frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
