package payment

/** Which paywall PaymentActivity shows: the plan cards, or the one-time offer at 50% or 65% off. */
enum class OfferType {
    DEFAULT,
    YEARLY_50_PERCENTAGE_OFF,
    YEARLY_65_PERCENTAGE_OFF
}
