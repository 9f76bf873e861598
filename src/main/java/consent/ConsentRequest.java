/*
 * Holds the parameters of a consent request, built by ConsentRequestBuilder. The constructor pulls
 * the under-age tag, publisher id and debug settings from the builder through its static
 * accessors. The builder shown has a setter only for the tag. publisherId and debugSettings start
 * as null, which is why their getters are marked nullable.
 */
package consent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

public class ConsentRequest {
    private final boolean tagForUnderAge;

    private final String publisherId;

    private final ConsentDebugSettings debugSettings;

    /**
     * The values are copied at construction, so changing the builder after build() does not alter
     * a request already made.
     */
    ConsentRequest(ConsentRequestBuilder builder, ConsentRequestHelper helper) {
        this.tagForUnderAge = ConsentRequestBuilder.isTagForUnderAge(builder);
        this.publisherId = ConsentRequestBuilder.getPublisherId(builder);
        this.debugSettings = ConsentRequestBuilder.getDebugSettings(builder);
    }

    @RecentlyNullable
    public ConsentDebugSettings getDebugSettings() {
        return this.debugSettings;
    }

    public boolean isTagForUnderAge() {
        return this.tagForUnderAge;
    }

    @RecentlyNullable
    public final String getPublisherId() {
        return this.publisherId;
    }

    public static final class ConsentRequestBuilder {
        private boolean tagForUnderAge;

        private String publisherId;

        private ConsentDebugSettings debugSettings;

        static ConsentDebugSettings getDebugSettings(ConsentRequestBuilder builder) {
            return builder.debugSettings;
        }

        static String getPublisherId(ConsentRequestBuilder builder) {
            return builder.publisherId;
        }

        static boolean isTagForUnderAge(ConsentRequestBuilder builder) {
            return builder.tagForUnderAge;
        }

        @RecentlyNonNull
        public ConsentRequest build() {
            // Each call makes a new request from the builder's current values, so one builder can
            // produce several requests.
            return new ConsentRequest(this, null);
        }

        @RecentlyNonNull
        public ConsentRequestBuilder setTagForUnderAge(boolean tagForUnderAge) {
            this.tagForUnderAge = tagForUnderAge;
            // Returning the builder lets setter calls be chained before build().
            return this;
        }
    }
}
