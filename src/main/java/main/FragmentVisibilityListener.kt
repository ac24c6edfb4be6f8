package main

/** A tab fragment that MainActivity tells when its tab is shown. */
interface FragmentVisibilityListener {
    fun onFragmentVisible()
}
