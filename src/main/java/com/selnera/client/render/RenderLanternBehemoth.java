/*
 * Draws the lantern model from a part tree that setup declares once, which reads each frame's
 * State. The tree's root joint sits at the block's centre and turns about Y by the stored yaw. The
 * lantern body always draws, and the emissive light part draws only while the state is not broken.
 * extract fills that state from the block entity before each draw, so the tree's lambdas never
 * touch the block entity themselves.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.deco.TileEntityLanternBehemoth;
import com.selnera.util.Facing;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The behemoth lantern: the post and its lamp, lit while whole and dark once broken. */
public final class RenderLanternBehemoth extends GemBER<TileEntityLanternBehemoth, RenderLanternBehemoth.State> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/blocks/lantern_behemoth.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/lantern_behemoth.png");
    private final Surface lit = Surface.emissive("hbm:textures/models/machines/lantern_behemoth_lit.png");

    /**
     * Per-frame snapshot written by extract and read only through the lambdas given in setup.
     */
    public static final class State extends CompatRenderState {
        float yaw;
        boolean broken;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        // Translating to (0.5, 0, 0.5) before the angle makes the turn pivot on the block's middle
        // rather than its corner.
        var lantern = declaration.offScreen().joint().translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, s -> s.yaw);
        lantern.child(model.part("Lantern"), surface);
        // Hiding the part removes the glow entirely once broken; the body part beneath keeps the
        // cutout texture either way.
        lantern.child(model.part("Light"), lit).visibleIf(s -> !s.broken);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityLanternBehemoth be, State state, float partialTicks, Vec3 cameraPosition) {
        // The facing comes from the block state, with no extra offset added to the yaw.
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 0);
        state.broken = be.isBroken;
    }
}
