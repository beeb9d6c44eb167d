// Stand-in for AdWords conversion tracking, an ad service that isn't rebuilt here: it logs what a
// report would send.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static final String TAG = "AdWordsConversion";

    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.i(TAG, "conversion id: " + conversionId + " label: " + label + " value: " + value);
    }
}
