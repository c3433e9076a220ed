// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.ColoredLitInstance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;

import org.lwjgl.system.MemoryUtil;

/**
 * An instance whose layout starts with a colour (four normalised bytes, r g b a), an overlay and a
 * packed light (two 16-bit halves each).
 */
public abstract class ColoredLitInstance extends AbstractInstance {
    static final int COLOR = 0;
    static final int OVERLAY = 4;
    static final int LIGHT = 8;

    protected ColoredLitInstance(InstanceType<?> type, InstanceHandle handle) {
        super(type, handle);
    }

    public ColoredLitInstance colorArgb(int argb) {
        long ptr = slabPtr() + COLOR;
        MemoryUtil.memPutByte(ptr, (byte) (argb >>> 16));
        MemoryUtil.memPutByte(ptr + 1, (byte) (argb >>> 8));
        MemoryUtil.memPutByte(ptr + 2, (byte) argb);
        MemoryUtil.memPutByte(ptr + 3, (byte) (argb >>> 24));
        return this;
    }

    /** Components from 0 to 1; values outside are clamped. */
    public ColoredLitInstance color(float red, float green, float blue, float alpha) {
        return colorArgb(unit(alpha) << 24 | unit(red) << 16 | unit(green) << 8 | unit(blue));
    }

    public ColoredLitInstance overlay(int overlay) {
        ExtraMemoryOps.put2x16(slabPtr() + OVERLAY, overlay);
        return this;
    }

    public ColoredLitInstance light(int packedLight) {
        ExtraMemoryOps.put2x16(slabPtr() + LIGHT, packedLight);
        return this;
    }

    private static int unit(float value) {
        return Math.round(Math.clamp(value, 0.0F, 1.0F) * 255.0F);
    }
}
