/*
 * Draws the iron furnace model rotated to the block's facing. The Main part always shows, and the
 * burning flag copied from the tile entity chooses between the fullbright On part and the Off
 * part.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityFurnaceIron;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/** Y-rotated iron furnace: the {@code Main} shell always, the fullbright {@code On} part while
 *  {@code wasOn}, and the {@code Off} part otherwise. */
public final class FurnaceIronRenderer extends GemBER<TileEntityFurnaceIron, FurnaceRenderState> {

    private static final int FULLBRIGHT = 0xF000F0;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/furnace_iron.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/furnace_iron.png");

    protected void setup(Gem.Model<FurnaceRenderState> declaration) {
        // Translating to the block centre, rotating and translating back makes the yaw pivot
        // around the middle of the block instead of its corner.
        var furnace = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw)
                .translate(-0.5F, 0F, -0.5F);
        furnace.child(model.part("Main"), surface);
        furnace.child(model.part("On"), surface)
                .visibleIf(s -> s.burning)
                .light(s -> FULLBRIGHT);
        furnace.child(model.part("Off"), surface)
                .visibleIf(s -> !s.burning);
    }

    @Override
    public FurnaceRenderState createRenderState() {
        return new FurnaceRenderState();
    }

    @Override
    public void extract(TileEntityFurnaceIron furnace, FurnaceRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The facing ordinal maps 2 to 180, 4 to 270 and 5 to 90 degrees; 3 and any other value
        // fall to 0.
        state.yaw = switch (MachineCore.facingOrdinal(furnace.getBlockState(), 2)) {
            case 2 -> 180f; case 4 -> 270f; case 5 -> 90f; default -> 0f;
        };
        state.burning = furnace.wasOn;
    }
}
