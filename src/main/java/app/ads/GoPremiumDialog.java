/*
 * Offers the premium upgrade and shows its price once the purchase offerings arrive. onCreate
 * binds the views, starts the offerings load with this dialog as the callback, and greys out the
 * upgrade button until onOfferingsReceived stores the offerings, fills the price text and enables
 * the button again. Tapping upgrade passes the stored offerings to the listener only if they have
 * loaded, and dismisses the dialog either way; close only dismisses.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.meldetix.timerwodapp.R;
import com.meldetix.timerwodapp.roomDb.QonversionHelper;
import com.qonversion.android.sdk.dto.offerings.QOffering;
import com.qonversion.android.sdk.dto.offerings.QOfferings;
import com.qonversion.android.sdk.dto.products.QProduct;

import androidx.core.content.res.ResourcesCompat;

import java.time.Period;
import java.util.Collection;

public final class GoPremiumDialog extends Dialog implements View.OnClickListener, OfferingsCallback {
    public View upgradeButton;
    public TextView titleView;
    public View closeButton;
    /**
     * Null until onOfferingsReceived runs; onClick reads it to decide whether a purchase request
     * is sent.
     */
    public QOfferings offerings;
    public TextView priceTextView;
    public final GoPremiumDialogListener listener;


    public GoPremiumDialog(Context context, GoPremiumDialogListener goPremiumDialogListener) {
        super(context);
        g8.h_2.f(context, "context");
        g8.h_2.f(goPremiumDialogListener, "goPremiumDialogListener");
        this.listener = goPremiumDialogListener;
    }

    @Override
    public final void onClick(View view) {
        Integer clickedId = view != null ? view.getId() : null;
        int targetId = R.id.upgrade;
        if (clickedId != null && clickedId == targetId) {
            QOfferings loadedOfferings = this.offerings;
            // If the button is tapped before the offerings arrive, the dialog still closes but no
            // purchase request is sent.
            if (loadedOfferings != null) {
                this.listener.onPurchaseRequested(loadedOfferings);
            }

            this.dismiss();
        } else {
            targetId = R.id.close;
            if (clickedId != null && clickedId == targetId) {
                this.dismiss();
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.go_premium_dialog);
        View view = this.findViewById(R.id.price_text);
        g8.h_2.e(view, "findViewById(R.id.price_text)");
        this.priceTextView = (TextView)view;
        view = this.findViewById(R.id.title);
        g8.h_2.e(view, "findViewById(R.id.title)");
        this.titleView = (TextView)view;
        view = this.findViewById(R.id.close);
        g8.h_2.e(view, "findViewById(R.id.close)");
        this.closeButton = view;
        this.closeButton.setOnClickListener(this);
        view = this.findViewById(R.id.upgrade);
        g8.h_2.e(view, "findViewById(R.id.upgrade)");
        this.upgradeButton = view;
        // setOnClickListener makes a view clickable, so it must come before the
        // setClickable(false) below, or it would undo the disabling.
        this.upgradeButton.setOnClickListener(this);
        // If the callback runs before this call returns, offerings is already set and the check
        // below leaves the button as onOfferingsReceived left it; otherwise the button stays
        // disabled until the callback arrives.
        QonversionHelper.Actions.loadOffering(getContext(), this);
        // keep the upgrade button disabled until the offerings are loaded
        if (this.offerings==null){
            upgradeButton.setClickable(false);
            Resources resources = getContext().getResources();
            Resources.Theme theme = getContext().getTheme();
            int id = R.drawable.button_bg_gray;
            Drawable background = ResourcesCompat.getDrawable(resources, id, theme);
            upgradeButton.setBackground(background);
        }


        // Wraps the single W of the name in a font tag, so Html.fromHtml renders that letter in
        // its own colour.
        String titleHtml = "TimerWod".replace("W", "<font color='#64CBFF'>W</font>");
        TextView title = this.titleView;
        if (title!=null){
            title.setText(Html.fromHtml(titleHtml));
        }else {
            g8.h_2.j("title");
            throw null;
        }

    }

    @Override
    public void onOfferingsReceived(QOfferings
                                            loadedOfferings) {
        // onCreate must have run first, because this method writes to upgradeButton and
        // priceTextView, which are found there.
        g8.h_2.f(loadedOfferings, "offerings");
        this.offerings = loadedOfferings;
        QOffering mainOffering=loadedOfferings.getMain();

        if (mainOffering != null) {
            // With no main offering or an empty product list, the price text keeps its layout
            // value, but the button below is still enabled.
            if (!((Collection)mainOffering.getProducts()).isEmpty()) {
                SkuDetails skuDetail = ((QProduct)mainOffering.getProducts().get(0)).getSkuDetail();

                // Period.parse takes ISO-8601 text: "P7D" and "P1W" both give 7 days, but "P1M"
                // gives 0 because months are kept apart. A product without a trial period has no
                // text: it counts as 0 days.
                String trialPeriod = skuDetail != null ? skuDetail.a() : null;
                Period period = trialPeriod == null || trialPeriod.isEmpty() ? Period.ZERO : Period.parse(trialPeriod);
                g8.h_2.e(period, "parse(mainOffering.produ…uDetail?.freeTrialPeriod)");
                TextView priceText = this.priceTextView;
              if (priceText!=null){
                // The string resource gets two arguments, the first product's formatted price and
                // the trial length as a day count, so "P3D" passes "3".
                priceText.setText((CharSequence) this.getContext().getString(R.string.g_p_d_condition,((QProduct)mainOffering.getProducts().get(0)).getPrettyPrice(),String.valueOf(period.getDays())));

              }else {
                  g8.h_2.j("pricetext");
                  throw null;

              }

            }
        }
        // Runs whenever offerings arrive, whether or not a price could be shown, and switches the
        // button to its gold background and makes it clickable.
        upgradeButton.setClickable(true);
        Resources resources = getContext().getResources();
        Resources.Theme theme = getContext().getTheme();
        int id = R.drawable.button_bg_gold;
        Drawable background = ResourcesCompat.getDrawable(resources, id, theme);
        upgradeButton.setBackground(background);
    }

    /**
     * On failure nothing changes, so the upgrade button stays grey and unclickable and only close
     * has an effect.
     */
    @Override
    public void onOfferingsError() {
    }
}
