/*
 * Decides from a per-tag counter and a total counter whether the survey is due, and opens the
 * survey screen for an activity.
 */
package app.config

import android.app.Activity
import app.api.TagCounterStore
import app.error.appName
import app.error.appResources
import fr.torrolix.romeairportbus.R

class SurveyPrompter {

    /**
     * Must be assigned before isSurveyDue, or the lateinit access throws.
     */
    lateinit var tickCounterRepository: TagCounterStore;

    val surveyTag: String
        get() = "tag_every_30_tickets"

    /**
     * Returns true once the total is at least 30 past the tag's count; for example, tag 10 and
     * total 45 gives 35. A -1 count becomes 0 and a count above the total is recorded again, and
     * both return false.
     */
    fun isSurveyDue(tagName: String): Boolean {
        val lastCountForTag: Long = tickCounterRepository.getCountForTag(tagName)
        val countForAll: Long = tickCounterRepository.getCount()

        if (lastCountForTag == -1L) {
            tickCounterRepository.setCountForTag(tagName, 0L)
        } else if (lastCountForTag > countForAll) {
            tickCounterRepository.recordCountForTag(tagName)
        } else if (countForAll - lastCountForTag >= 30) {
            return true
        }

        return false
    }

    /**
     * Both calls take the same two values, and any exception is only logged.
     */
    fun showSurvey(activity: Activity) {
        try {
            val surveyMonkeySdk =
                com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey()
            surveyMonkeySdk.onStart(activity, appName, 186, appResources.getString(R.string.configuration_survey_monkey_hash))

            surveyMonkeySdk.startSMFeedbackActivityForResult(activity, 186, appResources.getString(R.string.configuration_survey_monkey_hash))
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
    }

    companion object
}
