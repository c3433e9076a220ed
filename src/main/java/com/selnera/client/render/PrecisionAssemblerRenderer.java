/*
 * Renders the precision assembler from a PrecisionAssemblerRenderState. extract reads the facing,
 * whether a frame stands three blocks above, the interpolated animation counter and the assembler
 * module's output. setup's declared model uses these values to turn the ring, pose the three-link
 * arm mounted on it and sink the four strikers. submitUndeclared then draws the output item on the
 * table, turned by the same yaw. AssemblyMachineRenderer, which other renderers can reuse,
 * supplies the arm angles, the frame check and the output lookup.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachinePrecAss;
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
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.Vec3;

/**
 * The precision assembler: while it works the ring turns, the arm reaches over the work piece and
 * the four strikers hammer down in turn; the piece being made stands in the middle.
 */
public final class PrecisionAssemblerRenderer extends GemBER<TileEntityMachinePrecAss, PrecisionAssemblerRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/precision_assembler.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/precision_assembler.png");

    @Override
    protected void setup(Gem.Model<PrecisionAssemblerRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        // The frame shows only when the check on the block three above succeeds.
        machine.child(model.part("Frame"), surface).visibleIf(s -> s.showFrame);
        var ring = machine.child(model.part("Ring"), surface).angle(Gem.Axes.Y, s -> (float) s.ring);
        // The links are chained ring, lower, upper and head, so each link's angle adds to its
        // parent's; arm[0] to arm[2] hold the three angles.
        var lower = ring.child(model.part("ArmLower"), surface).spin(Gem.Axes.Z, 0.625F, 1.625F, 0F, s -> (float) s.arm[0]);
        var upper = lower.child(model.part("ArmUpper"), surface).spin(Gem.Axes.Z, 0.625F, 2.375F, 0F, s -> (float) s.arm[1]);
        upper.child(model.part("Head"), surface).spin(Gem.Axes.Z, 0.375F, 2.375F, 0F, s -> (float) s.arm[2]);
        for (int i = 0; i < 4; i++) {
            int striker = i;
            // Part names are 1-based, Striker1 to Striker4, while the index is 0-based.
            machine.child(model.part("Striker" + (i + 1)), surface).slide(Gem.Axes.Y, s -> (float) -s.strikers[striker]);
        }
    }

    @Override
    public PrecisionAssemblerRenderState createRenderState() {
        return new PrecisionAssemblerRenderState();
    }

    @Override
    public void extract(TileEntityMachinePrecAss be, PrecisionAssemblerRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        state.showFrame = AssemblyMachineRenderer.frame(be.getLevel(), be.getBlockPos().above(3));
        double anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
        // Turns 2 degrees per anim unit, wrapped: anim 200 gives 400 % 360 = 40. When idle, the
        // ring sits at 0.
        state.ring = be.didProcess ? anim * 2D % 360D : 0D;
        // Writes the three arm angles into state.arm in place.
        AssemblyMachineRenderer.armPose(state.arm, be.didProcess, anim, 0D);
        for (int i = 0; i < state.strikers.length; i++) {
            // Each striker's phase is pi/2 after the one before, so the four hit in turn. Negative
            // halves clamp to 0, and the full depth is 0.25; for example i = 1 at anim 0 gives
            // sin(pi/2) = 1, so 0.25.
            state.strikers[i] = be.didProcess ? Math.max(0D, Math.sin(anim * 0.8D + i * Math.PI / 2D)) * 0.25D : 0D;
        }
        state.showItem = AssemblyMachineRenderer.output(be.getLevel(), be.assemblerModule, state.outputItem);
        state.itemIs3d = state.showItem && state.outputItem.isGui3d();
        // Read only once showItem is true, from the recipe's first output.
        state.itemIsBlock = state.showItem && be.assemblerModule.getRecipe().outputItem[0].getItem() instanceof BlockItem;
    }

    @Override
    protected void submitUndeclared(PrecisionAssemblerRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (!state.showItem) return;
        pose.pushPose();
        // Places the item over the block's centre, 1.0625 blocks up, before the yaw turn.
        pose.translate(0.5F, 1.0625F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // Blocks and models stand on the table, flat items lie on it.
        if (!state.itemIs3d && !state.itemIsBlock) pose.mulPose(Axis.XP.rotationDegrees(90F));
        pose.scale(0.375F, 0.375F, 0.375F);
        sink.submitItem(pose, state.outputItem, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
