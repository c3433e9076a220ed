/*
 * Builds the GPU instance record for one LPW2 part: a fixed float layout, an instance type bound
 * to the lpw2 vertex and cull shaders, and raw writes into each instance's slab. initialize fills
 * the per-part constants from LPW2AnimationData.PARTS once. frame then overwrites only the phase
 * vectors from a shared clock and marks the instance changed. Byte offsets are read back from the
 * layout, so writes follow the declared vector order.
 */
package com.selnera.client.render.flywheel;

import com.selnera.client.render.LPW2AnimationData;
import com.selnera.client.render.LPW2Clock;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.FloatRepr;
import dev.engine_room.flywheel.api.layout.Layout;
import dev.engine_room.flywheel.api.layout.LayoutBuilder;
import dev.engine_room.flywheel.lib.instance.AbstractInstance;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;

import net.minecraft.resources.Identifier;

import org.lwjgl.system.MemoryUtil;

/**
 * Instance data for one LPW2 slab. The base transform and animation constants are written once;
 * the clock phases are rewritten on every {@link #frame(LPW2Clock)} call.
 */
@SuppressWarnings("deprecation")
public final class LPW2Instance extends AbstractInstance {

    /**
     * Eight float vectors, all of four floats except phase1, which holds three. The names here
     * must match those passed to offset below.
     */
    private static final Layout LAYOUT = LayoutBuilder.create()
            .vector("base", FloatRepr.FLOAT, 4)
            .vector("phase0", FloatRepr.FLOAT, 4)
            .vector("phase1", FloatRepr.FLOAT, 3)
            .vector("meta", FloatRepr.FLOAT, 4)
            .vector("data0", FloatRepr.FLOAT, 4)
            .vector("data1", FloatRepr.FLOAT, 4)
            .vector("law0", FloatRepr.FLOAT, 4)
            .vector("law1", FloatRepr.FLOAT, 4)
            .build();

    /**
     * Static fields initialize in source order, so these lookups only work because LAYOUT is
     * declared above them. A name missing from the layout would make get return null and fail
     * class initialization.
     */
    private static final int BASE = offset("base");
    private static final int PHASE_0 = offset("phase0");
    private static final int PHASE_1 = offset("phase1");
    private static final int META = offset("meta");
    private static final int DATA_0 = offset("data0");
    private static final int DATA_1 = offset("data1");
    private static final int LAW_0 = offset("law0");
    private static final int LAW_1 = offset("law1");

    /**
     * Every instance of this type shares the layout and the two shaders named here.
     */
    public static final InstanceType<LPW2Instance> TYPE = SimpleInstanceType.builder(LPW2Instance::new)
            .layout(LAYOUT)
            .seed(ignored -> {
            })
            .vertexShader(Identifier.fromNamespaceAndPath("hbm", "instance/lpw2/vertex.vert"))
            .cullShader(Identifier.fromNamespaceAndPath("hbm", "instance/lpw2/cull.glsl"))
            .build();

    private LPW2Instance(InstanceType<LPW2Instance> type, InstanceHandle handle) {
        super(type, handle);
    }

    /**
     * Reads slot * 11 doubles into PARTS. Three go to meta and four each go to data0 and data1.
     * Slot 2, for example, uses indices 22 to 32.
     */
    public void initialize(int slot, float originX, float originY, float originZ, float yaw) {
        long ptr = slabPtr();
        // The x and z origin is shifted by half a block to the block centre, and yaw is stored in
        // radians.
        put4(ptr + BASE, originX + 0.5F, originY, originZ + 0.5F, (float) Math.toRadians(yaw));

        int base = slot * 11;
        double[] p = LPW2AnimationData.PARTS;
        // The fourth meta component flags slot 32 with 1 and every other slot with 0.
        put4(ptr + META, (float) p[base], (float) p[base + 1], (float) p[base + 2],
                slot == 32 ? 1.0F : 0.0F);
        putColumns(ptr + DATA_0, p, base + 3);
        putColumns(ptr + DATA_1, p, base + 7);

        // These two vectors hold the same constants for every slot.
        put4(ptr + LAW_0, 1.5707964F, 2.23255F, 1.90596F, 25.132742F);
        put4(ptr + LAW_1, 2.0F, 4.0F, 1.5F, 0.5F);
    }

    /**
     * Writes the seven clock values into phase0 and phase1, then calls setChanged so the new
     * values are uploaded.
     */
    public void frame(LPW2Clock clock) {
        long ptr = slabPtr();
        put4(ptr + PHASE_0, (float) clock.axialPhase, (float) clock.rockingPhase,
                (float) clock.pistonPhase, (float) clock.rotorPhase);
        MemoryUtil.memPutFloat(ptr + PHASE_1, (float) clock.serverPhase);
        MemoryUtil.memPutFloat(ptr + PHASE_1 + 4L, (float) clock.turbine);
        MemoryUtil.memPutFloat(ptr + PHASE_1 + 8L, clock.scroll);
        setChanged();
    }

    private static int offset(String name) {
        return LAYOUT.asMap().get(name).byteOffset();
    }

    /**
     * Copies four consecutive doubles starting at base, narrowed to float.
     */
    private static void putColumns(long ptr, double[] p, int base) {
        put4(ptr, (float) p[base], (float) p[base + 1], (float) p[base + 2], (float) p[base + 3]);
    }

    /**
     * Writes four floats at 4-byte steps, covering 16 bytes from ptr.
     */
    private static void put4(long ptr, float x, float y, float z, float w) {
        MemoryUtil.memPutFloat(ptr, x);
        MemoryUtil.memPutFloat(ptr + 4L, y);
        MemoryUtil.memPutFloat(ptr + 8L, z);
        MemoryUtil.memPutFloat(ptr + 12L, w);
    }
}
