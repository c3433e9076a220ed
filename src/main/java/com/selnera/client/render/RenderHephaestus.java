/*
 * Renders the Hephaestus in two paths: a declared part tree for the housing and rotor, and a core
 * drawn by hand in submitUndeclared. extract copies the tile entity's interpolated rotation into
 * state.movement, and whether bufferedHeat is positive into state.on. The rotor joint's angle
 * lambda and the core's texture scroll both read movement, so the blades and the scrolling core
 * move in step. The core geometry is pulled from the model once, at construction, and reused on
 * every draw.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineHephaestus;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.phys.Vec3;

/** Hephaestus: a three-blade rotor turns with the machine's rotation, and a
 *  core inside the chamber shows a scrolling lava or cobblestone texture
 *  depending on whether the machine holds heat.
 *
 *  The texture scroll is drawn manually in {@link GemBER#submitUndeclared}. */
public final class RenderHephaestus extends GemBER<TileEntityMachineHephaestus, HephaestusRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/hephaestus.obj"));
    private final Surface housing = Surface.cutoutNoCull("hbm:textures/models/machines/hephaestus.png");
    /**
     * Not added to the part tree; submitUndeclared draws it with either the lava or the
     * cobblestone render type, picked from state.on.
     */
    private final Geometry core = model.part("Core");
    private final RenderType lava = CompatRenderTypes.entityCutoutCull(Ids.of("hbm", "textures/models/machines/lava.png"));
    private final RenderType cobble = CompatRenderTypes.entityCutoutCull(Ids.of("hbm", "textures/models/machines/cobblestone.png"));

    protected void setup(Gem.Model<HephaestusRenderState> declaration) {
        Gem.Part<HephaestusRenderState> machine = declaration
                .offScreen()
                .viewDistance(256)
                .joint()
                .translate(0.5F, 0F, 0.5F);
        machine.child(model.part("Main"), housing);
        Gem.Part<HephaestusRenderState> spinning = machine.joint()
                .angle(Gem.Axes.Y, s -> s.movement);
        // Three copies of the same Rotor group at 0, 120 and 240 degrees form the three blades,
        // all turned together by the spinning joint.
        for (int i = 0; i < 3; i++) {
            spinning.child(model.part("Rotor"), housing).rotate(Gem.Axes.Y, 120F * i);
        }
    }

    @Override
    public HephaestusRenderState createRenderState() { return new HephaestusRenderState(); }

    @Override
    public void extract(TileEntityMachineHephaestus be, HephaestusRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.movement = be.getRot(partialTicks);
        state.on = be.bufferedHeat > 0;
    }

    @Override
    protected void submitUndeclared(HephaestusRenderState state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        poseStack.pushPose();
        poseStack.translate(0.5F, 0F, 0.5F);
        // The scroll is a tenth of the rotation, so a movement of 45 gives 4.5, passed as the last
        // argument to UvTransformDraw.draw.
        float scroll = state.movement / 10F;
        if (state.on) {
            // The hot core uses the fixed full-bright light 0xF000F0 and a white tint, so it glows
            // whatever the block's light level.
            sink.submitCustomGeometry(poseStack, lava, (pose, buf) ->
                    UvTransformDraw.draw(core, pose, buf, 0xF000F0, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF, 0.5F, 0F, scroll));
        } else {
            // The cold core uses the block's own light and a grey tint, so it reads darker than
            // the lava.
            int light = state.lightCoords;
            sink.submitCustomGeometry(poseStack, cobble, (pose, buf) ->
                    UvTransformDraw.draw(core, pose, buf, light, OverlayTexture.NO_OVERLAY, 0xFF808080, 0.5F, 0F, scroll));
        }
        poseStack.popPose();
    }
}
