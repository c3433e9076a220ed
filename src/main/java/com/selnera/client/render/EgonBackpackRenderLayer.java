/*
 * Draws the Egon backpack on a player's torso whenever their main-hand item is an ItemGunEgon. It
 * skips invisible poses and poses without a player. The OBJ model is loaded on the first draw into
 * a static field shared by every instance of the layer. Each draw pushes a pose, applies body,
 * offset, scale and rotation transforms, submits the model as cutout geometry without culling, and
 * pops the pose again.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.items.weapon.sedna.impl.ItemGunEgon;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatHumanoidLayer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Worn;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/** Draws the Egon backpack on players holding the Egon gun. */
public final class EgonBackpackRenderLayer extends CompatHumanoidLayer {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/models/weapons/egon.png");
    /**
     * Null until the first qualifying draw.
     */
    private static WavefrontObj model;

    public EgonBackpackRenderLayer(RenderLayerParent parent) {
        super(parent);
    }

    protected boolean drawsUnequipped() {
        return true;
    }

    public void submit(Worn slot, PoseStack matrices, SubmitSink sink, int light, HumanoidPose parts, CameraInfo camera) {
        Player player = parts.player();
        if (parts.invisible || player == null || !(player.getMainHandItem().getItem() instanceof ItemGunEgon)) return;
        if (model == null) {
            model = WavefrontObj.load(Ids.of("hbm", "models/weapons/egon.obj"));
        }
        WavefrontObj obj = model; // so lambda can capture it
        matrices.pushPose();
        // Starts from the body's transform, so the backpack follows the torso as it bends and
        // turns.
        parts.body().translateAndRotate(matrices);
        matrices.translate(0, 0.75F, 0);
        // One sixteenth: 16 model units become one block unit.
        matrices.scale(0.0625F, 0.0625F, 0.0625F);
        // A half-turn about Z flips the model upright in the body's space, then a quarter-turn
        // about Y turns it to face backward or forward relative to the torso.
        matrices.mulPose(Axis.ZP.rotationDegrees(180F));
        matrices.mulPose(Axis.YP.rotationDegrees(90F));
        sink.submitCustomGeometry(matrices, CompatRenderTypes.entityCutoutNoCull(TEXTURE),
                (pose, buf) -> obj.renderAll(pose, buf, light, OverlayTexture.NO_OVERLAY));
        // Popping restores the stack for the layers drawn after this one.
        matrices.popPose();
    }
}
