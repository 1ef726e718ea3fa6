// Stand-in for the Flutter host: gives the default Dart entrypoint, "main".
package unnamed;

public final class n90 {
    private n90() {
    }

    public static Object a() {
        return "main";
    }
}
