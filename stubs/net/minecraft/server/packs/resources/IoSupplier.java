// Stand-in for Minecraft: net.minecraft.server.packs.resources.IoSupplier, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Opens something that may fail with an I/O error. */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;

    static IoSupplier<java.io.InputStream> create(Path path) { return () -> Files.newInputStream(path); }
}
