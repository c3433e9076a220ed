/*
 * Animates the ore slopper. A declared part tree holds the base, a spinning fan, spinning blades
 * and a slider, with a hook nested under the slider so the hook moves with it. extract turns the
 * block entity's slider progress, 0 to 1 per run, into a sideways slide and a hook extension. It
 * also turns game time into blade and fan angles, and chooses whether to show the ore being
 * lifted. submitUndeclared draws that ore item outside the declared tree, using the same slide and
 * extend values so the ore follows the hook.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineOreSlopper;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The ore slopper: the bucket slides along its rail, reaches down into the slop and lifts the ore
 * out over the first half of each run, the shredder blades and the fan turning while it works.
 */
public final class RenderOreSlopper extends GemBER<TileEntityMachineOreSlopper, OreSlopperRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/ore_slopper.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/ore_slopper.png");

    @Override
    protected void setup(Gem.Model<OreSlopperRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Fan"), surface).spin(Gem.Axes.Y, 0F, 0F, -1.5F, s -> s.fan);
        machine.child(model.part("Blades"), surface).spin(Gem.Axes.X, 0F, 1.5F, 1F, s -> s.blades);
        // The hook is a child of the slider, so its own vertical slide adds to the slider's
        // sideways motion.
        var slider = machine.child(model.part("Slider"), surface).slide(Gem.Axes.X, s -> s.slide);
        // extend is negated so a larger extension moves the hook down.
        slider.child(model.part("Hook"), surface).slide(Gem.Axes.Y, s -> -s.extend);
    }

    @Override
    public OreSlopperRenderState createRenderState() {
        return new OreSlopperRenderState();
    }

    @Override
    public void extract(TileEntityMachineOreSlopper be, OreSlopperRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        // Adding 1 before % 1 handles the wrap from one run to the next: prev 0.9 and current 0.1
        // give a step of 0.2, so halfway through the tick the value is 1.0 rather than falling
        // back toward 0.
        float slider = be.prevSlider + ((be.slider - be.prevSlider + 1F) % 1F) * partialTicks;
        // One run: out along the rail and back, the hook dipping at the far end.
        state.slide = (float) (Math.sin(slider * Math.PI * 2D) * 1.5D);
        // extend = max(0, cos(2π·s)) × 1.5, which is 1.5 at s = 0 and stays 0 from s = 0.25 to
        // 0.75.
        state.extend = (float) Math.max(0D, Math.cos(slider * Math.PI * 2D)) * 1.5F;
        // The ore shows only while processing and in the first half of a run.
        state.lifting = be.processing && slider < 0.5F;
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        // Taking game time mod 360 keeps the float small; 360 ticks × 15 and × 30 are both whole
        // turns, so the angles wrap without a jump.
        float ticks = (time % 360L) + partialTicks;
        // Blades turn 15° per tick and the fan 30°, and both snap to 0 when not processing.
        state.blades = be.processing ? ticks * 15F % 360F : 0F;
        state.fan = be.processing ? ticks * 30F % 360F : 0F;
        ItemStack ore = be.inventory.getStackInSlot(2);
        // Cleared every frame so the ore disappears as soon as lifting ends or the slot empties.
        state.ore.clear();
        if (state.lifting && !ore.isEmpty()) state.ore.extract(be.getLevel(), ore, ItemDisplayContext.FIXED);
    }

    @Override
    protected void submitUndeclared(OreSlopperRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (state.ore.isEmpty()) return;
        pose.pushPose();
        pose.translate(0.5F, 0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // The ore hangs from the hook: at full extension (1.5) it sits at height 2.5 − 1.5 = 1.0.
        pose.translate(state.slide, 2.5F - state.extend, 0F);
        pose.scale(0.375F, 0.375F, 0.375F);
        sink.submitItem(pose, state.ore, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
