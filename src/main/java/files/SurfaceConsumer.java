package files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers that LocalStorage calls under this name.
 */
public final class SurfaceConsumer {
    private SurfaceConsumer() {
    }

    /** The whole file as UTF-8 text. */
    public static String readFile(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
