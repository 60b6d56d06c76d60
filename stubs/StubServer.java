// Stand-in for the program's licence/charging and content server, which can't be had.
// It always refuses the licence: each check answers start = today and end = the day before.
// Run from /work/main: java stubs/StubServer.java <latestVersion> [dataDir]   (dataDir: stubs/data)
// Non-ASCII text is written as backslash-u escapes so the file compiles under any platform encoding.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.zip.GZIPOutputStream;

public class StubServer {
  // The home menu: the same ten entries as MainMenuScreen's own menu text.
  static final String MENU = "#.1|Con s\u1ed1 \u0111\u1ecbnh m\u1ec7nh c\u1ee7a h\u1ecd&t\u00ean||#.7|Ng\u00e0y Sinh & C\u00e1ch y\u00eau||#.2|T\u00ean c\u1ee7a b\u1ea1n v\u00e0 ng\u01b0\u1eddi \u1ea5y||#.10|N.Sinh c\u1ee7a b\u1ea1n v\u00e0 ng\u01b0\u1eddi \u1ea5y||#.4|T\u00ean ti\u1ebft l\u1ed9 c\u00e1ch y\u00eau||#.6|Ng\u00e0y Sinh n\u00e0o-y\u00eau ki\u1ec3u \u1ea5y||#.9|L\u00f2ng chung th\u1ee7y&khuy\u1ebft \u0111i\u1ec3m||#.3|H\u1ecd&t\u00ean trong t\u00ecnh duy\u00ean||#.8|N.Sinh & T\u00ednh c\u00e1ch-T\u00ecnh y\u00eau||#.5|Tu\u1ed5i n\u00e0o l\u00e0m c\u00f4 d\u00e2u||";

  // Extension options of the expiry page: caption|number|text.
  static final String[] OPTIONS = {
    "Gia h\u1ea1n 7 ng\u00e0y|8185|BTD GH7",
    "Gia h\u1ea1n 30 ng\u00e0y|8585|BTD GH30",
    "Gia h\u1ea1n 90 ng\u00e0y|8795|BTD GH90"
  };

  // Shown below the expiry date; the program turns each backslash-n into a line break.
  static final String FOOTER = "Ch\u1ecdn m\u1ed9t g\u00f3i \u1edf ph\u00edm T\u00f9y ch\u1ecdn \u0111\u1ec3 g\u1eedi tin nh\u1eafn gia h\u1ea1n.\\n"
      + "Sau khi g\u1eedi, b\u1ea1n v\u00e0o l\u1ea1i m\u1ee5c n\u00e0y \u0111\u1ec3 xem h\u1ea1n d\u00f9ng m\u1edbi.";

  static final String DOWNLOAD_URL = "http://localhost:8080/download/boi-tinh-duyen.jad";

  static String latestVersion;
  static Path dataDir;

  public static void main(String[] args) throws IOException {
    if (args.length < 1) {
      System.err.println("usage: java stubs/StubServer.java <latestVersion> [dataDir]");
      System.exit(2);
    }
    latestVersion = args[0];
    dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/data").toAbsolutePath().normalize();
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
    server.createContext("/", StubServer::handle);
    server.start();
    System.out.println("stub server on " + server.getAddress() + ", latest version " + latestVersion + ", data " + dataDir);
  }

  static void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
    String type = "text/plain; charset=UTF-8";
    int status = 200;
    byte[] body;
    if (path.equals("/Charge_ClientCheck.aspx")) {
      // Refused: the licence ended the day before today.
      LocalDate today = LocalDate.now();
      String refused = today.format(DateTimeFormatter.BASIC_ISO_DATE) + "#"
          + today.minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
      if (("&" + query).contains("&Menu=")) {
        // The menu text begins with its own '#', which ends the end date.
        body = gzip(utf8(refused + MENU));
      } else {
        body = utf8(refused + "#" + String.join("#", OPTIONS) + "#" + FOOTER);
      }
    } else if (path.equals("/CheckVersion.aspx")) {
      body = utf8("#" + latestVersion + "#" + DOWNLOAD_URL);
    } else {
      Path file = dataDir.resolve(path.substring(1)).normalize();
      Path plain = path.endsWith(".gz") ? Paths.get(file.toString().substring(0, file.toString().length() - 3)) : null;
      if (file.startsWith(dataDir) && Files.isRegularFile(file)) {
        body = Files.readAllBytes(file);
      } else if (plain != null && plain.startsWith(dataDir) && Files.isRegularFile(plain)) {
        body = gzip(Files.readAllBytes(plain));
      } else {
        status = 404;
        body = utf8("not found: " + path);
      }
      if (status == 200 && path.endsWith(".png")) type = "image/png";
    }
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
    System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + ", " + body.length + " bytes");
  }

  static byte[] utf8(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }

  static byte[] gzip(byte[] data) throws IOException {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
      gz.write(data);
    }
    return buf.toByteArray();
  }
}
