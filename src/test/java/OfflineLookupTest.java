/*
 * Checks lookups dict answers with no server: each test opens the search form, and the answer is
 * the text of its second item, index 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class OfflineLookupTest {
    private Phone phone;

    @Before
    public void openDictionary() throws Exception {
        phone = Phone.openDictionary();
    }

    @Test
    public void typingShowsTheMeaning() {
        phone.type("app");
        assertEquals("apple :سیب", phone.text(1));
    }

    @Test
    public void lookupBranches() throws Exception {
        phone.type("appli");
        assertEquals("application :درخواست", phone.text(1));
        phone.type("a");
        assertEquals("a :ایک", phone.text(1));
        phone.type("zebra");
        assertEquals("Not Found! Write Complete Word", phone.text(1));
        phone.type(" ");
        assertEquals("Please enter word to search.\n", phone.text(1));

        // setString alone does not notify the listener, so only Find runs this lookup; " Water"
        // answering as water shows the leading space and capital are ignored.
        phone.field().setString(" Water");
        phone.press("Find");
        assertEquals("water :پانی\nآب", phone.text(1));
        phone.field().setString("");
        phone.press("Find");
        assertEquals("Please type word to search.\n", phone.text(1));
    }
}
