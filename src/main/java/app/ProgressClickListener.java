/*
 * Turns a button click into a module download run by ModuleInstaller.install, showing each session
 * update as a percentage on the bar and its label. The button stays disabled while a download
 * runs. It is enabled again when the session reports FAILED or when startInstall itself fails, so
 * the user can retry.
 */
package app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

/** The download dialog's Download button: starts the install and shows its progress; the dialog closes once the module is in. */
public final class ProgressClickListener implements View.OnClickListener {
    public final ModuleInstaller installer;
    public final TextView downloadButton;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final AlertDialog dialog;

    public ProgressClickListener(ModuleInstaller installer, TextView downloadButton, ProgressBar progressBar, TextView progressText, AlertDialog dialog) {
        this.installer = installer;
        this.downloadButton = downloadButton;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        downloadButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressText.setText("0%");
        installer.install(state -> {
            long total = state.totalBytesToDownload();
            // Works the percent out from bytes. For example, 3 of 12 MB gives 100*3/12 = 25, and
            // while the total is still unknown (0) it shows 0. Multiplying first, in long
            // arithmetic, stops integer division from turning every partial value into 0.
            int percent = total > 0 ? (int) (100 * state.bytesDownloaded() / total) : 0;
            progressBar.setProgress(percent);
            progressText.setText(percent + "%");
            if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                dialog.dismiss();
            } else if (state.status() == SplitInstallSessionStatus.FAILED) {
                progressText.setText("Download failed (" + state.errorCode() + ")");
                downloadButton.setEnabled(true);
            }
        }).addOnFailureListener(e -> {
            progressText.setText("Download failed: " + e.getMessage());
            downloadButton.setEnabled(true);
        });
    }
}
