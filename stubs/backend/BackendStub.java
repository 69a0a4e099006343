package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;

/**
 * Stand-in for the app's backend and IM server: answers the settings model's requests over HTTP on
 * 127.0.0.1 from a data file read on each request, and accepts the IM socket on a second port.
 */
public class BackendStub {
    public final HttpServer http;
    public final ServerSocket im;
    private final String dataFile;

    public BackendStub(int httpPort, int imPort, String dataFile) throws IOException {
        this.dataFile = dataFile;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        im = new ServerSocket(imPort, 50, loopback);
        new Thread(this::acceptIm, "im-accept").start();
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("HTTP on http://127.0.0.1:" + stub.http.getAddress().getPort()
                + ", IM on http://127.0.0.1:" + stub.im.getLocalPort());
    }

    public void stop() throws IOException {
        http.stop(0);
        im.close();
    }

    private void acceptIm() {
        while (!im.isClosed()) {
            try {
                Socket socket = im.accept();
                System.out.println("IM connect " + socket.getRemoteSocketAddress());
                new Thread(() -> {
                    try (InputStream in = socket.getInputStream()) {
                        in.transferTo(OutputStream.nullOutputStream());
                    } catch (IOException ignored) {
                    }
                    System.out.println("IM disconnect " + socket.getRemoteSocketAddress());
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] keyValue = URLDecoder.decode(pair, UTF_8).split("=", 2);
            form.put(keyValue[0], keyValue.length == 2 ? keyValue[1] : "");
        }
        Properties data = new Properties();
        try (Reader reader = new FileReader(dataFile, UTF_8)) {
            data.load(reader);
        }
        String json = answer(exchange.getRequestURI().getPath(), form, data);
        byte[] body = json.getBytes(UTF_8);
        exchange.sendResponseHeaders(json.isEmpty() ? 404 : 200, json.isEmpty() ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String path, Map<String, String> form, Properties data) {
        String account = data.getProperty("account");
        switch (path) {
            case "/setting/getUserSettingInfor":
                return user(data, account);
            case "/setting/getOtherUserSettingInfor":
            case "/zone/abouteMe":
                return user(data, form.get("otherUserId"));
            case "/pay/vipLevel": {
                String user = data.getProperty("user." + account);
                if (user == null) {
                    return unknown(account);
                }
                String[] fields = user.split(",");
                return "{\"status\":0,\"vipLevel\":" + fields[1] + ",\"smallVipLevel\":" + fields[2]
                        + ",\"vipTypeWrapper\":{\"smallVipLevel\":" + fields[2] + "}}";
            }
            case "/pay/getVipLevel": {
                StringJoiner levels = new StringJoiner(",", "[", "]");
                for (String id : form.getOrDefault("userIds", "").split(",")) {
                    String user = data.getProperty("user." + id);
                    if (user == null) {
                        return unknown(id);
                    }
                    levels.add("{\"userId\":" + id + ",\"vipLevel\":" + user.split(",")[1] + "}");
                }
                return "{\"status\":0,\"vipLevels\":" + levels + "}";
            }
            case "/vip/getFriendGrade": {
                String id = form.get("toUserId");
                return data.getProperty("user." + id) == null ? unknown(id)
                        : "{\"status\":0,\"friendShipVal\":" + data.getProperty("friendship." + id, "0") + "}";
            }
            case "/task/myTaskStatus":
                return "{\"status\":0,\"taskStatus\":" + data.getProperty("task.status") + "}";
            case "/setting/getObjectiveInfo":
                return "{\"status\":0,\"objective\":\"" + data.getProperty("objective") + "\"}";
            default:
                return "";
        }
    }

    private static String user(Properties data, String id) {
        String user = data.getProperty("user." + id);
        if (user == null) {
            return unknown(id);
        }
        String[] fields = user.split(",");
        return "{\"status\":0,\"userId\":" + id + ",\"sex\":" + fields[0] + ",\"vipLevel\":" + fields[1] + "}";
    }

    private static String unknown(String id) {
        return "{\"status\":1,\"toastMsg\":\"No user " + id + "\"}";
    }
}
