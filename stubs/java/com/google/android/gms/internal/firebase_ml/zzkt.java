// Stand-in for firebase-ml-vision's internal cloud-vision language model class zzkt (not served):
// a detected language's code.
package com.google.android.gms.internal.firebase_ml;

public class zzkt {
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }

    public zzkt setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }
}
