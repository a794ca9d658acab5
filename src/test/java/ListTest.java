/*
 * Drives the dict MIDlet's start list through Phone in the headless emulator. It checks the list's
 * title and its three entries. Dictionary and About us each open a form, and that form's Back
 * command must bring back the very same list object. Close must end the MIDlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ListTest {
    @Test
    public void startShowsTheList() throws Exception {
        List list = (List) new Phone().screen();
        assertEquals("English To Urdu", list.getTitle());
        String[] entries = new String[list.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = list.getString(i);
        }
        assertArrayEquals(new String[] {"Dictionary", "About us", "Close"}, entries);
    }

    @Test
    public void dictionaryOpensTheSearchFormAndBackReturns() throws Exception {
        Phone phone = new Phone();
        Displayable list = phone.screen();
        phone.select("Dictionary");
        assertTrue(phone.screen() instanceof Form);
        assertEquals("English To Urdu", phone.screen().getTitle());
        phone.press("Back");
        // press fires Back and returns without waiting, so the test polls. The comparison is by
        // identity, so the original list must return, not a new one.
        Phone.await(() -> phone.screen() == list);
    }

    @Test
    public void aboutUsOpensTheAboutFormAndBackReturns() throws Exception {
        Phone phone = new Phone();
        Displayable list = phone.screen();
        phone.select("About us");
        assertEquals("About us", phone.screen().getTitle());
        phone.press("Back");
        Phone.await(() -> phone.screen() == list);
    }

    @Test
    public void closeEndsTheMIDlet() throws Exception {
        Phone phone = new Phone();
        phone.select("Close");
        // After Close the emulator falls back to its Launcher as current MIDlet; await polls for
        // that and fails with "timed out" after 20 seconds.
        Phone.await(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
