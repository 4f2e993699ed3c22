// Stand-in for a Pelias-style geocoding server: GET /v1/search and /v1/autocomplete (?text=, optional
// &lang=) on loopback, answering from an address file with GeocodingCore's matching.
package com.rallevia.geocoding;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import org.json.*;

public final class PeliasServer {
  /** Serves the addresses of file on 127.0.0.1:port (0: any free port); stop() the server when done. */
  public static HttpServer start(String file, int port) throws IOException {
    List<JSONObject> addresses = GeocodingCore.load(file);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/v1/search", x -> answer(x, addresses, false));
    server.createContext("/v1/autocomplete", x -> answer(x, addresses, true));
    server.start();
    return server;
  }

  private static void answer(HttpExchange x, List<JSONObject> addresses, boolean autocomplete) throws IOException {
    Map<String, String> params = new HashMap<>();
    for (String pair : String.valueOf(x.getRequestURI().getRawQuery()).split("&")) {
      String[] kv = pair.split("=", 2);
      params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
    }
    String lang = params.getOrDefault("lang", "");
    byte[] body;
    try {
      body = GeocodingCore.collection(GeocodingCore.match(addresses, params.getOrDefault("text", ""), autocomplete, lang), lang).getBytes(UTF_8);
    } catch (JSONException e) {
      throw new IOException(e);
    }
    x.getResponseHeaders().set("Content-Type", "application/json");
    x.sendResponseHeaders(200, body.length);
    try (OutputStream out = x.getResponseBody()) {
      out.write(body);
    }
  }

  /** Arguments: address file, port (default 4000). Runs until stopped. */
  public static void main(String[] args) throws IOException {
    HttpServer server = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 4000);
    System.out.println("Geocoding server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + args[0]);
  }
}
