// Stand-in for com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey (SurveyMonkey Android SDK), which is not
// served here: only the members the app calls. It shows no survey.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.app.Activity;

public class SurveyMonkey {
    public void onStart(Activity activity, String appName, int requestCode, String surveyHash) {
    }

    public void startSMFeedbackActivityForResult(Activity activity, int requestCode, String surveyHash) {
    }
}
