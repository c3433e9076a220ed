/*
 * Draws worn set armor by handing each slot's stack to a registered ArmorRenderer. Each ArmorFSB
 * piece supplies a model name, and when it gives null a name may come from its registry path
 * prefix. The renderer found for that name is called once per slot, under a single shared pose.
 */
package com.selnera.client.render.armor;

import com.selnera.client.jetpack.JetpackClientVisuals;
import com.selnera.items.gear.ArmorFSB;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatHumanoidLayer;
import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Worn;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * The armor layer. Pure dispatch: the worn stack's model name resolves through
 * {@link ArmorRenderers} and that renderer draws its own pieces — no OBJ rendering here.
 */
public class ArmorRenderLayer extends CompatHumanoidLayer {

    public ArmorRenderLayer(RenderLayerParent parent) {
        super(parent);
    }

    private static final ArmorSlot[] SLOTS = ArmorSlot.values();

    @Override
    public void submit(Worn worn, PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, CameraInfo camera) {
        if (parts.invisible) return;

        // Follow the sneak pose unless a jetpack freezes the player's pose; then the armor is shown unsneaked.
        boolean crouching = parts.sneaking && !JetpackClientVisuals.freezesPlayerPose(parts.player());
        // The original pose is reused unless the jetpack cancelled the crouch. In that case a copy
        // with sneaking off keeps the renderers' pivots from using their crouch heights.
        HumanoidPose armorPose = crouching == parts.sneaking
                ? parts : new HumanoidPose(parts.model(), false, parts.baby, parts.invisible, parts.player());

        pose.pushPose();
        // One 0.2 block shift on y applies to every slot while an adult crouches.
        if (crouching && !parts.baby) {
            pose.translate(0F, 0.2F, 0F);
        }

        for (ArmorSlot slot : SLOTS) {
            ItemStack stack = worn.get(slot);
            if (!(stack.getItem() instanceof ArmorFSB piece)) continue;

            String modelName = piece.armorModel();
            if (modelName == null) {
                String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
                // Items registered with a bj_ or dns_ prefix share the bj or dns renderer; an item
                // at bj_helmet, for example, uses bj.
                if (path.startsWith("bj_")) modelName = "bj";
                else if (path.startsWith("dns_")) modelName = "dns";
            }
            ArmorRenderer renderer = ArmorRenderers.get(modelName);
            // A name with no registered renderer draws nothing for that slot.
            if (renderer != null) {
                renderer.submit(slot, pose, sink, light, armorPose);
            }
        }
        pose.popPose();
    }
}
