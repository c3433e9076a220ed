/*
 * Draws RBMK debris with one shared OBJ mesh and four cutout textures. extract maps the block
 * entity's block to an index from 0 to 3, and the skin lambda declared in setup uses that index to
 * pick the texture for each frame.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.rbmk.ModRBMKBlocks;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKDebris;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** Renderer for RBMK debris blocks; each block picks its own variant texture for a shared OBJ mesh. */
public final class RBMKDebrisBlockRenderer extends GemBER<BlockEntityRBMKDebris, RBMKDebrisBlockRenderer.State> {

    /**
     * Suffix order fixes the indices that extract must produce: 0 plain, 1 burning, 2 radiating, 3
     * digamma.
     */
    private static final String[] VARIANTS = { "", "_burning", "_radiating", "_digamma" };

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // The mesh is loaded from hbm:models/rbmk/debris.obj, and every group of the OBJ is drawn
        // as one geometry.
        Geometry mesh = obj("debris.obj").all();
        Surface[] skins = new Surface[VARIANTS.length];
        for (int variant = 0; variant < VARIANTS.length; variant++) {
            skins[variant] = Surface.cutout(texture("rbmk_debris" + VARIANTS[variant]));
        }
        // skins[0] is the declared default. The translate places the mesh origin at the horizontal
        // centre of the block.
        declaration.part(mesh, skins[0]).skin(state -> skins[state.variant]).translate(0.5F, 0, 0.5F);
    }

    public static final class State extends CompatRenderState {

        int variant;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(BlockEntityRBMKDebris be, State state, float partialTicks, Vec3 cameraPosition) {
        Block block = be.getBlockState().getBlock();
        // Any block other than the three special debris blocks gets index 0, the plain texture.
        state.variant = block == ModRBMKBlocks.rbmk_debris_burning.get() ? 1
                : block == ModRBMKBlocks.rbmk_debris_radiating.get() ? 2
                    : block == ModRBMKBlocks.rbmk_debris_digamma.get() ? 3 : 0;
    }

    private static WavefrontObj obj(String name) {
        return WavefrontObj.load(Ids.of("hbm", "models/rbmk/" + name));
    }

    private static String texture(String name) {
        return Ids.of("hbm", "textures/blocks/rbmk/" + name + ".png").toString();
    }
}
