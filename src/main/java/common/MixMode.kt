package common

/** How MIXActivity was opened (extra "MixMode"): build and play a mix, or build one to save. */
enum class MixMode {
    PLAY,
    SAVE
}
