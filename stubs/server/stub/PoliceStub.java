// Stand-in for the traffic police inquiry site (estelam.rahvar120.ir, HTTP). GET /index.jsp opens a
// session (cookie) and answers the form with its captcha parameters and hidden fields; the captcha
// image draws a new random code for the session; POST /index.jsp checks code and fields against the
// session and answers the barcode's fines page from stubs/server-data/fines.txt. Set down: every
// request answers a notice page with the status given (503, or 200 for a page without the form).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class PoliceStub implements HttpHandler {
    private static final Pattern SESSION = Pattern.compile("JSESSIONID=([0-9a-f]+)");
    private static final String[] HIDDEN = {"stsp", "cptchid", "rc", "duration"};
    // seven-segment digits: the segments (a..g as bits 0..6) of 0..9, and each segment's rectangle
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{0, 0, 5, 1}, {4, 0, 1, 4}, {4, 3, 1, 4}, {0, 6, 5, 1}, {0, 3, 1, 4}, {0, 0, 1, 4}, {0, 3, 5, 1}};
    private static final SecureRandom random = new SecureRandom();
    /** Session id to {the HIDDEN values, captcha key, code of the captcha last drawn}. */
    private static final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private static volatile int down;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        Map<String, String> query = Forms.parse(String.valueOf(exchange.getRequestURI().getRawQuery()));
        Matcher cookie = SESSION.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        String id = cookie.find() ? cookie.group(1) : null;
        String[] session = id == null ? null : sessions.get(id);
        if (down != 0) {
            page(exchange, down, "<p>سامانه در دسترس نیست.</p>");
        } else if (path.equals("/index.jsp") && method.equals("GET")) {
            id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            session = new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(100000 + random.nextInt(900000)),
                    Long.toHexString(random.nextLong() & Long.MAX_VALUE), "120", Integer.toHexString(random.nextInt() & Integer.MAX_VALUE), null};
            sessions.put(id, session);
            exchange.getResponseHeaders().set("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
            String captcha = "includes/captcha.jpg?stsp=" + session[0] + "&amp;key=" + session[4] + "&amp;rand=";
            StringBuilder form = new StringBuilder("<form method=\"post\" action=\"index.jsp?siteid=1&amp;fkeyid=&amp;siteid=1&amp;pageid=2371666\">"
                    + "<input name=\"barcode\"><img id=\"ch_capt\" src=\"" + captcha + "0\" onclick=\"this.src='" + captcha + "'+Math.random()\">"
                    + "<input name=\"captcha\">");
            for (int i = 0; i < HIDDEN.length; i++) {
                form.append("<input type=\"hidden\" id=\"").append(HIDDEN[i]).append("\" name=\"").append(HIDDEN[i]).append("\" value=\"").append(session[i]).append("\">");
            }
            page(exchange, 200, form + "<button>استعلام</button></form>");
        } else if (path.equals("/includes/captcha.jpg") && session != null && session[0].equals(query.get("stsp")) && session[4].equals(query.get("key"))) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 5; i++) code.append(random.nextInt(10));
            session[5] = code.toString();
            exchange.getResponseHeaders().set("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
            Forms.send(exchange, 200, "image/jpeg", captcha(session[5]));
        } else if (path.equals("/index.jsp") && method.equals("POST")) {
            Map<String, String> form = Forms.body(exchange);
            boolean right = session != null && session[5] != null && session[5].equals(form.get("captcha"));
            for (int i = 0; right && i < HIDDEN.length; i++) right = session[i].equals(form.get(HIDDEN[i]));
            if (session != null) session[5] = null; // one try for each captcha drawn
            page(exchange, 200, right ? fines(String.valueOf(form.get("barcode"))) : "<p class=\"error\">کد امنیتی وارد شده صحیح نیست.</p>");
        } else {
            page(exchange, 404, "<p>یافت نشد.</p>");
        }
    }

    /** The fines page of the barcode: its plate and a row of 12 cells for each fine. */
    private static String fines(String barcode) throws IOException {
        StringBuilder plate = new StringBuilder(), rows = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs/server-data/fines.txt"))) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || !f[0].equals(barcode)) continue;
            if (f.length == 3) {
                plate.append("<div id=\"p1\">ــ").append(f[1]).append("ــ</div><div id=\"p2\">").append(f[2]).append("</div>");
            } else {
                rows.append("<tr>");
                for (int i = 1; i < f.length; i++) rows.append("<td data-value=\"78025368997\">").append(f[i]).append("</td>");
                rows.append("</tr>");
            }
        }
        if (plate.length() == 0) return "<p class=\"error\">بارکد وارد شده معتبر نیست.</p>";
        return plate + "<table id=\"t1\"><tbody>" + rows + "</tbody></table>";
    }

    private static byte[] captcha(String code) throws IOException {
        BufferedImage image = new BufferedImage(130, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 130, 44);
        g.setColor(Color.LIGHT_GRAY);
        for (int i = 0; i < 6; i++) g.drawLine(random.nextInt(130), random.nextInt(44), random.nextInt(130), random.nextInt(44));
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                int[] r = SEGMENTS[s];
                if ((DIGITS[code.charAt(i) - '0'] >> s & 1) != 0) g.fillRect(10 + 24 * i + 4 * r[0], 8 + 4 * r[1], 4 * r[2], 4 * r[3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void page(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        Forms.send(exchange, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<title>استعلام خلافی خودرو</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** For tests: the code of the captcha last drawn for the session the cookie names. */
    @SuppressWarnings("unchecked")
    public static String codeOf(String cookie) throws ReflectiveOperationException {
        Matcher id = SESSION.matcher(cookie);
        String[] session = id.find() ? ((Map<String, String[]>) served("sessions").get(null)).get(id.group(1)) : null;
        return session == null ? null : session[5];
    }

    /** For tests: the site is down (answers a notice page with this status) or, at 0, back up. */
    public static void setDown(int status) {
        try {
            served("down").setInt(null, status);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Robolectric runs the tests in its own class loader, with its own copy of this class; the
    // server runs the system class loader's.
    private static Field served(String name) throws ReflectiveOperationException {
        Field field = ClassLoader.getSystemClassLoader().loadClass(PoliceStub.class.getName()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
