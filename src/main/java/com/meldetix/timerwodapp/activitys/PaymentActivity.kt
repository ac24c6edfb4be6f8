/*
 * Shows a paywall that is either a three-plan chooser or a one-time discount offer, and starts
 * purchase work on background threads. onCreate binds the views and picks the layout and offerType
 * from a stored flag or MyApplication.billingState. It puts the matching continue button into a
 * disabled loading state, then starts PaymentRunnable with mode 0. Card taps go through onClick to
 * selectPlanCard, which fills selectedOffer and selectedProductId from startOffer, endOffer or
 * unlimitedOffer; the continue buttons start PaymentRunnable with mode 1 or 2 only once
 * selectedOffer is non-null. hideProgressTask undoes the loading state for the current offerType,
 * and onDestroy drops any pending run of it from mainHandler.
 */
package com.meldetix.timerwodapp.activitys

import com.qonversion.android.sdk.dto.offerings.QOffering

import androidx.preference.PreferenceManager

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.OnApplyWindowInsetsListener
import com.meldetix.timerwodapp.MyApplication
import com.meldetix.timerwodapp.OverLineTextView
import com.meldetix.timerwodapp.R
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics

import androidx.core.content.ContextCompat

import com.google.firebase.analytics.ktx.analytics

import com.google.firebase.ktx.Firebase

import androidx.core.view.ViewCompat
import androidx.core.content.res.ResourcesCompat

import payment.PaymentRunnable

import payment.OfferType

/**
 * The suppression covers the deprecated platform calls used below, such as Html.fromHtml(String),
 * onBackPressed and overridePendingTransition.
 */
@Suppress("DEPRECATION")
class PaymentActivity : BaseActivity(), View.OnClickListener {
    /**
     * The lateinit views, public or private, are bound in onCreate; reading any of them before
     * setContentView and findViewById have run throws UninitializedPropertyAccessException.
     */
    lateinit var closeButton: View
    lateinit var offerCloseButton: View
    private lateinit var paymentLayout: View
    private lateinit var offerLayout: View
    lateinit var offerContinueButton: View
    private lateinit var overlineTitle: OverLineTextView
    private lateinit var headerText: TextView
    lateinit var offerProgressFrame: View
    private lateinit var offerTitle: TextView
    private lateinit var offerSubTitle: TextView
    lateinit var offerDetailText: TextView
    /**
     * Its target is whichever continue button onCreate leaves visible, chosen by setTarget there
     * or in showOfferLayout, and hideProgressTask starts it.
     */
    lateinit var priceAnimator: AnimatorSet
    private lateinit var timerWodTitle: TextView
    lateinit var continueButton: View
    private lateinit var discountBadge: View
    private lateinit var discountContainer: View
    private lateinit var abTestLayout: View
    private lateinit var priceText: TextView
    private lateinit var dividerView: View
    private lateinit var cardStart: MaterialCardView
    private lateinit var cardEnd: MaterialCardView
    private lateinit var cardUnlimited: MaterialCardView
    private lateinit var monthTextEnd: TextView
    private lateinit var monthTextTopEnd: TextView
    private lateinit var monthTextTopStart: TextView
    private lateinit var monthIconTopUnlimited: ImageView
    private lateinit var monthTextUnlimited: TextView
    lateinit var priceTextUnlimited: TextView
    lateinit var priceTextStart: TextView
    lateinit var priceTextEnd: TextView
    private lateinit var priceTextPerMonthEnd: TextView
    private lateinit var footnoteText: TextView
    lateinit var progressFrame: View
    lateinit var paymentBackground: View
    private lateinit var monthTextStart: TextView

    /**
     * Null means no plan has been picked, and both continue handlers ignore taps until it is set.
     */
    var selectedOffer: QOffering? = null
    var selectedProductId: String? = null
    /**
     * These three offers are never assigned in this file; until they are set, tapping a card
     * leaves selectedOffer null and the continue buttons stay inert.
     */
    var startOffer: QOffering? = null
    var endOffer: QOffering? = null
    var unlimitedOffer: QOffering? = null
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Empty until onCreate fills it; selectPlanCard recolours the stroke of every card in it.
     */
    private var planCards: List<MaterialCardView> = emptyList()

