/*
 * Exercises dict's online path against a local HTTP dictionary server, run as a separate java
 * process for the whole class. Temporary JAD files point Dict-URL elsewhere. Tests cover the ad
 * shown at start in form items 2 and 3, a Sample Dev lookup, and the messages for an unreachable
 * port and a missing path. A slow in-process server checks the loading text, and a message
 * listener checks the ad link's default command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import com.sun.net.httpserver.HttpServer;
import org.microemu.app.ui.Message;

/** Against stubs/DictServer.java, started as the README starts it, with stubs/dict.jad's Dict-URL. */
public class OnlineLookupTest {
    private static final String AD_URL = "http://ads.example/urdu-courses";
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // stderr is merged into stdout, so a start-up error becomes the first line and the
        // assertion message.
        server = new ProcessBuilder("java", "stubs/DictServer.java").redirectErrorStream(true).start();
        // DictServer prints this line only after it starts listening, so blocking on it keeps the
        // tests from running too early.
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
        // Item 2 holds the ad text wrapped in newlines and item 3 the ad link, both taken from the
        // server's answer.
        assertEquals("\nLearn Urdu online\n", phone.text(2));
        assertEquals(AD_URL, phone.text(3));
    }

    @Test
    public void sampleDevLooksTheWordUpOnline() throws Exception {
        Phone phone = Phone.openDictionary("--propertiesjad", "stubs/dict.jad");
        phone.field().setString("good morning");
        phone.press("Sample Dev");
        // The online answer arrives later, so the test polls; the result reads word, colon,
        // newline, meaning.
        Phone.await(() -> phone.text(1).equals("good morning:\nصبح بخیر"));
        assertEquals("\nLearn Urdu online\n", phone.text(2));
        assertEquals(AD_URL, phone.text(3));
    }

    @Test
    public void sampleDevWithoutAWorkingServer() throws Exception {
        // Nothing normally listens on port 1, so the connection fails and dict reports no
        // connection.
        Phone down = Phone.openDictionary("--propertiesjad", jad("http://localhost:1/dict?word="));
        down.press("Sample Dev");
        Phone.await(() -> down.text(1).equals("Internet connection not available.\n"));

        // The server has only a /dict context, so HttpServer answers /missing with 404, which dict
        // reports as an error in result.
        Phone phone = Phone.openDictionary("--propertiesjad", jad("http://localhost:8765/missing?word="));
        phone.field().setString("apple");
        phone.press("Sample Dev");
        Phone.await(() -> phone.text(1).equals("Error in result.\n"));
    }

    @Test
    public void sampleDevLeavesTheFormFreeWhileTheServerAnswers() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/dict", exchange -> {
            try {
                // The start-up ad request sends an empty word and is answered at once; only the
                // apple lookup waits on the latch, up to 5 seconds.
                if (!exchange.getRequestURI().getQuery().equals("word=")) {
                    answer.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Same layout as DictServer's answer: meaning, "~~", ad URL, "~~~", ad text.
            byte[] body = "سیب~~http://ads.example/slow~~~Slow ad".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        try {
            String url = "http://localhost:" + slow.getAddress().getPort() + "/dict?word=";
            Phone phone = Phone.openDictionary("--propertiesjad", jad(url));
            phone.field().setString("apple");
            phone.press("Sample Dev");
            // Checked while the handler is still blocked, which proves the form shows the loading
            // text before the answer; countDown then releases it.
            assertEquals("Loading...Please wait! \n", phone.text(1));
            answer.countDown();
            Phone.await(() -> phone.text(1).equals("apple:\nسیب"));
        } finally {
            slow.stop(0);
        }
    }

    /**
     * Writes a JAD holding only Dict-URL for --propertiesjad; deleteOnExit removes it when the JVM
     * ends.
     */
    private static String jad(String dictUrl) throws Exception {
        File jad = File.createTempFile("dict", ".jad");
        jad.deleteOnExit();
        Files.write(jad.toPath(), ("Dict-URL: " + dictUrl + "\n").getBytes("UTF-8"));
        return jad.getPath();
    }

    @Test
    public void goHandsTheAdLinkToThePhone() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Phone phone = Phone.openDictionary("--propertiesjad", "stubs/dict.jad");
        phone.go();
        // Handing over the link appears as an emulator message ending in ": " and the ad URL, so
        // the test polls the collected texts for that.
        Phone.await(() -> messages.stream().anyMatch(text -> text.endsWith(": " + AD_URL)));
    }
}
