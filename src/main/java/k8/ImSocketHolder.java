package k8;

import java.net.Socket;

/** The IM socket {@link #a} and the IM address {@link #c} it is connected to. */
public class ImSocketHolder {
    public static volatile Socket a;
    public static String c;
}
