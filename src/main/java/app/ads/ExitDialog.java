/*
 * Asks the user to confirm leaving, with a title and subtitle given by the caller. The texts are
 * stored in the constructor but applied only in onCreate, after the layout is set and its views
 * are found, because the views do not exist before then. OK reports to the listener and Cancel
 * closes the dialog.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldetix.timerwodapp.R;

public final class ExitDialog extends Dialog implements View.OnClickListener {
    public TextView titleView;
    public TextView subTitleView;
    public View okButton;
    public View cancelButton;
    public final ExitDialogListener listener;
    public final String titleText;
    public final String subTitleText;

    public ExitDialog(Context context, ExitDialogListener exitDialogListener,String titleText, String subTitleText) {

        super(context);
        g8.h_2.f(context, "context");
        g8.h_2.f(exitDialogListener, "exitDialogListener");
        this.listener = exitDialogListener;
        this.titleText=titleText;
        this.subTitleText=subTitleText;
    }

    @Override
    public final void onClick(View view) {
        // A null view leaves clickedId null, so neither branch runs and the click is ignored.
        Integer clickedId = view != null ? view.getId() : null;
        int targetId = R.id.ok;
        if (clickedId != null && clickedId == targetId) {
            // The dialog is not dismissed here; it stays open unless the listener closes it.
            this.listener.onExitConfirmed();
        } else {
            targetId = R.id.cancel;
            if (clickedId != null && clickedId == targetId) {
                this.dismiss();
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.exit_dialog);
        // A tap outside the dialog does not close it, so a stray touch cannot skip the choice.
        this.setCanceledOnTouchOutside(false);
        View view = this.findViewById(R.id.title);
        g8.h_2.e(view, "findViewById(R.id.title)");
        this.titleView = (TextView)view;
        view = this.findViewById(R.id.sub_title);
        g8.h_2.e(view, "findViewById(R.id.sub_title)");
        this.subTitleView = (TextView)view;
        view = this.findViewById(R.id.ok);
        g8.h_2.e(view, "findViewById(R.id.ok)");
        this.okButton = view;
        // Both buttons share this dialog as their listener; onClick tells them apart by view id.
        this.okButton.setOnClickListener(this);
        view = this.findViewById(R.id.cancel);
        g8.h_2.e(view, "findViewById(R.id.cancel)");
        this.cancelButton = view;
        this.cancelButton.setOnClickListener(this);
        // Runs last, once titleView and subTitleView have been found, so the text from the
        // constructor lands on views that exist.
        this.titleView.setText(titleText);
        this.subTitleView.setText(subTitleText);

    }
}
