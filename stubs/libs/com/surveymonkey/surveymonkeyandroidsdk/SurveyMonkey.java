// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey:surveymonkey-android-sdk), which is not
// served here: only the members app/config/SurveyPrompter.kt calls. It shows nothing real: no survey
// is fetched and no feedback activity is started.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;

public class SurveyMonkey {

    /** The real SDK schedules its intercept prompt for the survey; here nothing is scheduled. */
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash) {
    }

    /** The real SDK opens the survey in its own activity; here no activity is started. */
    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash) {
    }
}
