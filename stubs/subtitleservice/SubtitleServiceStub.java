/*
 * Stand-in for the subtitle REST service that SubExtractor calls, which can't be reached here.
 * JDK only. It answers GET /search/query-{query}/sublanguageid-{lang} with a JSON array built from
 * the .srt files in its folder (one subfolder per language id, such as eng or fre), and serves
 * each file at the SubDownloadLink that it gives, with ".gz" left out.
 *
 * Start alone: java stubs/subtitleservice/SubtitleServiceStub.java [port] [folder]
 */
package subtitleservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitleServiceStub {
    private static final Pattern SEARCH = Pattern.compile("/search/query-(.*)/sublanguageid-([^/]+)");

    private final HttpServer server;
    private final File folder;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    /** The User-Agent of each search request, in the order they came. */
    public final List<String> searchAgents = Collections.synchronizedList(new ArrayList<>());

    public SubtitleServiceStub(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search/", this::search);
        server.createContext("/download/", this::download);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void search(HttpExchange exchange) throws IOException {
        searchAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
        Matcher m = SEARCH.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> words = words(m.group(1));
        String lang = m.group(2);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        StringBuilder json = new StringBuilder("[");
        for (File dir : sorted(folder.listFiles(File::isDirectory))) {
            if (!lang.equals("all") && !lang.equals(dir.getName())) {
                continue;
            }
            for (File file : sorted(dir.listFiles((d, name) -> name.toLowerCase(Locale.ROOT).endsWith(".srt")))) {
                if (!words(file.getName()).containsAll(words)) {
                    continue;
                }
                String path = dir.getName() + "/" + file.getName();
                json.append(json.length() > 1 ? "," : "").append('{')
                        .append(field("SubFileName", file.getName())).append(',')
                        .append(field("SubDownloadsCnt", String.valueOf(downloads.getOrDefault(path, 0)))).append(',')
                        .append(field("SubAddDate", date.format(new Date(file.lastModified())))).append(',')
                        .append(field("SubLanguageID", dir.getName())).append(',')
                        .append(field("LanguageName", Locale.forLanguageTag(dir.getName()).getDisplayLanguage(Locale.ENGLISH))).append(',')
                        .append(field("SubDownloadLink", host + "/download/" + path + ".gz")).append('}');
            }
        }
        send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/download/".length());
        File file = new File(folder, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        downloads.merge(path, 1, Integer::sum);
        // The file is sent as plain bytes with no gzip compression, although the link's ".gz"
        // ending points to gzip data, which the real service sends there.
        send(exchange, 200, "application/x-subrip", Files.readAllBytes(file.toPath()));
    }

    /** The lower-case words of a query or file name; dots, dashes and the like split them. */
    private static List<String> words(String text) {
        String decoded = URLDecoder.decode(text, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<>(Arrays.asList(decoded.split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }

    private static File[] sorted(File[] files) {
        File[] list = files == null ? new File[0] : files;
        Arrays.sort(list);
        return list;
    }

    private static String field(String name, String value) {
        return '"' + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/subtitleservice/subs");
        System.out.println("Subtitle service stand-in at " + new SubtitleServiceStub(port, folder).url());
    }
}
