/*
 * Serves many decorative blocks from one renderer. extract stores the block's registry path and
 * facing yaw, and setup's single part looks up the mesh and skin for that path each frame. Both
 * are loaded the first time a name is seen and kept in the two maps, so each block's files are
 * read once per renderer.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockDeco;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.deco.TileEntityDeco;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Decorative blocks drawn from OBJ models: each block's model and texture are named after the
 * block, models/blocks/&lt;name&gt;.obj and textures/blocks/&lt;name&gt;.png, turned to its facing.
 */
public final class DecoObjRenderer extends GemBER<TileEntityDeco, DecoObjRenderer.State> {

    /**
     * Keyed by block registry path. computeIfAbsent on a ConcurrentHashMap runs the loader at most
     * once per key.
     */
    private final Map<String, Geometry> models = new ConcurrentHashMap<>();
    private final Map<String, Surface> skins = new ConcurrentHashMap<>();

    public static final class State extends MachineRenderState {
        public String name = "";
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // No mesh or skin is declared up front; both come from the lambdas below.
        declaration.part(null, null)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw)
                .mesh(s -> models.computeIfAbsent(s.name, n -> WavefrontObj.load(Ids.of("hbm", "models/blocks/" + n + ".obj")).all()))
                .skin(s -> skins.computeIfAbsent(s.name, n -> Surface.cutout("hbm:textures/blocks/" + n + ".png")));
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityDeco be, State state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // The path of the block's registry key names both files. For example, a path of crate
        // loads models/blocks/crate.obj and textures/blocks/crate.png.
        state.name = BuiltInRegistries.BLOCK.getKey(block.getBlock()).getPath();
        // Blocks without a facing property are drawn unturned, and facing blocks pass 0 as the yaw
        // offset.
        state.yaw = block.hasProperty(BlockDeco.FACING) ? Facing.yaw(block.getValue(BlockDeco.FACING), 0) : 0F;
    }
}
