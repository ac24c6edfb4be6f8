package common

/** Names the main screen uses for classes the app has under other names. */
typealias ActivityCallbacks = OnFragmentEventListener
typealias InterstitialAdManager = app.ads.InterstitialManager
typealias SessionCallback = app.ads.ConfigRowListener
