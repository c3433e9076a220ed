package com.selnera.client.render.armor;

import com.selnera.items.armor.IWornModel;
import com.selnera.items.gear.ArmorFSB;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatHumanoidLayer;
import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Worn;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.item.ItemStack;

/**
 * The layer for plain armor pieces that carry a worn model of their own ({@link IWornModel}: goggles, hats, the
 * model-named sets). The key the item names resolves through {@link ArmorRenderers}; full-set armor
 * ({@link ArmorFSB}) is left to {@link ArmorRenderLayer}, so no piece is drawn twice.
 */
public class WornModelRenderLayer extends CompatHumanoidLayer {

    private static final ArmorSlot[] SLOTS = ArmorSlot.values();

    public WornModelRenderLayer(RenderLayerParent parent) {
        super(parent);
    }

    @Override
    public void submit(Worn worn, PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, CameraInfo camera) {
        if (parts.invisible) return;
        for (ArmorSlot slot : SLOTS) {
            ItemStack stack = worn.get(slot);
            if (stack.isEmpty() || stack.getItem() instanceof ArmorFSB) continue;
            if (!(stack.getItem() instanceof IWornModel item)) continue;
            ArmorRenderer renderer = ArmorRenderers.get(item.wornModel());
            if (renderer != null) {
                renderer.submit(slot, pose, sink, light, parts);
            }
        }
    }
}
