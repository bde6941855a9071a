package app.analytics

/**
 * The app's events and screens, handed to the analytics SDK started in App.
 */
object Analytics {
    fun track(event: AnalyticsEvent, params: AnalyticsEvent.ParamsBuilder) {
        analytics.Analytics.logEvent(event.eventName, params.build())
    }

    fun logEvent(event: AnalyticsEvent, params: AnalyticsEvent.ParamsBuilder) = track(event, params)

    fun trackScreen(screen: String, params: Map<String, String>) {
        analytics.Analytics.logEvent("Screen $screen", params)
    }

    fun logScreen(screen: String, params: Map<String, String>) = trackScreen(screen, params)
}
