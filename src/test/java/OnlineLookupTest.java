import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

/** Against stubs/DictServer.java, started as the README starts it, with stubs/dict.jad's Dict-URL. */
public class OnlineLookupTest {
    private static final String AD_URL = "http://ads.example/urdu-courses";
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("java", "stubs/DictServer.java").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line != null && line.startsWith("DictServer on"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void startShowsTheServersAd() throws Exception {
        Phone phone = Phone.openDictionary("--propertiesjad", "stubs/dict.jad");
        assertEquals("Please type word to search.\n", phone.text(1));
        assertEquals("\nLearn Urdu online\n", phone.text(2));
        assertEquals(AD_URL, phone.text(3));
    }

    @Test
    public void sampleDevLooksTheWordUpOnline() throws Exception {
        Phone phone = Phone.openDictionary("--propertiesjad", "stubs/dict.jad");
        phone.field().setString("good morning");
        phone.press("Sample Dev");
        assertEquals("good morning:\nصبح بخیر", phone.text(1));
        assertEquals("\nLearn Urdu online\n", phone.text(2));
        assertEquals(AD_URL, phone.text(3));
    }

    @Test
    public void sampleDevWithoutAWorkingServer() throws Exception {
        Phone phone = Phone.openDictionary();
        phone.press("Sample Dev");
        assertTrue(phone.text(1).startsWith("This Application Develop By:"));

        File jad = File.createTempFile("missing-path", ".jad");
        jad.deleteOnExit();
        Files.write(jad.toPath(), "Dict-URL: http://localhost:8765/missing?word=\n".getBytes("UTF-8"));
        phone = Phone.openDictionary("--propertiesjad", jad.getPath());
        phone.field().setString("apple");
        phone.press("Sample Dev");
        assertEquals("Error in result.\n", phone.text(1));
    }

    @Test
    public void goHandsTheAdLinkToThePhone() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Phone phone = Phone.openDictionary("--propertiesjad", "stubs/dict.jad");
        phone.go();
        Phone.await(() -> messages.stream().anyMatch(text -> text.endsWith(": " + AD_URL)));
    }
}
