package com.selnera.client.render;

import com.selnera.blocks.machine.FoundryChannel;
import com.selnera.tileentity.machine.TileEntityFoundryChannel;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The melt in a foundry channel: a glowing pool in the channel's middle, reaching out along each
 * side the channel joins, as high as the channel is full.
 */
public class FoundryChannelRenderer extends GemBER<TileEntityFoundryChannel, FoundryChannelRenderer.State> {

    private static final Surface MELT = Surface.emissive("hbm:textures/models/machines/lava_gray.png");
    /** The channel's floor and inner walls, and the height of a full channel above the floor. */
    private static final float FLOOR = 0.125F, LOW = 0.3125F, HIGH = 0.6875F, DEPTH = 0.25F;

    private static final Geometry CENTER = flat("foundry_channel_melt", LOW, LOW, HIGH, HIGH);
    /** Side order is east, west, south, north, the bits of the channel's META from the lowest. */
    private static final Geometry[] ARMS = {
            flat("foundry_channel_melt_e", HIGH, LOW, 1F, HIGH),
            flat("foundry_channel_melt_w", 0F, LOW, LOW, HIGH),
            flat("foundry_channel_melt_s", LOW, HIGH, HIGH, 1F),
            flat("foundry_channel_melt_n", LOW, 0F, HIGH, LOW)};

    private static Geometry flat(String name, float x0, float z0, float x1, float z1) {
        return Quads.named(name).normal(0, 1, 0)
                .vertex(x0, 0, z0, x0, z0).vertex(x0, 0, z1, x0, z1).vertex(x1, 0, z1, x1, z1).vertex(x1, 0, z0, x1, z0).build();
    }

    public static class State extends CompatRenderState {
        public boolean hasMelt;
        public int color = 0xFFFFFFFF;
        public float level;
        public final boolean[] side = new boolean[4];
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var pool = declaration.light(s -> 0xF000F0).joint().visibleIf(s -> s.hasMelt)
                .slide(Gem.Axes.Y, s -> FLOOR + s.level * DEPTH);
        pool.child(CENTER, MELT).tint(s -> s.color);
        for (int i = 0; i < ARMS.length; i++) {
            int side = i;
            pool.child(ARMS[i], MELT).visibleIf(s -> s.side[side]).tint(s -> s.color);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityFoundryChannel be, State state, float partialTicks, Vec3 cameraPosition) {
        state.hasMelt = be.type != null && be.amount > 0;
        if (!state.hasMelt) return;
        state.level = Math.min(1F, (float) be.amount / Math.max(1, be.getCapacity()));
        BlockState block = be.getBlockState();
        int meta = block.hasProperty(FoundryChannel.META) ? block.getValue(FoundryChannel.META) : 0;
        for (int i = 0; i < state.side.length; i++) state.side[i] = (meta & 1 << i) != 0;
        state.color = 0xFF000000 | FoundryRenderHelper.brighten(be.type.moltenColor);
    }
}
