package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.module.machine.ModuleMachineBase;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.Arrays;
import java.util.function.Function;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The assembly machine: while it works the ring turns and its two arms reach over the platform
 * and strike, each arm a lower and an upper limb, a head and a spike; the item being made stands
 * on the platform. The roof frame shows when a block stands on top.
 */
public final class AssemblyMachineRenderer extends GemBER<TileEntityMachineAssemblyMachine, AssemblyRenderState> {

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/assembly_machine.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/assembly_machine.png");

    @Override
    protected void setup(Gem.Model<AssemblyRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(128).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Frame"), surface).visibleIf(s -> s.showFrame);
        var ring = machine.child(model.part("Ring"), surface).angle(Gem.Axes.Y, s -> (float) s.ring);
        arm(ring, "1", s -> s.arm1, 1F);
        arm(ring, "2", s -> s.arm2, -1F);
    }

    /** One arm on the ring, on the side {@code side}; values are lower, upper and head degrees and spike reach. */
    private void arm(Gem.Part<AssemblyRenderState> ring, String n, Function<AssemblyRenderState, double[]> arm, float side) {
        var lower = ring.child(model.part("ArmLower" + n), surface)
                .spin(Gem.Axes.Z, side * 0.625F, 1.625F, 0F, s -> (float) arm.apply(s)[0] * side);
        var upper = lower.child(model.part("ArmUpper" + n), surface)
                .spin(Gem.Axes.Z, side * 0.625F, 2.375F, 0F, s -> (float) arm.apply(s)[1] * side);
        var head = upper.child(model.part("Head" + n), surface)
                .spin(Gem.Axes.Z, side * 0.375F, 2.375F, 0F, s -> (float) arm.apply(s)[2] * side);
        head.child(model.part("Spike" + n), surface).slide(Gem.Axes.Y, s -> (float) -arm.apply(s)[3]);
    }

    @Override
    public AssemblyRenderState createRenderState() {
        return new AssemblyRenderState();
    }

    @Override
    public void extract(TileEntityMachineAssemblyMachine be, AssemblyRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        state.showFrame = frame(be.getLevel(), be.getBlockPos().above(3));
        double anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
        state.ring = be.didProcess ? anim * 2D % 360D : 0D;
        armPose(state.arm1, be.didProcess, anim, 0D);
        armPose(state.arm2, be.didProcess, anim, Math.PI);
        state.showItem = output(be.getLevel(), be.assemblerModule, state.outputItem);
        state.itemIs3d = state.showItem && state.outputItem.isGui3d();
    }

    /** Whether the block a machine's roof frame stands under is built. */
    static boolean frame(@Nullable Level level, BlockPos above) {
        return level != null && !level.getBlockState(above).isAir();
    }

    /** Reaches out and strikes twice a second while working, out of step by {@code phase}; rests otherwise. */
    static void armPose(double[] arm, boolean working, double anim, double phase) {
        if (!working) {
            Arrays.fill(arm, 0D);
            return;
        }
        double t = anim * 0.1D + phase;
        arm[0] = 15D + Math.sin(t) * 15D;
        arm[1] = -30D + Math.sin(t * 0.5D) * 20D;
        if (arm.length > 2) arm[2] = Math.cos(t) * 30D;
        if (arm.length > 3) arm[3] = Math.max(0D, Math.sin(anim * 0.6D + phase)) * 0.25D;
    }

    /** Puts the item a module is making into {@code item}; false when it makes none. */
    static boolean output(@Nullable Level level, ModuleMachineBase module, CompatItemRenderState item) {
        item.clear();
        GenericRecipe recipe = module.getRecipe();
        ItemStack stack = recipe == null || recipe.outputItem == null || recipe.outputItem.length == 0 ? ItemStack.EMPTY : recipe.outputItem[0];
        if (stack.isEmpty()) return false;
        item.extract(level, stack, ItemDisplayContext.FIXED);
        return true;
    }

    @Override
    protected void submitUndeclared(AssemblyRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (!state.showItem) return;
        pose.pushPose();
        pose.translate(0.5F, 1.0625F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        // Flat items lie on the platform; models stand on it.
        if (!state.itemIs3d) pose.mulPose(Axis.XP.rotationDegrees(90F));
        pose.scale(0.5F, 0.5F, 0.5F);
        sink.submitItem(pose, state.outputItem, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
