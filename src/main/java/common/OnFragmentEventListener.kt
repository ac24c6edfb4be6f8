package common

/**
 * What a tab fragment needs from its host activity (MainActivity): the fragments refuse to attach
 * to any other host. MainActivity names it ActivityCallbacks.
 */
interface OnFragmentEventListener
