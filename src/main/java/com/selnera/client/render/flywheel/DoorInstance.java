package com.selnera.client.render.flywheel;

import com.selnera.render.anim.GpuAnimationTrack;
import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.FloatRepr;
import dev.engine_room.flywheel.api.layout.IntegerRepr;
import dev.engine_room.flywheel.api.layout.LayoutBuilder;
import dev.engine_room.flywheel.api.layout.UnsignedIntegerRepr;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;
import dev.engine_room.flywheel.lib.util.OverlayTexture;

import org.joml.Matrix4f;
import org.lwjgl.system.MemoryUtil;

/**
 * The per-door-part instance: a transform plus the animation timing and two
 * packed animation channels, sampled by the door vertex and cull shaders.
 */
public final class DoorInstance extends TransformedInstance {
    /** Keys per channel, at most. */
    public static final int KEYS = 4;

    public static final InstanceType<DoorInstance> TYPE = SimpleInstanceType.builder(DoorInstance::new)
        .layout(LayoutBuilder.create()
            .vector("color", FloatRepr.NORMALIZED_UNSIGNED_BYTE, 4)
            .vector("overlay", IntegerRepr.SHORT, 2)
            .vector("light", FloatRepr.UNSIGNED_SHORT, 2)
            .matrix("pose", FloatRepr.FLOAT, 4)
            // x = start, y = duration, z = kind | part << 8, w = #ends[0] | #ends[1] << 8
            .vector("timing", UnsignedIntegerRepr.UNSIGNED_INT, 4)
            // shape per key, 4 bits each; x = first channel, y = second channel
            .vector("shapes", UnsignedIntegerRepr.UNSIGNED_INT, 2)
            // resting value per channel
            .vector("rest", FloatRepr.FLOAT, 2)
            // key ends per channel
            .vectorArray("ends", UnsignedIntegerRepr.UNSIGNED_INT, 4, KEYS / 4 * 2)
            // key values per channel, or the silo parameters
            .vectorArray("values", FloatRepr.FLOAT, 4, KEYS / 4 * 2)
            // bounding sphere: centre and radius
            .vector("bounds", FloatRepr.FLOAT, 4)
            .build())
        // White colour, no overlay and an identity pose for a fresh slot.
        .seed(pointer -> {
            // -1 sets all four colour bytes to 0xFF: opaque white.
            MemoryUtil.memPutInt(pointer, -1);
            // Fixed offsets follow the layout order: colour 4 bytes, overlay 4, light 4, so the
            // pose starts at byte 12.
            ExtraMemoryOps.put2x16(pointer + 4, OverlayTexture.NO_OVERLAY);
            ExtraMemoryOps.putMatrix4f(pointer + 12, new Matrix4f());
        })
        .vertexShader(RegistryUtil.id("instance/door.vert"))
        .cullShader(RegistryUtil.id("instance/cull/door.glsl"))
        .timeAnimated()
        .build();

    // Byte offsets of the layout elements, resolved once.
    private static final int OFF_TIMING = offset("timing");
    private static final int OFF_SHAPES = offset("shapes");
    private static final int OFF_REST = offset("rest");
    /**
     * Each channel gets one vec4, since KEYS / 4 * 2 = 2: channel 0 in slots 0–3 and channel 1 in
     * slots 4–7.
     */
    private static final int OFF_ENDS = offset("ends");
    private static final int OFF_VALUES = offset("values");
    private static final int OFF_BOUNDS = offset("bounds");

    /**
     * Empty on purpose. Calling it triggers class initialization, which builds TYPE.
     */
    public static void initTypes() {
    }

    public DoorInstance(InstanceType<? extends DoorInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    /**
     * Reads TYPE, so every OFF_ field must stay declared after TYPE; one above it would see null
     * during class initialization.
     */
    private static int offset(String element) {
        return TYPE.layout().asMap().get(element).byteOffset();
    }

    /** The door kind and the part this instance draws. */
    public DoorInstance part(int kind, int part) {
        // Kind sits in the low 8 bits and part above them; kind 10, part 3 gives 778. A kind above
        // 255 would overlap the part bits.
        MemoryUtil.memPutInt(slabPtr() + OFF_TIMING + 8, kind | (part << 8));
        return this;
    }

    /** Writes the timing and both animation channels. */
    public DoorInstance clips(GpuAnimationTrack first, GpuAnimationTrack second, long startMillis, int duration) {
        long p = slabPtr();
        // Only the low 32 bits of startMillis are kept.
        MemoryUtil.memPutInt(p + OFF_TIMING, (int) startMillis);
        MemoryUtil.memPutInt(p + OFF_TIMING + 4, duration);
        // A key count above KEYS throws only in keys(), after timing, shapes and rest are already
        // written.
        MemoryUtil.memPutInt(p + OFF_TIMING + 12, first.ends().length | (second.ends().length << 8));
        MemoryUtil.memPutInt(p + OFF_SHAPES, shapes(first));
        MemoryUtil.memPutInt(p + OFF_SHAPES + 4, shapes(second));
        MemoryUtil.memPutFloat(p + OFF_REST, first.rest());
        MemoryUtil.memPutFloat(p + OFF_REST + 4, second.rest());
        // Base 0 fills the first vec4 of ends and values; base 4 fills the second.
        keys(p, 0, first);
        keys(p, 4, second);
        return this;
    }

    /** The silo hatch's parameters and hinge origin, written over the key values. */
    public DoorInstance silo(float openTicks, float direction, float timeToOpen, float[] origin) {
        long p = slabPtr();
        // This shares the values slots with clips(), so whichever of the two runs last wins. The
        // ends are left untouched.
        ExtraMemoryOps.putVector4f(p + OFF_VALUES, openTicks, direction, timeToOpen, 0F);
        ExtraMemoryOps.putVector4f(p + OFF_VALUES + 16, origin[0], origin[1], origin[2], 0F);
        return this;
    }

    /** The bounding sphere used by the cull shader. */
    public DoorInstance bounds(float x, float y, float z, float radius) {
        ExtraMemoryOps.putVector4f(slabPtr() + OFF_BOUNDS, x, y, z, radius);
        return this;
    }

    private static int shapes(GpuAnimationTrack ch) {
        int bits = 0;
        // Four bits per key; shapes {1, 2} pack to 0x21. A shape above 15 spills into the next
        // key's bits.
        for (int k = 0; k < ch.shapes().length; k++) bits |= ch.shapes()[k] << (k * 4);
        return bits;
    }

    /** Writes one channel's four key ends and four values, zero-padding its vacant tail. */
    private static void keys(long p, int base, GpuAnimationTrack ch) {
        if (ch.ends().length > KEYS) throw new IllegalArgumentException("door channel of " + ch.ends().length + " keys, at most " + KEYS);
        for (int q = 0; q < KEYS; q++) {
            boolean used = q < ch.ends().length;
            // Byte offset (base + q) * 4, so base 4 with q 2 lands 24 bytes in.
            MemoryUtil.memPutInt(p + OFF_ENDS + (base + q) * 4L, used ? ch.ends()[q] : 0);
            MemoryUtil.memPutFloat(p + OFF_VALUES + (base + q) * 4L, used ? ch.values()[q] : 0F);
        }
    }
}
