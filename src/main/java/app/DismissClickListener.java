package app;

import android.app.AlertDialog;
import android.view.View;

/** The download dialog's Cancel button: stops a running download and closes the dialog. */
public final class DismissClickListener implements View.OnClickListener {
    public final ModuleInstaller installer;
    public final int kind;
    public final AlertDialog dialog;

    public DismissClickListener(ModuleInstaller installer, int kind, AlertDialog dialog) {
        this.installer = installer;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        installer.cancel();
        dialog.dismiss();
    }
}
