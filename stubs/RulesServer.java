// Stand-in for the online rules server (http://rules.example/): not the real server, a small
// replacement for trying the game and for its tests. It serves the rule files in stubs/rules/,
// one folder per group. Start it from the project's root: java stubs/RulesServer.java PORT
// The game reaches it when its JVM runs with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RulesServer {

    static final File RULES = new File("stubs/rules");
    static final Random RAND = new Random();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", RulesServer::handle);
        server.start();
        System.out.println("RulesServer on port " + args[0]);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        System.out.println("GET " + path + (q.isEmpty() ? "" : " " + q.keySet()));
        String answer;
        if (path.equals("/list.php") && "true".equals(q.get("showGroup"))) {
            answer = "all," + String.join(",", names(RULES.listFiles(File::isDirectory)));
        } else if (path.equals("/list.php")) {
            answer = String.join(",", names(rules(q.getOrDefault("gruppe", "all")).toArray(new File[0])));
        } else if (path.equals("/get.php")) {
            List<File> all = rules("all");
            File rule = "Random".equals(q.get("name")) ? all.get(RAND.nextInt(all.size())) : null;
            for (File file : all) {
                if (file.getName().equals(q.get("name"))) {
                    rule = file;
                }
            }
            answer = rule == null ? "" : "http://" + ex.getRequestHeaders().getFirst("Host") + "/rules/" + rule.getParentFile().getName() + "/" + rule.getName();
        } else if (path.startsWith("/rules/") && new File(RULES, path.substring(7)).isFile()) {
            answer = Files.readString(new File(RULES, path.substring(7)).toPath());
        } else if (path.equals("/newgame.php")) {
            answer = "ok";
        } else if (path.equals("/newplayer.php")) {
            answer = Integer.toString(RAND.nextInt(Integer.MAX_VALUE));
        } else {
            answer = "No Get";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static List<File> rules(String group) {
        List<File> files = new ArrayList<>();
        for (File dir : RULES.listFiles(File::isDirectory)) {
            if (group.equals("all") || group.equals(dir.getName())) {
                files.addAll(List.of(dir.listFiles(File::isFile)));
            }
        }
        return files;
    }

    static List<String> names(File[] files) {
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        names.sort(null);
        return names;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
