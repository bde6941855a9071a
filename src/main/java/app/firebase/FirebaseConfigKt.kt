/*
 * Gives module-wide access to the application context and its resources, and builds a
 * FirebaseConfiguration from six string resources that are looked up by name in the context's own
 * package at run time.
 */
@file:JvmName("FirebaseConfigKt")
package app.firebase

import android.content.Context
import android.content.res.Resources
import fr.torrolix.grandlac.App
import fr.torrolix.ticket.common.model.FirebaseConfiguration

internal val appResources: Resources get() = appContext.resources

/**
 * The non-null assertion throws a NullPointerException if the application context is null.
 */
internal val appContext get() = App.getContext().applicationContext!!

internal fun loadFirebaseConfiguration(context: Context): FirebaseConfiguration {
  // getIdentifier returns 0 when no resource has that name, and getString(0) then throws
  // Resources.NotFoundException; each of the six lookups follows this same pattern.
  val appIdRes = context.resources.getIdentifier("google_app_id", "string", context.packageName)
  val appId = context.getString(appIdRes)

  val apiKeyRes = context.resources.getIdentifier("google_api_key", "string", context.packageName)
  val apiKey = context.getString(apiKeyRes)

  val databaseUrlRes = context.resources.getIdentifier("firebase_database_url", "string", context.packageName)
  val databaseUrl = context.getString(databaseUrlRes)

  val projectIdRes = context.resources.getIdentifier("project_id", "string", context.packageName)
  val projectId = context.getString(projectIdRes)

  val senderIdRes = context.resources.getIdentifier("gcm_defaultSenderId", "string", context.packageName)
  val senderId = context.getString(senderIdRes)

  val storageBucketRes = context.resources.getIdentifier("google_storage_bucket", "string", context.packageName)
  val storageBucket = context.getString(storageBucketRes)

  return FirebaseConfiguration(appId, apiKey, databaseUrl, storageBucket, projectId, senderId)
}
