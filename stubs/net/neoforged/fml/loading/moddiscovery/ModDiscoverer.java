// Stand-in for NeoForge: net.neoforged.fml.loading.moddiscovery.ModDiscoverer (finding the mods on the class path), which no registry serves; the Forge launch stand-in uses it too.
package net.neoforged.fml.loading.moddiscovery;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Reads a mod file: the values of its metadata and the classes its annotation scan finds. */
public final class ModDiscoverer {
    private ModDiscoverer() {}

    /** The string values of {@code key} in the {@code [[table]]} entries of a TOML metadata file ("" for the top level). */
    public static List<String> values(URL toml, String table, String key) throws IOException {
        Pattern pair = Pattern.compile(Pattern.quote(key) + "\\s*=\\s*\"([^\"]*)\"");
        List<String> values = new ArrayList<>();
        String current = "";
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.startsWith("[")) {
                    current = line.replaceAll("[\\[\\]\\s]", "");
                } else if (current.equals(table)) {
                    Matcher m = pair.matcher(line);
                    if (m.matches()) values.add(m.group(1));
                }
            }
        }
        return values;
    }

    /**
     * The classes of the mod file holding the metadata resource {@code name} (found at {@code metadata},
     * in a folder or a jar) that carry the annotation of {@code descriptor}; their files are read, not loaded.
     */
    public static List<String> annotated(URL metadata, String name, String descriptor) throws IOException {
        Path root;
        try {
            URI uri = metadata.toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException open) {
                    // the jar is open from an earlier scan
                }
            }
            root = Path.of(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        for (int depth = name.split("/").length; depth > 0; depth--) root = root.getParent();
        Path base = root;
        List<String> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                try {
                    if (new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains(descriptor)) {
                        String relative = base.relativize(p).toString().replace('\\', '/');
                        classes.add(relative.substring(0, relative.length() - ".class".length()).replace('/', '.'));
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        return classes;
    }
}
