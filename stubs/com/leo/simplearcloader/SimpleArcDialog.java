// Stand-in for the SimpleArcLoader dialog, served by no registry here: shows a spinner.
package com.leo.simplearcloader;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SimpleArcDialog extends Dialog
{
    public SimpleArcDialog(Context context)
    {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
