// Stand-in for Minecraft: net.minecraft.server.packs.resources.ResourceProvider, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import net.minecraft.resources.Identifier;

/** Finds files by name. */
@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(Identifier id);

    default Resource getResourceOrThrow(Identifier id) throws FileNotFoundException {
        return getResource(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }

    default InputStream open(Identifier id) throws IOException { return getResourceOrThrow(id).open(); }

    default BufferedReader openAsReader(Identifier id) throws IOException { return getResourceOrThrow(id).openAsReader(); }
}
