/*
 * Checks that LanguageCode.fromModel gives null for a null model or one without a language code
 * and otherwise a value compared by its code, and that two default HintedLanguages builds are
 * equal, empty, non-lenient and capped at one result.
 */
package language;

import static org.junit.Assert.*;

import com.google.android.gms.internal.firebase_ml.zzkt;
import org.junit.Test;

public class LanguageTest {
    @Test
    public void modelsGiveLanguageCodesAndOptionsCompareByValue() {
        assertNull(LanguageCode.fromModel(null));
        assertNull(LanguageCode.fromModel(new zzkt().setLanguageCode("")));
        LanguageCode en = LanguageCode.fromModel(new zzkt().setLanguageCode("en"));
        assertEquals("en", en.getLanguageCode());
        assertEquals(en, LanguageCode.fromModel(new zzkt().setLanguageCode("en")));
        assertEquals(en.hashCode(), LanguageCode.fromModel(new zzkt().setLanguageCode("en")).hashCode());

        HintedLanguages a = new HintedLanguages.Builder().build();
        HintedLanguages b = new HintedLanguages.Builder().build();
        assertTrue(a.getLanguages().isEmpty());
        assertEquals(1, a.getMaxResults());
        assertFalse(a.isLenient());
        // Two separately built defaults compare equal, so equality goes by field values, not
        // identity.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }
}
