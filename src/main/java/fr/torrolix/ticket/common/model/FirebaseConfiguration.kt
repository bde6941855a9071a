package fr.torrolix.ticket.common.model

/**
 * The Firebase project the sign-in service runs on, as read from the google_* string resources.
 */
class FirebaseConfiguration(
    val appId: String,
    val apiKey: String,
    val url: String,
    val storage_Bucket: String,
    val projectId: String,
    val projectNumber: String
)
