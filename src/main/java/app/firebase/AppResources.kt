package app.firebase

import android.content.Context
import android.content.res.Resources

/** The application's resources and context, in the function form their callers use. */
fun getAppResources(): Resources = appResources

fun getApplicationResources(): Resources = appResources

fun getAppContext(): Context = appContext
