// Stand-in for Minecraft: net.minecraft.server.packs.PathPackResources, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

/** A pack read from a folder (assets/... and data/... below it). */
public class PathPackResources implements PackResources {
    private final String id;
    private final Path root;

    public PathPackResources(String id, Path root) {
        this.id = id;
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... path) {
        Path file = root.resolve(String.join("/", path));
        return Files.isRegularFile(file) ? IoSupplier.create(file) : null;
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, Identifier id) {
        Path file = root.resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath());
        return Files.isRegularFile(file) ? IoSupplier.create(file) : null;
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        Path base = root.resolve(type.getDirectory()).resolve(namespace);
        Path dir = base.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                String relative = base.relativize(file).toString().replace('\\', '/');
                Identifier fileId = Identifier.tryBuild(namespace, relative);
                if (fileId != null) output.accept(fileId, IoSupplier.create(file));
            });
        } catch (IOException e) {
            // An I/O error while walking the folder throws here, unlike Minecraft's folder pack,
            // which logs the error and lists nothing more.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        Path dir = root.resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) return namespaces;
        try (Stream<Path> entries = Files.list(dir)) {
            entries.filter(Files::isDirectory).map(p -> p.getFileName().toString()).filter(Identifier::isValidNamespace).forEach(namespaces::add);
        } catch (IOException e) {
            // An I/O error while listing namespaces throws here too, where Minecraft logs it and
            // returns what it found.
            throw new UncheckedIOException(e);
        }
        return namespaces;
    }

    @Override
    public String packId() { return id; }

    @Override
    public void close() {}
}
