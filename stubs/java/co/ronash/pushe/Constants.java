// Stand-in for co.ronash.pushe.Constants: the app's hidden strings are passed through as given.
package co.ronash.pushe;

public final class Constants {

    private Constants() {
    }

    public static String get(String s) {
        return s;
    }
}