    /**
     * Decides which close and continue buttons hideProgressTask restores; DEFAULT stands for the
     * plan chooser, any other value for the offer layout.
     */
    var offerType: OfferType = OfferType.DEFAULT
    /**
     * Runnables posted to this handler run on the main thread, where view changes must happen;
     * onDestroy removes hideProgressTask from it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment)
        val payment = findViewById<View?>(R.id.payment_activity_frame)
        // The screen is drawn under the system bars; their insets become the frame's padding.
        val paymentListener = OnApplyWindowInsetsListener { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // This padding replaces any padding the layout gave the frame, and returning the
            // insets unconsumed lets child views see them as well.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(payment, paymentListener)

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        closeButton = findViewById(R.id.close_button)
        offerCloseButton = findViewById(R.id.offer_close_button)
        offerLayout = findViewById(R.id.offer_container)
        paymentLayout = findViewById(R.id.payment_container)
        headerText = findViewById(R.id.headerText)
        offerDetailText = findViewById(R.id.offer_detail_title)
        offerTitle = findViewById(R.id.offer_title)
        offerSubTitle = findViewById(R.id.offer_sub_title)
        overlineTitle = findViewById(R.id.overline)
        offerContinueButton = findViewById(R.id.offer_continue_purchase_btn)

        abTestLayout = findViewById(R.id.ab_test_container)

        monthTextTopEnd = findViewById(R.id.end_month_number_top)
        monthTextTopStart = findViewById(R.id.start_month_number_top)
        monthIconTopUnlimited = findViewById(R.id.unlimited_month_icon_top)
        monthTextEnd = findViewById(R.id.plan_button_end_month_number)
        val infoText: TextView = findViewById(2131297370)
        monthTextUnlimited = findViewById(R.id.unlimited_month)
        priceTextUnlimited = findViewById(R.id.price_text_unlimited)
        monthTextStart = findViewById(R.id.plan_button_start_month_number)

        priceTextStart = findViewById(R.id.price_text_start)
        priceTextEnd = findViewById(R.id.price_text_end)

        footnoteText = findViewById(R.id.footnote_text)
        priceTextPerMonthEnd = findViewById(R.id.price_text_per_month_end)


        closeButton.setOnClickListener(this)
        offerCloseButton.setOnClickListener(this)
        offerContinueButton.setOnClickListener(this)


        timerWodTitle = findViewById(R.id.timer_wod_header_title)
        progressFrame = findViewById(R.id.progress_frame)
        offerProgressFrame = findViewById(R.id.offer_progress_frame)
        paymentBackground = findViewById(R.id.payment_background)
        continueButton = findViewById(R.id.continue_purchase_btn)
        continueButton.setOnClickListener(this)

        discountBadge = findViewById(R.id.discountBadge)
        discountContainer = findViewById(R.id.discountContainer)
        val discountText: TextView = findViewById(R.id.discountText)
        var buttonText = findViewById<TextView>(R.id.continue_button_text)

        cardStart = findViewById(R.id.card_start)
        cardStart.setOnClickListener(this)
        cardEnd = findViewById(R.id.card_end)
        cardEnd.setOnClickListener(this)
        cardUnlimited = findViewById(R.id.card_unlimited)
        cardUnlimited.setOnClickListener(this)
        priceText = findViewById(R.id.price_text)
        dividerView = findViewById(R.id.divider_view)

        planCards = listOf(cardStart, cardEnd, cardUnlimited)


        // Only the first "W" is wrapped in a font tag, so "TimerWod" renders with that single
        // letter coloured and the rest in the default text colour.
        var wod = "TimerWod"
        var insertString = "<font color='#64CBFF'>W</font>"
        wod = wod.replaceFirst("W", insertString)

        this.abTestLayout.visibility = View.GONE
        timerWodTitle.text = Html.fromHtml(wod)

        // The cast requires the animator resource to have a set as its root; any other root type
        // throws ClassCastException here.
        priceAnimator = AnimatorInflater.loadAnimator(
            this,
            R.animator.price_animator,
        ) as AnimatorSet

        // When this flag is true, billingState is not consulted and the 50 percent offer is always
        // shown.
        val isOneTimeOfferVisited = sharedPreferences.getBoolean(getString(R.string.one_time_offer_visited), false)

        if (isOneTimeOfferVisited) {
            offerType = OfferType.YEARLY_50_PERCENTAGE_OFF
            showOfferLayout()
            // The title is filled in after showOfferLayout because that method sets only the
            // subtitle, leaving the percentage to each branch.
            offerTitle.text = getString(R.string.percentage_off_offer_title, "50")
        } else {
            // billingState 6 gives the 50 percent offer, 2 gives the 65 percent offer, and any
            // other value gives the plan chooser; for example, with the flag unset and state 2,
            // offerType becomes YEARLY_65_PERCENTAGE_OFF and the title is formatted with "65".
            when (MyApplication.billingState) {
                6 -> {
                    offerType = OfferType.YEARLY_50_PERCENTAGE_OFF
                    showOfferLayout()
                    offerTitle.text = getString(R.string.percentage_off_offer_title, "50")
                }
                2 -> {
                    offerType = OfferType.YEARLY_65_PERCENTAGE_OFF
                    showOfferLayout()
                    offerTitle.text = getString(R.string.percentage_off_offer_title, "65")
                }
                else -> {
                    offerType = OfferType.DEFAULT
                    paymentLayout.visibility = View.VISIBLE
                    this.offerLayout.visibility = View.GONE
                    // This mirrors showOfferLayout for the plan chooser: the button is disabled,
                    // the progress frame is shown and the close button is hidden, which also makes
                    // onBackPressed ignore back until hideProgressTask shows it again.
                    priceAnimator.setTarget(continueButton)
                    continueButton.isClickable = false
                    continueButton.background = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.padding_button_btc,
                        theme
                    )
                    progressFrame.visibility = View.VISIBLE
                    paymentBackground.visibility = View.INVISIBLE
                    closeButton.visibility = View.GONE
                }
            }
        }

        // Started only after offerType and the visible layout are settled, on a new thread with
        // mode 0.
        Thread(PaymentRunnable(this, 0)).start()
    }

    /**
     * Puts the offer layout into its loading state; hiding offerCloseButton blocks the back key,
     * because onBackPressed checks its visibility.
     */
    private fun showOfferLayout() {
        this.paymentLayout.visibility = View.GONE
        this.offerLayout.visibility = View.VISIBLE
        priceAnimator.setTarget(offerContinueButton)
        offerContinueButton.isClickable = false
        offerContinueButton.background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.padding_button_btc,
            theme
        )
        offerProgressFrame.visibility = View.VISIBLE
        offerCloseButton.visibility = View.GONE
        offerSubTitle.text  = getString(R.string.one_time_offer_sub_title)
    }

    /**
     * Back works only while one of the close buttons is visible, so during loading or a running
     * purchase the key does nothing.
     */
    override fun onBackPressed() {
        if (this.closeButton.visibility == View.VISIBLE
            || this.offerCloseButton.visibility == View.VISIBLE) {
            super.onBackPressed()
            finish()
        }
    }

    /**
     * A null view gives a null id, which matches no branch, so the tap is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id){
            R.id.close_button -> onBackPressed()
            R.id.offer_close_button -> onBackPressed()
            // Mode 1 belongs to the offer layout; hiding offerCloseButton again blocks back until
            // hideProgressTask runs.
            R.id.offer_continue_purchase_btn -> {
                if (selectedOffer != null) {
                    val analytics: FirebaseAnalytics = Firebase.analytics
                    val eventName: String = this.getString(R.string.premium_one_time_offer_50)
                    analytics.a(Bundle(), eventName)
                    Thread(PaymentRunnable(this, 1)).start()
                    this.offerProgressFrame.visibility = View.VISIBLE
                    this.offerCloseButton.visibility = View.GONE
                }
            }
            R.id.card_start -> selectPlanCard(cardStart)
            R.id.card_end -> selectPlanCard(cardEnd)
            R.id.card_unlimited -> selectPlanCard(cardUnlimited)
            // Mode 2 belongs to the plan chooser, and it repeats the same loading state that
            // onCreate set for it.
            R.id.continue_purchase_btn -> {
                if (selectedOffer != null) {
                    val analytics: FirebaseAnalytics = Firebase.analytics
                    val eventName: String = this.getString(R.string.one_time_offer_checkout_flag)
                    analytics.a(Bundle(), eventName)
                    Thread(PaymentRunnable(this, 2)).start()
                    this.progressFrame.visibility = View.VISIBLE
                    this.paymentBackground.visibility = View.INVISIBLE
                    this.closeButton.visibility = View.GONE
                }
            }
        }

    }

    private fun selectPlanCard(selectedCard: MaterialCardView) {
        // The shared price line is hidden for the unlimited card and shown for the other two.
        this.priceText.visibility =
            if (selectedCard === cardUnlimited) View.INVISIBLE else View.VISIBLE

        if (selectedCard === cardStart) {
            this.selectedOffer = startOffer
            // Takes the storeID of the first product; the result is null if the offer or its
            // product list is null or the list is empty.
            this.selectedProductId = startOffer?.products?.firstOrNull()?.storeID
        } else if (selectedCard === cardEnd) {
            this.selectedOffer = endOffer
            // Picks the product whose qonversionID is "premium-1-year-ab-offer", or else the last
            // product; with products [a, b, c] and no match, index 2 gives c's storeID.
            this.selectedProductId = endOffer?.let { it.products?.get(findOfferIndex(it, "premium-1-year-ab-offer"))?.storeID }
        } else {
            // selectedProductId is not changed in this branch, so it keeps the value from any
            // earlier card choice.
            this.selectedOffer = unlimitedOffer
        }

        var activeColor = R.color.blue_1
        // The chosen card gets a blue_1 stroke and every other card gets blue_5; each pass
        // overwrites activeColor, so its starting value plays no part.
        for (card in planCards) {
            if (card === selectedCard) {
                activeColor = R.color.blue_1
            } else {
                activeColor = R.color.blue_5
            }
            card.strokeColor = ContextCompat.getColor(this,activeColor)
        }

        // Each label turns blue_1 when its card is the chosen one and white otherwise; only the
        // end card's per-month price uses blue_4 instead.
        monthIconTopUnlimited.setColorFilter(ContextCompat.getColor(this, if (this.cardUnlimited === selectedCard) R.color.blue_1 else R.color.white))
        monthTextTopStart.setTextColor(ContextCompat.getColor(this, if (this.cardStart === selectedCard) R.color.blue_1 else R.color.white))
        monthTextTopEnd.setTextColor(ContextCompat.getColor(this, if (this.cardEnd === selectedCard) R.color.blue_1 else R.color.white))
        monthTextUnlimited.setTextColor(ContextCompat.getColor(this, if (this.cardUnlimited === selectedCard) R.color.blue_1 else R.color.white))
        monthTextStart.setTextColor(ContextCompat.getColor(this, if (this.cardStart === selectedCard) R.color.blue_1 else R.color.white))
        monthTextEnd.setTextColor(ContextCompat.getColor(this, if (this.cardEnd === selectedCard) R.color.blue_1 else R.color.white))
        priceTextUnlimited.setTextColor(ContextCompat.getColor(this, if (this.cardUnlimited === selectedCard) R.color.blue_1 else R.color.white))
        priceTextStart.setTextColor(ContextCompat.getColor(this, if (this.cardStart === selectedCard) R.color.blue_1 else R.color.white))
        priceTextEnd.setTextColor(ContextCompat.getColor(this, if (this.cardEnd === selectedCard) R.color.blue_1 else R.color.white))
        priceTextPerMonthEnd.setTextColor(ContextCompat.getColor(this, if (this.cardEnd === selectedCard) R.color.blue_4 else R.color.white))

    }

    override fun onResume() {
        Log.d("devTest", "PaymentActivity  onResume")
        // Applies fade-in and fade-out animations to the pending window transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        super.onResume()
        // Keeps the display awake while this window is showing.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        val initialOfferIndex = 0

        // Falls back to the last offer when no offer has the given id
        fun findOfferIndex(offer: QOffering, productId: String): Int {
            val i = offer.products?.indexOfFirst { it.qonversionID == productId } ?: -1
            // indexOfFirst gives -1 when nothing matches, and a null product list also becomes -1
            // through the elvis; with three products and no match the result is 2, while a match
            // at position 1 returns 1.
            if (i == -1) {
                return offer.products!!.size - 1
            }
            return i
        }

        /**
         * Returns the storeID of the product whose qonversionID matches, or null when the list is
         * null or no product matches.
         */
        private fun findOfferProductId(offer: QOffering, productId: String): String? {
            val offerItems = offer.products ?: return null

            return offerItems.find { it.qonversionID == productId }?.storeID
        }
    }

    /**
     * Ends a load or a failed purchase: the progress frames go, the close buttons come back, the
     * continue buttons take taps again and the price animation draws the eye to them.
     */
    val hideProgressTask = Runnable {
        // The progress frames are hidden for both layouts, whichever one is visible.
        progressFrame.visibility = View.GONE
        offerProgressFrame.visibility = View.GONE
        paymentBackground.visibility = View.VISIBLE
        // The offerType chosen in onCreate decides whether the plan chooser's or the offer
        // layout's close and continue buttons come back.
        if (offerType == OfferType.DEFAULT) {
            closeButton.visibility = View.VISIBLE
            continueButton.isClickable = true
        } else {
            offerCloseButton.visibility = View.VISIBLE
            offerContinueButton.isClickable = true
        }
        // The animation plays on the button that setTarget picked in onCreate.
        priceAnimator.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending post of hideProgressTask so it cannot change views after the activity
        // is destroyed.
        mainHandler.removeCallbacks(hideProgressTask)
    }

}
