// Stand-in for g.io.CharStreams (Guava's CharStreams under a mangled package name): hands on to
// com.google.common.io.CharStreams from Guava.
package g.io;

import java.io.IOException;

public final class CharStreams {

    private CharStreams() {
    }

    public static String toString(Readable r) throws IOException {
        return com.google.common.io.CharStreams.toString(r);
    }
}
