// Stand-in for co.ronash.pushe.util.text.Strings: blank-string check.
package co.ronash.pushe.util.text;

public final class Strings {

    private Strings() {
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
