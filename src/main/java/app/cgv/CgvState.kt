package app.cgv

/**
 * States of the terms of use screen.
 */
sealed class CgvState {
    /**
     * Each load emits this with true first and with false after its result.
     */
    class Loading(val isLoading: Boolean) : CgvState()
    class ShowCgv(val textCgv: String?) : CgvState()
    class ShowError(val message: String? = null) : CgvState()
}
