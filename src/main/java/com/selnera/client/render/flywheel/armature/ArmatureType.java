/*
 * Describes the per-instance record for armature geometry: a named layout whose field offsets
 * ArmatureModel looks up to write raw memory, a seed that zero-fills each record, and the shader
 * identifiers. A single shared instance exists as TYPE, and initTypes registers it for shader
 * warmup.
 */
package com.selnera.client.render.flywheel.armature;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.FloatRepr;
import dev.engine_room.flywheel.api.layout.Layout;
import dev.engine_room.flywheel.api.layout.LayoutBuilder;
import dev.engine_room.flywheel.api.layout.UnsignedIntegerRepr;
import dev.engine_room.flywheel.lib.util.ShaderWarmupRegistry;

import java.util.function.LongConsumer;

import net.minecraft.resources.Identifier;

import org.lwjgl.system.MemoryUtil;

/// Instance layout and shaders for [ArmatureModel].
public final class ArmatureType implements InstanceType<ArmatureInstance> {
     /**
      * The only instance, as the constructor is private; ArmatureModel reads its offsets while
      * initializing its own static fields.
      */
     static final ArmatureType TYPE = new ArmatureType();

    /**
     * Declaration order sets the byte offsets: rootPose is a 4x4 float matrix, postRows three
     * vec4s, poseKeys five, and clock and style hold unsigned ints.
     */
    private final Layout layout = LayoutBuilder.create()
        .matrix("rootPose", FloatRepr.FLOAT, 4)
        .vectorArray("postRows", FloatRepr.FLOAT, 4, 3)
        .vectorArray("poseKeys", FloatRepr.FLOAT, 4, 5)
        .vector("orientationCurve", FloatRepr.FLOAT, 4)
        .vector("clock", UnsignedIntegerRepr.UNSIGNED_INT, 4)
        .vector("style", UnsignedIntegerRepr.UNSIGNED_INT, 4)
        .vector("sphere", FloatRepr.FLOAT, 4)
        .build();
    /**
     * Zeroes layout.byteSize() bytes at the record address, so any field left unwritten reads as
     * zero.
     */
    private final LongConsumer seed = address -> MemoryUtil.memSet(address, 0, layout.byteSize());

    private ArmatureType() {}

    public static void initTypes() {
        ShaderWarmupRegistry.register(TYPE);
    }

    @Override
    public ArmatureInstance create(InstanceHandle handle) {
        return new ArmatureInstance(this, handle);
    }

    @Override
    public Layout layout() {
        return layout;
    }

    @Override
    public LongConsumer seed() {
        return seed;
    }

    public Identifier vertexShader() {
        return Identifier.fromNamespaceAndPath("hbm",
            "instance/armature/vertex.vert");
    }

    @Override
    public Identifier cullShader() {
        return Identifier.fromNamespaceAndPath("hbm",
            "instance/armature/cull.glsl");
    }

    public boolean timeAnimated() {
        return true;
    }

    /// Returns the byte offset of a named element in the layout, keeping Java
    /// writes in step with the layout declaration.
    int offset(String field) {
        // Only names declared in the layout resolve, so the three names ArmatureModel passes must
        // match them exactly.
        return layout.asMap().get(field).byteOffset();
    }
}
