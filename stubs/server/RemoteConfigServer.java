// Stands in for the remote-config backend: GET /remote-config answers {"entries": {key: value}} (all
// values as strings, as Firebase Remote Config delivers them) from stubs/data/remote-config/values.json.
import com.sun.net.httpserver.HttpServer;

final class RemoteConfigServer {
    private RemoteConfigServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/remote-config", exchange -> {
            try {
                StubServer.send(exchange, 200, "{\"entries\": " + StubServer.file("remote-config/values.json") + "}");
            } catch (Exception e) {
                StubServer.send(exchange, 500, "{\"error\": \"" + e.getMessage() + "\"}");
            }
        });
    }
}
