/*
 * Render layer that draws the jetpack model a player wears. It resolves a jetpack kind from the
 * chest stack, or failing that from the armor mod pried from slot 1 of that stack, and passes the
 * pose to the matching JetpackClientVisuals submit method. The kinds "bj" and "wings" are drawn
 * inside their own pose push/pop, so their sneak offset does not reach later layers.
 */
package com.selnera.client.jetpack;

import com.selnera.handler.ArmorModHandler;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatHumanoidLayer;
import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Worn;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.item.ItemStack;

public final class JetpackRenderLayer extends CompatHumanoidLayer {

    public JetpackRenderLayer(RenderLayerParent parent) {
        super(parent);
    }

    @Override
    public void submit(Worn worn, PoseStack poseStack, SubmitSink commands, int packedLight, HumanoidPose pose, CameraInfo camera) {
        // An invisible pose returns before anything is pushed onto the pose stack.
        if (pose.invisible) {
            return;
        }
        ItemStack chest = worn.chest();
        String kind = JetpackClientVisuals.kindFromStack(chest);
        if (kind == null) {
            ItemStack mod = ArmorModHandler.pryMod(chest, 1);
            kind = JetpackClientVisuals.kindFromStack(mod);
        }
        if (kind == null) {
            return;
        }
        boolean armorTransform = "bj".equals(kind) || "wings".equals(kind);
        if (armorTransform) {
            poseStack.pushPose();
            // The 0.2 lift applies only to a sneaking adult whose pose the visuals do not freeze.
            if (pose.sneaking && !pose.baby && !JetpackClientVisuals.freezesPlayerPose(pose.player())) {
                poseStack.translate(0.0f, 0.2f, 0.0f);
            }
        }
        switch (kind) {
            case "glider" -> {
                // With no player or no state, the glider is drawn as opening with animation time
                // 0.
                JetpackClientBridge.State s = pose.player() == null ? null : JetpackClientBridge.state(pose.player());
                boolean opening = s == null || s.opening();
                long animTime = s == null ? 0L : s.animTime();
                JetpackClientVisuals.submitGlider(poseStack, commands, packedLight, pose, false, opening, animTime);
                // Local effects need a player, so they are skipped for a pose without one.
                if (pose.player() != null) {
                    JetpackClientVisuals.submitLocalEffects(poseStack, camera, pose.sneaking, pose.player());
                }
            }
            case "bj" -> JetpackClientVisuals.submitBJ(poseStack, commands, packedLight, pose);
            case "wings" -> {
                ItemStack src = JetpackClientVisuals.sourceStack(chest);
                JetpackClientVisuals.submitWings(poseStack, commands, packedLight, pose, src);
            }
            case "standard" -> {
                // Re-resolves the same source used for the kind: the chest if it yields a kind,
                // otherwise the pried mod.
                ItemStack src = JetpackClientVisuals.kindFromStack(chest) != null ? chest : ArmorModHandler.pryMod(chest, 1);
                String path = JetpackClientVisuals.path(src);
                // Suffixes are tested in order; a path ending in "vector" gives "standard_green",
                // and a null path falls through to "standard".
                String style = path != null && path.endsWith("break")
                        ? "standard_blue"
                        : path != null && path.endsWith("vector")
                        ? "standard_green"
                        : path != null && path.endsWith("boost")
                        ? "standard_boost"
                        : "standard";
                JetpackClientVisuals.submitStandard(poseStack, commands, packedLight, pose, style);
            }
            // Unknown kinds draw nothing. The pop below still matches the push because
            // armorTransform is true only for "bj" and "wings".
            default -> {
            }
        }
        if (armorTransform) {
            poseStack.popPose();
        }
    }
}
