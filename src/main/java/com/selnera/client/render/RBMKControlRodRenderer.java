/*
 * Draws a control rod's lid for any control rod block entity type, lifting the lid part by the
 * world's column height plus the rod level. extract interpolates the level between ticks, chooses
 * a texture name and samples light above the column. setup reads those State fields to pick a
 * cached skin, light the lid and slide it upward.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControl;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlAuto;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlManual;
import com.selnera.tileentity.machine.rbmk.RBMKDials;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.Renderers;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a control rod's lid, raised by the rod's level and skinned per rod type.
 */
public final class RBMKControlRodRenderer<T extends BlockEntityRBMKControl> extends GemBER<T, RBMKControlRodRenderer.State> {

    private static final WavefrontObj RODS = WavefrontObj.load(Ids.of("hbm", "models/rbmk/rbmk_rods.obj"));
    /**
     * Shared by all instances. computeIfAbsent creates one Surface per texture name and reuses it
     * on later frames.
     */
    private static final Map<String, Surface> SKINS = new ConcurrentHashMap<>();

    /**
     * Texture name used as the default skin, and for rods that are neither auto rods nor manual
     * rods with a colour.
     */
    private final String sheet;

    public RBMKControlRodRenderer(String sheet) {
        this.sheet = sheet;
    }

    protected void setup(Gem.Model<State> model) {
        model.offScreen().viewDistance(256)
                // Centre on the column, then raise the lid by the column height plus the rod level.
                .part(RODS.part("Lid"), skin(sheet))
                .skin(state -> skin(state.texture))
                .light(state -> state.lidLight)
                .translate(0.5F, 0F, 0.5F)
                .slide(Gem.Axes.Y, state -> (float) (state.height + state.level));
    }

    private static Surface skin(String name) {
        return SKINS.computeIfAbsent(name, id -> Surface.cutout(
                Ids.of("hbm", "textures/blocks/rbmk/" + id + ".png").toString()));
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T blockEntity, State state, float partialTick, Vec3 cameraPos) {
        // Interpolates between ticks: a lastLevel of 0.2, a level of 0.4 and a partialTick of 0.5
        // give 0.3.
        state.level = Mth.lerp(partialTick, blockEntity.lastLevel, blockEntity.level);
        state.height = RBMKDials.getColumnHeight(blockEntity.getLevel());
        // Auto rods ignore the constructor's sheet.
        state.texture = blockEntity instanceof BlockEntityRBMKControlAuto ? "rbmk_control_auto" : sheet;

        // A manual rod's assigned color overrides the texture.
        if (blockEntity instanceof BlockEntityRBMKControlManual manual && manual.color != null) {
            // Runs after the auto check, so a manual rod's colour replaces whichever texture was
            // chosen above.
            state.texture = "rbmk_control_" + manual.color.texture();
        }

        // The lid is lit at the position above the column, not at the block entity.
        state.lidLight = blockEntity.getLevel() == null ? state.lightCoords
                : Renderers.lightAt(blockEntity.getLevel(), blockEntity.getBlockPos().above(state.height + 1));
    }

    /**
     * texture defaults to rbmk_control. lidLight falls back to the state's own light when the
     * block entity has no level; otherwise it is sampled height + 1 blocks above the rod, so 5
     * blocks up for a height of 4.
     */
    public static final class State extends CompatRenderState {
        double level;
        int height;
        int lidLight;
        String texture = "rbmk_control";
    }
}
