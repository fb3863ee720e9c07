/*
 * Stand-in for the JalleZa platform server (https://platform.example), which can't be had here: a
 * small working replacement on this machine's loopback address, written from the client's calls in
 * PlatformApi. It holds the config and the accounts (each with its projects) that it is given as
 * JSON, checks Basic credentials and bearer tokens for real and serves under /api/v1/:
 *   auth/basic      Basic email:secret of an account -> a new token
 *   auth/google     ?code= given to an account -> a new token (the Google sign-in service is not
 *                   rebuilt: the code stands for a user who signed in there)
 *   auth/logout     ends the bearer token's session
 *   account, config, projects, projects/{id}   for a live bearer token only
 * No or a dead token gives 401, an unknown path or project 404. Objects are sent back as they were
 * given, so dates must be written as BaseModel.Gson reads them ("2026-01-31T12:00:00+0000").
 *
 * Given JSON: {"config": [{"version", "cdn"}], "accounts": [{"id", "email", "secret", "googleCode",
 * "projects": [{"id", "name", "startsAt", "endsAt"}]}]}
 */
package com.jalleza.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlatformServer implements Closeable {

    private static final String API = "/api/v1/";

    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;
    private volatile String lastAuthorization;
    private volatile String lastUserAgent;

    public PlatformServer(String json) throws IOException {
        data = new JsonParser().parse(json).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(API, this::handle);
        server.start();
    }

    /** What PlatformManager.setBaseUrl takes to reach this server. */
    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    /** The Authorization header of the latest request, or null. */
    public String lastAuthorization() {
        return lastAuthorization;
    }

    /** The User-Agent header of the latest request. */
    public String lastUserAgent() {
        return lastUserAgent;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath().substring(API.length());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        lastAuthorization = authorization;
        lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");

        JsonElement body = null;
        int status = 200;
        if (path.equals("auth/basic")) {
            body = newSession(accountByBasic(authorization));
        } else if (path.equals("auth/google")) {
            String query = uri.getQuery();
            String code = query != null && query.startsWith("code=") ? query.substring(5) : null;
            body = newSession(account("googleCode", code));
        } else {
            String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
            JsonObject account = token == null ? null : sessions.get(token);
            if (account == null) {
                status = 401;
            } else if (path.equals("auth/logout")) {
                sessions.remove(token);
                body = new JsonObject();
            } else if (path.equals("account")) {
                JsonObject shown = new JsonObject();
                for (Map.Entry<String, JsonElement> field : account.entrySet()) {
                    if (!field.getKey().equals("secret") && !field.getKey().equals("googleCode") && !field.getKey().equals("projects")) {
                        shown.add(field.getKey(), field.getValue());
                    }
                }
                body = shown;
            } else if (path.equals("config")) {
                body = data.get("config");
            } else if (path.equals("projects")) {
                body = account.get("projects");
            } else if (path.startsWith("projects/")) {
                body = byField(account.getAsJsonArray("projects"), "id", path.substring("projects/".length()));
            }
        }
        if (status == 200 && body == null) {
            status = path.startsWith("auth/") ? 401 : 404;
        }

        byte[] bytes = (status == 200 ? body.toString() : "{\"error\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject newSession(JsonObject account) {
        if (account == null) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return body;
    }

    private JsonObject accountByBasic(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = credentials.indexOf(':');
        JsonObject account = colon < 0 ? null : account("email", credentials.substring(0, colon));
        return account != null && account.get("secret").getAsString().equals(credentials.substring(colon + 1)) ? account : null;
    }

    private JsonObject account(String field, String value) {
        return byField(data.getAsJsonArray("accounts"), field, value);
    }

    private static JsonObject byField(Iterable<JsonElement> objects, String field, String value) {
        for (JsonElement element : objects) {
            JsonElement candidate = element.getAsJsonObject().get(field);
            if (value != null && candidate != null && value.equals(candidate.getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}
