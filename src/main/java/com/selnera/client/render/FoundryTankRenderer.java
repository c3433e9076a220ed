/*
 * Renders the melt inside a foundry tank as a tinted, fullbright box. extract copies the fill
 * height, vertical offset, horizontal connection flags and a brightened molten colour from the
 * tile entity and its block state into State. setup binds those fields to one joint that slides
 * and stretches on Y and hides individual faces. Nothing draws while the tank has no melt type or
 * zero amount.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.FoundryTank;
import com.selnera.tileentity.machine.TileEntityFoundryTank;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Emissive melt surface of a foundry tank. The four side faces are shown only on the connected
 * horizontal sides. The melt fills up to
 * {@code amount * (0.75 + 0.125 per vertical connection) / max(1, capacity)} and is raised an
 * eighth of a block when the tank is not connected below.
 */
public class FoundryTankRenderer extends GemBER<TileEntityFoundryTank, FoundryTankRenderer.State> {

    private static final Surface MELT = Surface.emissive("hbm:textures/models/machines/lava_gray.png");

    /**
     * Each face is a unit quad; the pool joint's Y slide and stretch set its final height, so the
     * geometry itself never changes.
     */
    private static final Geometry TOP = Quads.named("foundry_tank_melt_top").normal(0, 1, 0).vertex(0, 1, 0, 0, 0).vertex(0, 1, 1, 0, 1).vertex(1, 1, 1, 1, 1).vertex(1, 1, 0, 1, 0).build();
    private static final Geometry EAST = Quads.named("foundry_tank_melt_e").normal(1, 0, 0).vertex(1, 1, 1, 0, 0).vertex(1, 0, 1, 0, 1).vertex(1, 0, 0, 1, 1).vertex(1, 1, 0, 1, 0).build();
    private static final Geometry WEST = Quads.named("foundry_tank_melt_w").normal(-1, 0, 0).vertex(0, 1, 0, 0, 0).vertex(0, 0, 0, 0, 1).vertex(0, 0, 1, 1, 1).vertex(0, 1, 1, 1, 0).build();
    private static final Geometry SOUTH = Quads.named("foundry_tank_melt_s").normal(0, 0, 1).vertex(0, 1, 1, 0, 0).vertex(0, 0, 1, 0, 1).vertex(1, 0, 1, 1, 1).vertex(1, 1, 1, 1, 0).build();
    private static final Geometry NORTH = Quads.named("foundry_tank_melt_n").normal(0, 0, -1).vertex(1, 1, 0, 0, 0).vertex(1, 0, 0, 0, 1).vertex(0, 0, 0, 1, 1).vertex(0, 1, 0, 1, 0).build();

    protected void setup(Gem.Model<State> declaration) {
        // 0xF000F0 is maximum block and sky light, so the melt looks lit regardless of
        // surroundings; hiding the joint on hasMelt hides every child face with it.
        var pool = declaration.light(s -> 0xF000F0).joint().visibleIf(s -> s.hasMelt)
                .slide(Gem.Axes.Y, s -> s.bottom).stretch(Gem.Axes.Y, s -> s.height);
        pool.child(TOP, MELT).tint(s -> s.color);
        // Indices 0 to 3 must match the order extract fills side: east, west, south, north.
        pool.child(EAST, MELT).visibleIf(s -> s.side[0]).tint(s -> s.color);
        pool.child(WEST, MELT).visibleIf(s -> s.side[1]).tint(s -> s.color);
        pool.child(SOUTH, MELT).visibleIf(s -> s.side[2]).tint(s -> s.color);
        pool.child(NORTH, MELT).visibleIf(s -> s.side[3]).tint(s -> s.color);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public boolean shouldRender(TileEntityFoundryTank be, Vec3 cameraPosition) {
        return true;
    }

    @Override
    public void extract(TileEntityFoundryTank be, State state, float partialTicks, Vec3 cameraPosition) {
        // The early return leaves the other State fields from the previous frame, which is
        // harmless because the pool is hidden whenever hasMelt is false.
        state.hasMelt = be.type != null && be.amount > 0;
        if (!state.hasMelt) return;
        BlockState neighbor = be.getBlockState();
        boolean bottom = neighbor.getValue(FoundryTank.DOWN);
        boolean top = neighbor.getValue(FoundryTank.UP);
        // ySize is 0.75 with no vertical connection, 0.875 with one and 1.0 with both.
        double ySize = 0.75 + (bottom ? 0.125 : 0) + (top ? 0.125 : 0);
        // Math.max(1, capacity) avoids dividing by zero and the 0.001 floor keeps a nonzero
        // stretch; for example amount 500, capacity 1000, connected only below gives 500 * 0.875 /
        // 1000 = 0.4375.
        state.height = (float) Math.max(be.amount * ySize / Math.max(1, be.getCapacity()), 0.001);
        state.bottom = bottom ? 0f : 0.125f;
        state.side[0] = neighbor.getValue(FoundryTank.EAST);
        state.side[1] = neighbor.getValue(FoundryTank.WEST);
        state.side[2] = neighbor.getValue(FoundryTank.SOUTH);
        state.side[3] = neighbor.getValue(FoundryTank.NORTH);
        int hex = be.type.moltenColor;
        int r = (hex >> 16) & 255, g = (hex >> 8) & 255, b = hex & 255;
        // Each channel is raised to at least 4, scaled by 10/7 and capped at 255, then pulled 30%
        // toward white; for 0x804020, red goes 128 → 182 → 203, green 64 → 91 → 140 and blue 32 →
        // 45 → 108.
        r = Math.min(255, (Math.max(r, 4) * 10) / 7);
        g = Math.min(255, (Math.max(g, 4) * 10) / 7);
        b = Math.min(255, (Math.max(b, 4) * 10) / 7);
        r = (int) (255 - (255 - r) * 0.7);
        g = (int) (255 - (255 - g) * 0.7);
        b = (int) (255 - (255 - b) * 0.7);
        // The alpha byte is forced to 0xFF so the tint is opaque.
        state.color = 0xFF000000 | r << 16 | g << 8 | b;
    }

    public static class State extends CompatRenderState {
        public boolean hasMelt;
        /**
         * Starts white so tinting is neutral until extract first writes a colour.
         */
        public int color = 0xFFFFFFFF;
        public float bottom;
        public float height;
        public boolean[] side = new boolean[4];
    }
}
