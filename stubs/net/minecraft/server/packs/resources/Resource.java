// Stand-in for Minecraft: net.minecraft.server.packs.resources.Resource, which no registry serves. Only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.server.packs.PackResources;

/** A file of a pack. */
public class Resource {
    private final PackResources source;
    private final IoSupplier<InputStream> streamSupplier;

    /**
     * This stub keeps no metadata supplier, so unlike Minecraft's Resource, the .mcmeta file
     * beside a resource is never read.
     */
    public Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
        this.source = source;
        this.streamSupplier = streamSupplier;
    }

    public PackResources source() { return source; }

    public String sourcePackId() { return source.packId(); }

    public InputStream open() throws IOException { return streamSupplier.get(); }

    public String readAllAsString() throws IOException {
        try (InputStream in = open()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    public BufferedReader openAsReader() throws IOException { return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8)); }
}
