/*
 * Stub of the monitoring server, which can't be had here. It answers the app's five POST endpoints
 * with JSON computed from the request and from the data file stubs/monitoring-data.json (users,
 * sites, and each parameter's readings, 15 minutes apart from the site's firstReading). It runs on
 * the JDK's HTTP server, bound to 127.0.0.1, and reads JSON with org.json from the Android platform
 * jar. Start it alone with: MonitoringServer [port] (0 or none: a free port).
 */
package monitoring;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts serving from the constructor, so url() and requests work as soon as it returns, until
 * stop(); every request shares the parsed data file, which is only read. handle() routes any HTTP
 * method by path suffix: an empty body counts as {}, an unknown path gets 404 and {}, and a JSON
 * error gets 400 with the message as a JSON string. Login compares the Base64-decoded password and
 * returns the user's first site; an unknown user or site gives failure, an empty list or {}.
 * siteInfo and alarms test each parameter's last reading against its Threshold, and a blank
 * Threshold means none.
 */
public class MonitoringServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final HttpServer server;
    private final JSONObject data;

    public MonitoringServer(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port with the data file beside this class's source. */
    public static MonitoringServer start() throws IOException, JSONException {
        return new MonitoringServer(0, new File("stubs/monitoring-data.json"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        MonitoringServer server = new MonitoringServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File("stubs/monitoring-data.json"));
        System.out.println("Monitoring server at " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/appMetastoreService/loginCheckRequest")) {
                answer = login(request).toString();
            } else if (path.endsWith("/appMetastoreService/siteStatusLoader")) {
                answer = siteList(request.optString("userId")).toString();
            } else if (path.endsWith("/appDashboardService/siteinfo") || path.endsWith("/appDashboardService/siteDashboard")) {
                answer = siteInfo(request.optString("siteId")).toString();
            } else if (path.endsWith("/appMetastoreService/alarmNotificationLoader")) {
                answer = alarms(request.optString("siteId")).toString();
            } else {
                status = 404;
                answer = "{}";
            }
        } catch (JSONException e) {
            status = 400;
            answer = JSONObject.quote(e.getMessage());
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.size() == 0 ? "{}" : bytes.toString("UTF-8");
    }

    private JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONObject user = find("users", "userName", request.optString("userName"));
        String password = new String(Base64.getMimeDecoder().decode(request.optString("password")), StandardCharsets.UTF_8);
        if (user == null || !user.getString("password").equals(password)) {
            return new JSONObject().put("status", "failure");
        }
        return new JSONObject().put("status", "success")
                .put("site_id", user.getJSONArray("sites").getString(0))
                .put("userId", user.getString("userId"))
                .put("userName", user.getString("userName"))
                .put("userRole", user.getString("userRole"));
    }

    private JSONObject siteList(String userId) throws JSONException {
        JSONArray bodyContent = new JSONArray();
        JSONObject user = find("users", "userId", userId);
        for (int i = 0; user != null && i < user.getJSONArray("sites").length(); i++) {
            JSONObject site = find("sites", "siteId", user.getJSONArray("sites").getString(i));
            JSONObject entry = new JSONObject();
            for (String key : new String[]{"siteName", "siteId", "industry", "city", "state", "isConnected"}) {
                entry.put(key, site.getString(key));
            }
            bodyContent.put(entry);
        }
        return new JSONObject().put("bodyContent", bodyContent);
    }

    private static String number(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The threshold, or null when it is empty. */
    private static Double threshold(JSONObject parameter) throws JSONException {
        String threshold = parameter.getString("Threshold").trim();
        return threshold.isEmpty() ? null : Double.valueOf(threshold);
    }

    private static double last(JSONArray readings) throws JSONException {
        return readings.getDouble(readings.length() - 1);
    }

    private JSONObject siteInfo(String siteId) throws JSONException {
        JSONObject site = find("sites", "siteId", siteId);
        if (site == null) {
            return new JSONObject();
        }
        LocalDateTime first = LocalDateTime.parse(site.getString("firstReading"), TIME);
        JSONArray parameters = site.getJSONArray("parameters");
        JSONArray parametersList = new JSONArray();
        Set<String> stations = new HashSet<>();
        int exceeding = 0;
        int exceedances = 0;
        String lastTime = "";
        for (int i = 0; i < parameters.length(); i++) {
            JSONObject parameter = parameters.getJSONObject(i);
            JSONArray readings = parameter.getJSONArray("readings");
            Double threshold = threshold(parameter);
            JSONArray times = new JSONArray();
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            double sum = 0;
            for (int j = 0; j < readings.length(); j++) {
                double reading = readings.getDouble(j);
                min = Math.min(min, reading);
                max = Math.max(max, reading);
                sum += reading;
                lastTime = first.plusMinutes(15L * j).format(TIME);
                times.put(lastTime);
                if (threshold != null && reading > threshold) {
                    exceedances++;
                }
            }
            if (threshold != null && last(readings) > threshold) {
                exceeding++;
            }
            stations.add(parameter.getString("monitoringLabel"));
            JSONObject entry = new JSONObject();
            for (String key : new String[]{"monitoringLabel", "parameterName", "unit", "Threshold", "monitoringType"}) {
                entry.put(key, parameter.getString(key));
            }
            parametersList.put(entry.put("value", number(last(readings))).put("min", number(min))
                    .put("avg", number(sum / readings.length())).put("max", number(max))
                    .put("sparkList", readings).put("sparkListTime", times));
        }
        JSONObject siteDetails = new JSONObject().put("siteName", site.getString("siteName"))
                .put("parametersConnected", String.valueOf(parameters.length()))
                .put("monitoringStations", String.valueOf(stations.size()))
                .put("exceedingParameters", String.valueOf(exceeding))
                .put("smsCount", String.valueOf(exceedances))
                .put("siteConfigLastSynchronizedTime", lastTime);
        return new JSONObject().put("siteDetails", siteDetails).put("parametersList", parametersList);
    }

    private JSONObject alarms(String siteId) throws JSONException {
        JSONArray bodyContent = new JSONArray();
        JSONObject site = find("sites", "siteId", siteId);
        JSONArray parameters = site == null ? new JSONArray() : site.getJSONArray("parameters");
        for (int i = 0; i < parameters.length(); i++) {
            JSONObject parameter = parameters.getJSONObject(i);
            Double threshold = threshold(parameter);
            double value = last(parameter.getJSONArray("readings"));
            if (threshold != null && value > threshold) {
                String unit = " " + parameter.getString("unit");
                bodyContent.put(new JSONObject()
                        .put("title", parameter.getString("monitoringLabel") + " " + parameter.getString("parameterName"))
                        .put("body", number(value) + unit + " is above the threshold of " + number(threshold) + unit));
            }
        }
        return new JSONObject().put("bodyContent", bodyContent);
    }
}
