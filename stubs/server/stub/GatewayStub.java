// Stand-in for the payment gateway (chr724.ir): the three POST paths the app calls. It checks
// the form fields and answers a payment url built from the request, or the field at fault.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class GatewayStub implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = Forms.body(exchange);
        String operation = exchange.getRequestURI().getPath().substring("/services/v3/EasyCharge/".length());
        String error = check(operation, form);
        String json;
        if (error != null) {
            json = "{\"status\":\"Error\",\"errorMessage\":\"" + error + "\"}";
        } else {
            StringBuilder url = new StringBuilder("https://chr724.ir/payment/" + operation + "?");
            for (Map.Entry<String, String> field : form.entrySet()) {
                url.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            json = "{\"status\":\"Success\",\"paymentInfo\":{\"url\":\"" + url.substring(0, url.length() - 1) + "\"}}";
        }
        Forms.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The first field at fault, or null. */
    static String check(String operation, Map<String, String> form) {
        if (form.getOrDefault("webserviceId", "").isEmpty()) return "webserviceId is missing";
        switch (operation) {
            case "topup":
                if (!form.getOrDefault("type", "").matches("MTN!?|MCI|RTL!?")) return "type is unknown";
                if (!form.getOrDefault("amount", "").matches("[1-9][0-9]*")) return "amount must be positive";
                return checkCellphone(form);
            case "BuyProduct":
                if (!form.getOrDefault("productId", "").matches("CC-(MTN|MCI|RTL|TAL)-(1000|2000|5000|10000|20000)")) return "productId is unknown";
                return checkCellphone(form);
            case "bill":
                if (!form.getOrDefault("billId", "").matches("[0-9]+")) return "billId must be digits";
                if (!form.getOrDefault("paymentId", "").matches("[0-9]+")) return "paymentId must be digits";
                // the amount (in thousands of rials) is the payment id without its last five digits
                if (!form.get("paymentId").matches("0*[1-9][0-9]{5,}")) return "paymentId holds no amount";
                return null;
            default:
                return "unknown service " + operation;
        }
    }

    private static String checkCellphone(Map<String, String> form) {
        return form.getOrDefault("cellphone", "").matches("09[0-9]{9}") ? null : "cellphone must be 11 digits starting with 09";
    }
}
