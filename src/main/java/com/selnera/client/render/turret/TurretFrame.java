package com.selnera.client.render.turret;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * One frame's worth of turret geometry, recorded by a turret's emitter and replayed by its
 * renderer.
 *
 * <p>A frame is a flat, reused list of {@link Part parts}. Each part records the model group and
 * texture, and caches the parsed geometry and the {@link Surface skin} for them.
 *
 * <p>Capacity is never trimmed; unused trailing parts are simply not read.
 */
public final class TurretFrame {

    // -----------------------------------------------------------------------
    // Shared, cached resources
    // -----------------------------------------------------------------------

    /** Parsed geometry per model and group, shared by every frame. */
    private static final Map<WavefrontObj, Map<String, Geometry>> MESHES = new IdentityHashMap<>();
    /** One skin per model texture. */
    private static final Map<Identifier, Surface> SKINS = new HashMap<>();

    // -----------------------------------------------------------------------
    // Frame storage
    // -----------------------------------------------------------------------

    private final ArrayList<Part> parts = new ArrayList<>();
    private int size;

    /** Begin a part, reusing a previously allocated one where possible. */
    public Part push() {
        // Grows the list only when more parts are pushed than any earlier frame used; later frames
        // reuse those objects.
        while (parts.size() <= size) {
            parts.add(new Part());
        }
        // The reused part may still hold the previous frame's model, texture and pose, so it is
        // reset before use.
        Part part = parts.get(size++);
        part.reset();
        return part;
    }

    /**
     * Only resets the count; parts stay allocated and are overwritten by the next pushes.
     */
    public void rewind() {
        size = 0;
    }

    public int size() {
        return size;
    }

    /**
     * Reads the backing list, so an index at or past size() can return a stale part from an
     * earlier frame.
     */
    public Part get(int i) {
        return parts.get(i);
    }

    /** Parses a model group the first time it is requested. */
    private static synchronized Geometry meshOf(WavefrontObj model, String part) {
        return MESHES.computeIfAbsent(model, key -> new HashMap<>()).computeIfAbsent(part, model::part);
    }

    private static synchronized Surface skinOf(Identifier texture) {
        // One cutout surface per texture identifier, kept for the life of the class.
        return SKINS.computeIfAbsent(texture, t -> Surface.cutout(t.toString()));
    }

    // -----------------------------------------------------------------------
    // Parts
    // -----------------------------------------------------------------------

    /**
     * One drawable. Mutable and reused across rewinds, so a part must not be held past the frame
     * that emitted it.
     */
    public static final class Part {

        /** Local to the turret origin. */
        public final Matrix4f pose = new Matrix4f();
        private @Nullable Geometry geometry;
        private @Nullable Surface surface;
        public @Nullable WavefrontObj model;
        public @Nullable String group;
        public @Nullable Identifier texture;

        void reset() {
            model = null;
            group = null;
            texture = null;
            geometry = null;
            surface = null;
            pose.identity();
        }

        public Part obj(WavefrontObj model, String group) {
            this.model = model;
            this.group = group;
            // Resolved here so replay needs no lookups; geometry stays null until obj is called.
            this.geometry = meshOf(model, group);
            return this;
        }

        public Part texture(Identifier texture) {
            this.texture = texture;
            // Surface stays null until texture is called, so a part pushed without texture has no
            // skin.
            this.surface = skinOf(texture);
            return this;
        }

        public @Nullable Geometry geometry() {
            return geometry;
        }

        public @Nullable Surface surface() {
            return surface;
        }
    }
}
