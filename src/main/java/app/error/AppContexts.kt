package app.error

import android.content.Context
import android.view.View

/** The application context in the function form some screens use. */
fun getAppContext(): Context = appContext

fun View.gone() = setGone()

fun View.visible() = setVisible()
