// Stand-in for co.ronash.pushe.action.ClickTarget: what a notification click opens, held as its data (e.g. a url).
package co.ronash.pushe.action;

public class ClickTarget {

    private final String data;

    public ClickTarget(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
