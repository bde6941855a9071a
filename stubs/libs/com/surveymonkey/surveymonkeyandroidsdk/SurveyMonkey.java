// Stand-in for the SurveyMonkey Android SDK (com.surveymonkey:surveymonkey-android-sdk), which is not
// served here: only the members app/config/SurveyPrompter.kt calls. No intercept prompt is scheduled; the
// feedback step opens the survey's web page for a result, as the SDK's feedback screen shows that page.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SurveyMonkey {

    /** The real SDK schedules its intercept prompt for the survey; here nothing is scheduled. */
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash) {
    }

    /** Opens the survey named by its hash; the answer comes back to the activity under requestCode. */
    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash) {
        activity.startActivityForResult(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.surveymonkey.com/r/" + Uri.encode(surveyHash))), requestCode);
    }
}
