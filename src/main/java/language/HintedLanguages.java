/*
 * Holds language hints as an immutable value: a list of language codes, a maximum result count and
 * a lenient flag. Instances come only from Builder.build(), which passes its defaults of an empty
 * list, 1 and false. equals and hashCode both cover all three fields.
 */
package language;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class HintedLanguages {

    private final List<String> languages;
    private final int maxResults;
    private final boolean lenient;

    private HintedLanguages(List<String> languages, int maxResults, boolean lenient) {
        // A null list is rejected when the object is built; the list is stored as given, so later
        // changes to it show through getLanguages.
        Preconditions.checkNotNull(languages, "Provided hinted languages can not be null");
        this.languages = languages;
        this.maxResults = maxResults;
        this.lenient = lenient;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HintedLanguages)) {
            return false;
        }

        HintedLanguages that = (HintedLanguages) obj;

        // Lists compare by contents and order, so two instances with equal lists in the same
        // order, the same count and the same flag are equal, matching hashCode.
        return languages.equals(that.getLanguages())
                && maxResults == that.maxResults
                && lenient == that.lenient;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public final boolean isLenient() {
        return lenient;
    }

    @Override
    public int hashCode() {

        return Objects.hashCode(languages, maxResults, lenient);
    }

    public static class Builder {

        private List<String> languages = new ArrayList<>();

        private int maxResults = 1;

        private boolean lenient = false;

        public HintedLanguages build() {

            return new HintedLanguages(languages, maxResults, lenient);
        }
    }
}
