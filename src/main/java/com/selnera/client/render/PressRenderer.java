/*
 * Renders any press from parameters given to the constructor: body and head models with their
 * textures, yaw offsets, progress readers and the pressed-item reader. setup declares the body,
 * turned by baseYaw plus the facing yaw, and a head that starts headBaseOffset up and slides down
 * as progress grows. extract fills the render state each frame with yaw, interpolated progress and
 * a one-item snapshot of the pressed stack. The item is not part of the declared model, so
 * submitUndeclared draws it by hand with its own pose transforms.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Item presses on Golem: the body turns with the block's facing, the head slides down as
 *  the press works, and the item being pressed is drawn beneath it. */
public class PressRenderer<T extends BlockEntity> extends GemBER<T, PressRenderState> {

    private final WavefrontObj body;
    private final WavefrontObj head;
    private final Surface bodySurface;
    private final Surface headSurface;
    private final float baseYaw;
    private final boolean applyFacing;
    private final float headBaseOffset;
    private final float headScaleXZ;
    private final boolean headTurnsWithBody;
    /**
     * Progress equal to this value lowers the head by 0.875 blocks; with 200, a progress of 100
     * lowers it 0.4375.
     */
    private final int maxProgress;
    /**
     * Current and previous-tick progress; extract blends the two by partialTicks.
     */
    private final ToIntFunction<T> progress;
    private final ToIntFunction<T> lastProgress;
    private final float itemOffsetX;
    private final float itemYaw;
    /**
     * May return null or an empty stack; extract treats both as no item to show.
     */
    private final Function<T, ItemStack> pressed;

    public PressRenderer(Identifier bodyObj, Identifier bodyTex, Identifier headObj, Identifier headTex,
            float baseYaw, boolean applyFacing, float headBaseOffset, float headScaleXZ, boolean headTurnsWithBody,
            int maxProgress, ToIntFunction<T> progress, ToIntFunction<T> lastProgress, float itemOffsetX,
            float itemYaw, Function<T, ItemStack> pressed) {
        this.body = WavefrontObj.load(bodyObj);
        this.head = WavefrontObj.load(headObj);
        this.bodySurface = Surface.cutout(bodyTex.toString());
        this.headSurface = Surface.cutout(headTex.toString());
        this.baseYaw = baseYaw;
        this.applyFacing = applyFacing;
        this.headBaseOffset = headBaseOffset;
        this.headScaleXZ = headScaleXZ;
        this.headTurnsWithBody = headTurnsWithBody;
        this.maxProgress = maxProgress;
        this.progress = progress;
        this.lastProgress = lastProgress;
        this.itemOffsetX = itemOffsetX;
        this.itemYaw = itemYaw;
        this.pressed = pressed;
    }

    @Override
    protected void setup(Gem.Model<PressRenderState> declaration) {
        declaration.offScreen().viewDistance(256).part(body.all(), bodySurface)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, state -> baseYaw + state.yaw);
        Gem.Part<PressRenderState> stamp = declaration.part(head.all(), headSurface)
                .translate(0.5F, headBaseOffset, 0.5F)
                .slide(Gem.Axes.Y, state -> -state.progress * 0.875F / maxProgress);
        // Without this the head keeps one orientation whatever the block's facing.
        if (headTurnsWithBody) stamp.angle(Gem.Axes.Y, state -> baseYaw + state.yaw);
        // Scaling is added only when it differs from 1, as 1 would change nothing.
        if (headScaleXZ != 1F) stamp.scale(headScaleXZ, 1F, headScaleXZ);
    }

    @Override
    public PressRenderState createRenderState() {
        return new PressRenderState();
    }

    @Override
    public void extract(T be, PressRenderState state, float partialTicks, Vec3 cameraPosition) {
        if (applyFacing) {
            BlockState bs = be.getBlockState();
            int meta = MachineCore.facingOrdinal(bs, 2);
            state.yaw = switch (meta) {
                case 3 -> 180F;
                case 4 -> 90F;
                case 5 -> 270F;
                default -> 0F;
            };
        } else state.yaw = 0F;
        int last = lastProgress.applyAsInt(be);
        // E.g. last 10, current 12 and partialTicks 0.25 give 10.5.
        state.progress = last + (progress.applyAsInt(be) - last) * partialTicks;

        state.showItem = false;
        ItemStack stack = pressed.apply(be);
        if (stack != null && !stack.isEmpty()) {
            // The copy lets the count be set to 1 without changing the block entity's own stack.
            ItemStack one = stack.copy();
            one.setCount(1);
            state.pressed.extract(be.getLevel(), one, ItemDisplayContext.FIXED);
            state.itemIs3d = state.pressed.isGui3d();
            state.showItem = !state.pressed.isEmpty();
        }
        // Clearing means an item captured by an earlier extract into this state object is not kept
        // when nothing should show.
        if (!state.showItem) state.pressed.clear();
    }

    @Override
    protected void submitUndeclared(PressRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        if (!state.showItem) return;
        // Flat items lie on the bed; 3D items sit slightly raised.
        pose.pushPose();
        // Origin moved to the block's centre at height 1, then turned with the body so itemOffsetX
        // follows the facing.
        pose.translate(0.5F, 1F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(baseYaw + state.yaw));
        pose.translate(itemOffsetX, 0F, 0F);
        if (state.itemIs3d) {
            pose.translate(0F, 0.125F, 0F);
        } else {
            pose.mulPose(Axis.YP.rotationDegrees(itemYaw));
            pose.mulPose(Axis.XP.rotationDegrees(-90F));
            pose.mulPose(Axis.YP.rotationDegrees(180F));
        }
        // Items are drawn at half size.
        pose.scale(0.5F, 0.5F, 0.5F);
        sink.submitItem(pose, state.pressed, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
