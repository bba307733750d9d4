// STAND-IN (stubs/, named in README.md), not part of this app: the game server.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The game server, which is not rebuilt here. A small HTTP server on
 * a loopback port that computes its answers from each request:
 * POST .../login/index/... {"uid":...} answers code 0 with data.openId and data.snOpenId made from
 * the uid, or code 1 without a uid; POST .../pay/create/... {"gameOrderNo":...} answers code 0 with
 * data.cpOrderNo made from it, or code 2 without one; GET serves the file at that path under the
 * folder given at the start (the game's files, for preload), or 404.
 * Run alone: java gameserver.GameServer PORT FOLDER (with org.json on the class path).
 */
public class GameServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if ("POST".equals(exchange.getRequestMethod())) {
                        JSONObject body = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                        JSONObject answer = path.contains("/login/index") ? login(body) : path.contains("/pay/create") ? createOrder(body)
                                : new JSONObject().put("code", 404).put("msg", "no such api");
                        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
                    } else {
                        File file = new File(folder, path);
                        if (file.isFile()) {
                            send(exchange, 200, Files.readAllBytes(file.toPath()));
                        } else {
                            send(exchange, 404, new byte[0]);
                        }
                    }
                } catch (JSONException e) {
                    send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return server;
    }

    static JSONObject login(JSONObject body) throws JSONException {
        String uid = body.optString("uid", "");
        if (uid.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "uid missing");
        }
        JSONObject data = new JSONObject().put("openId", "open-" + uid).put("snOpenId", body.optString("snKey") + "-" + uid);
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    static JSONObject createOrder(JSONObject body) throws JSONException {
        String gameOrderNo = body.optString("gameOrderNo", "");
        if (gameOrderNo.isEmpty()) {
            return new JSONObject().put("code", 2).put("msg", "gameOrderNo missing");
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONObject().put("cpOrderNo", "cp-" + gameOrderNo));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("game server on 127.0.0.1:" + args[0] + ", files from " + args[1]);
    }
}
