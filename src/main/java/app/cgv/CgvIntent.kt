package app.cgv

import android.content.Context

sealed class CgvIntent {
    /**
     * Carries the Context used to check connectivity before the terms of use are fetched.
     */
    class LoadCgv(val context: Context) : CgvIntent()
}
