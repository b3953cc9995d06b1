// Stand-in for the ad network SDK's stream helper: closes quietly.
package com.inappertising.ads.utils;

import java.io.Closeable;
import java.io.IOException;

public class Close {
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
