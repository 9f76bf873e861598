/*
 * Wraps the language code string from a model result and compares instances by that string.
 * fromModel returns null instead of an instance for a null model or a null or empty code. The
 * constructor is private, so every instance holds a non-empty code.
 */
package language;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.firebase_ml.zzkt;

public class LanguageCode {

    private final String languageCode;

    private LanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public static LanguageCode fromModel(zzkt model) {

        if(model == null || model.getLanguageCode() == null || model.getLanguageCode().isEmpty()) {
            return null;
        }
        return new LanguageCode(model.getLanguageCode());
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LanguageCode)) {
            return false;
        }

        LanguageCode that = (LanguageCode) obj;

        // The null branch is defensive, since fromModel never builds an instance with a null code.
        return languageCode == null ? that.languageCode == null : languageCode.equals(that.languageCode);
    }

    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(languageCode);
    }
}
