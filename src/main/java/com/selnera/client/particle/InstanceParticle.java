package com.selnera.client.particle;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.FloatRepr;
import dev.engine_room.flywheel.api.layout.IntegerRepr;
import dev.engine_room.flywheel.api.layout.Layout;
import dev.engine_room.flywheel.api.layout.LayoutBuilder;
import dev.engine_room.flywheel.lib.instance.ColoredLitInstance;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;

import net.minecraft.resources.Identifier;

import org.lwjgl.system.MemoryUtil;

/**
 * One particle quad: after colour, overlay and light its position now and a tick ago, its size, its
 * texture region and four animation values (roll before and after, age and lifetime, or whatever the
 * type's shader reads there). The types differ only in their vertex shader.
 */
public final class InstanceParticle extends ColoredLitInstance {

    private static final Layout LAYOUT = LayoutBuilder.create()
            .vector("color", FloatRepr.NORMALIZED_UNSIGNED_BYTE, 4)
            .vector("overlay", IntegerRepr.SHORT, 2)
            .vector("light", FloatRepr.UNSIGNED_SHORT, 2)
            .vector("position", FloatRepr.FLOAT, 3)
            .vector("previousPosition", FloatRepr.FLOAT, 3)
            .scalar("size", FloatRepr.FLOAT)
            .vector("uv", FloatRepr.FLOAT, 4)
            .vector("animation", FloatRepr.FLOAT, 4)
            .build();

    private static final int POSITION = offset("position");
    private static final int PREVIOUS_POSITION = offset("previousPosition");
    private static final int SIZE = offset("size");
    private static final int UV = offset("uv");
    private static final int ANIMATION = offset("animation");

    /** A camera-facing quad that rolls between the two angles. */
    public static final InstanceType<InstanceParticle> TYPE = type("particle");
    /** A smoke ribbon node: the two positions are the segment's ends. */
    public static final InstanceType<InstanceParticle> CASING_SMOKE = type("casing_smoke");
    /** An additive, full-bright quad. */
    public static final InstanceType<InstanceParticle> HADRON = type("hadron");
    /** A quad turned to the camera about the vertical only. */
    public static final InstanceType<InstanceParticle> UPRIGHT = type("upright");
    /** A jet column; the animation holds its shape. */
    public static final InstanceType<InstanceParticle> RBMK_JET = type("rbmk_jet");

    private InstanceParticle(InstanceType<InstanceParticle> type, InstanceHandle handle) {
        super(type, handle);
    }

    /** Loads the class, so the types exist before the models and visuals that use them. */
    public static void initTypes() {
    }

    private static InstanceType<InstanceParticle> type(String name) {
        return SimpleInstanceType.builder(InstanceParticle::new)
                .layout(LAYOUT)
                .seed(pointer -> {
                    MemoryUtil.memPutInt(pointer, -1);
                    MemoryUtil.memPutFloat(pointer + SIZE, 1.0F);
                    put4(pointer + UV, 0.0F, 0.0F, 1.0F, 1.0F);
                    put4(pointer + ANIMATION, 0.0F, 0.0F, 0.0F, 1.0F);
                })
                .vertexShader(Identifier.fromNamespaceAndPath("hbm", "instance/particle/" + name + ".vert"))
                .cullShader(Identifier.fromNamespaceAndPath("hbm", "instance/cull/particle.glsl"))
                .build();
    }

    private static int offset(String name) {
        return LAYOUT.asMap().get(name).byteOffset();
    }

    private static void put4(long ptr, float x, float y, float z, float w) {
        MemoryUtil.memPutFloat(ptr, x);
        MemoryUtil.memPutFloat(ptr + 4, y);
        MemoryUtil.memPutFloat(ptr + 8, z);
        MemoryUtil.memPutFloat(ptr + 12, w);
    }

    public InstanceParticle position(float x, float y, float z) {
        long ptr = slabPtr() + POSITION;
        MemoryUtil.memPutFloat(ptr, x);
        MemoryUtil.memPutFloat(ptr + 4, y);
        MemoryUtil.memPutFloat(ptr + 8, z);
        return this;
    }

    public InstanceParticle previousPosition(float x, float y, float z) {
        long ptr = slabPtr() + PREVIOUS_POSITION;
        MemoryUtil.memPutFloat(ptr, x);
        MemoryUtil.memPutFloat(ptr + 4, y);
        MemoryUtil.memPutFloat(ptr + 8, z);
        return this;
    }

    public InstanceParticle size(float size) {
        MemoryUtil.memPutFloat(slabPtr() + SIZE, size);
        return this;
    }

    public InstanceParticle uvRegion(float u, float v, float width, float height) {
        put4(slabPtr() + UV, u, v, width, height);
        return this;
    }

    public InstanceParticle animation(float a, float b, float c, float d) {
        put4(slabPtr() + ANIMATION, a, b, c, d);
        return this;
    }

    @Override
    public InstanceParticle light(int packedLight) {
        super.light(packedLight);
        return this;
    }
}
