package com.selnera.blocks.multiblock;

import com.selnera.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * The baked multiblock layouts - every core's {@link MultiblockLayout}, loaded lazily on the first
 * lookup from one nbt resource per registered namespace.
 * <p>
 * Each namespace registers a {@link Class} whose resources hold its own layouts; registrations must all
 * happen before the first lookup, since that lookup reads every registered source at once and caches
 * the result.
 */
public final class MultiblockLayouts {
    // A namespace and a class through which that namespace's layout resource is found.
    private record Source(Class<?> anchor, String namespace) {
    }

    /**
     * The list stays mutable because addSource appends to it. "hbm" is always read first.
     */
    private static final List<Source> SOURCES = new ArrayList<>(List.of(new Source(Constants.class, "hbm")));
    /**
     * Null until the first lookup, and again after release.
     */
    private static @Nullable Map<Identifier, MultiblockLayout> loaded;
    // Once released, lookups fail instead of reloading the cache.
    private static boolean released;

    private MultiblockLayouts() {
    }

    /** The resource path of a namespace's baked layouts. */
    public static String resource(String namespace) {
        return "/" + namespace + "/multiblock_layouts.nbt";
    }

    /**
     * Registers a namespace's layout resources.
     * <p>
     * Must be called before {@link #of} is first asked for anything: that first read walks every
     * registered source at once and caches the result, so a later registration throws.
     *
     * @param anchor a class whose resources contain the namespace's layouts
     * @param namespace the resources' namespace
     */
    public static synchronized void addSource(Class<?> anchor, String namespace) {
        // Both checks and the append run under the class lock, so a registration cannot slip in
        // during a load.
        if (loaded != null || released) {
            // A late registration would otherwise be silently missing from the cache.
            throw new IllegalStateException(namespace + " registered its layouts after they loaded");
        }
        SOURCES.add(new Source(anchor, namespace));
    }

    /** {@code block}'s layout. A missing entry throws, since it means the datagen was not rerun. */
    public static synchronized MultiblockLayout of(MultiblockCoreBlock block) {
        // After release the cache is never rebuilt, even though loaded is null again.
        if (released) {
            throw new IllegalStateException("multiblock layouts asked for " + block + " after their release");
        }
        if (loaded == null) {
            // The first lookup loads every source. Later lookups use this map alone.
            loaded = load();
        }
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        MultiblockLayout layout = loaded.get(id);
        if (layout == null) {
            throw new IllegalStateException("no baked multiblock layout for " + id + " - run :neoforge:runData / :fabric:runDatagen");
        }
        return layout;
    }

    /** Drops the cache; any later {@link #of} or {@link #addSource} throws. */
    public static synchronized void release() {
        loaded = null;
        released = true;
    }

    private static Map<Identifier, MultiblockLayout> load() {
        Map<Identifier, MultiblockLayout> all = new HashMap<>();
        // Which namespace supplied a layout for a block outside its own namespace.
        Map<Identifier, String> overriddenBy = new HashMap<>();
        // Sources are read in registration order. A later put for the same id replaces the earlier
        // layout.
        for (Source source : SOURCES) {
            String resource = resource(source.namespace());
            // The path is resolved through the anchor class. A leading "/" makes it absolute, not
            // relative to the anchor's package.
            try (InputStream in = source.anchor().getResourceAsStream(resource)) {
                if (in == null) {
                    throw new IllegalStateException("missing the baked multiblock layouts at " + resource + " - run :neoforge:runData / :fabric:runDatagen");
                }
                read(in).forEach((id, layout) -> {
                    // A block from another namespace may be reshaped by one source only; two are a conflict.
                    if (!id.getNamespace().equals(source.namespace())) {
                        // Example: if "a" and "b" both supply hbm:x, the second put returns "a"
                        // and loading fails.
                        String prior = overriddenBy.put(id, source.namespace());
                        if (prior != null) {
                            throw new IllegalStateException(prior + " and " + source.namespace() + " both reshape " + id);
                        }
                    }
                    all.put(id, layout);
                });
            } catch (IOException e) {
                // Read failures abort the whole load. Nothing is cached and the next lookup tries
                // again.
                throw new UncheckedIOException("reading " + resource, e);
            }
        }
        return all;
    }

    private static Map<Identifier, MultiblockLayout> read(InputStream in) throws IOException {
        // No size limit is applied to the resource.
        CompoundTag root = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
        Map<Identifier, MultiblockLayout> layouts = new HashMap<>();
        for (String key : root.keySet()) {
            // Each root key must be a valid identifier, otherwise parsing throws.
            layouts.put(Identifier.parse(key), MultiblockLayout.read(root.getCompoundOrEmpty(key)));
        }
        return layouts;
    }
}
