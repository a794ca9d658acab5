// Stand-in for the online dictionary and ad server that dict asks (its "Sample Dev" command, the
// ad at start-up); the real server can't be had. A small plain word list and a fixed ad, nothing
// more. Start it with: java stubs/DictServer.java [port]   (default 8765, on 127.0.0.1)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DictServer {
    static final Map<String, String> WORDS = Map.of(
            "apple", "سیب",
            "book", "کتاب",
            "water", "پانی",
            "good morning", "صبح بخیر");
    static final String AD_URL = "http://ads.example/urdu-courses";
    static final String AD_TEXT = "Learn Urdu online";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/dict", DictServer::answer);
        server.start();
        System.out.println("DictServer on http://127.0.0.1:" + port + "/dict?word=");
    }

    // GET /dict?word=W, W as dict appends it: spaces sent as '~'. Answers "meaning~~adurl~~~adtext".
    static void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String word = query != null && query.startsWith("word=")
                ? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : "";
        word = word.replace('~', ' ').trim().toLowerCase();
        String meaning = word.isEmpty() ? "" : WORDS.getOrDefault(word, "Not Found");
        byte[] body = (meaning + "~~" + AD_URL + "~~~" + AD_TEXT).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
