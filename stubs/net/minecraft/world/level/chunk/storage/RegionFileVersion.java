// Stand-in for Minecraft: net.minecraft.world.level.chunk.storage.RegionFileVersion, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import org.jspecify.annotations.Nullable;

/** How a chunk's bytes in a region file are compressed, by the id stored before them. */
public final class RegionFileVersion {
    public static final RegionFileVersion VERSION_GZIP = new RegionFileVersion(1, GZIPInputStream::new, GZIPOutputStream::new);
    public static final RegionFileVersion VERSION_DEFLATE = new RegionFileVersion(2, InflaterInputStream::new, DeflaterOutputStream::new);
    public static final RegionFileVersion VERSION_NONE = new RegionFileVersion(3, in -> in, out -> out);
    private final int id;
    private final StreamWrapper<InputStream> inputWrapper;
    private final StreamWrapper<OutputStream> outputWrapper;

    private RegionFileVersion(int id, StreamWrapper<InputStream> inputWrapper, StreamWrapper<OutputStream> outputWrapper) {
        this.id = id;
        this.inputWrapper = inputWrapper;
        this.outputWrapper = outputWrapper;
    }

    public static @Nullable RegionFileVersion fromId(int id) {
        return switch (id) {
            case 1 -> VERSION_GZIP;
            case 2 -> VERSION_DEFLATE;
            case 3 -> VERSION_NONE;
            // Id 4 (LZ4) gives null in this stub, whereas the game maps it to an LZ4 compression
            // version.
            default -> null;
        };
    }

    public int getId() { return id; }

    public InputStream wrap(InputStream in) throws IOException { return inputWrapper.wrap(in); }

    public OutputStream wrap(OutputStream out) throws IOException { return outputWrapper.wrap(out); }

    @FunctionalInterface
    private interface StreamWrapper<O> {
        O wrap(O stream) throws IOException;
    }
}
