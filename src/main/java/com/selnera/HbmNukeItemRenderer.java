/*
 * Gives device items a custom item renderer through NeoForge's client item extensions. EXTENSIONS
 * builds one renderer the first time it is asked for and then returns that same instance, and
 * renderByItem passes the item's registry path to HbmNukeObjRenderer.renderItem, which draws
 * nothing for a path it does not know.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class HbmNukeItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final IClientItemExtensions EXTENSIONS = new IClientItemExtensions() {
        private HbmNukeItemRenderer renderer;

        @Override
        public BlockEntityWithoutLevelRenderer getCustomRenderer() {
            // Built on first request rather than when the class loads, so the constructor reads
            // the client's block entity dispatcher and entity models only once rendering asks for
            // them.
            if (renderer == null) {
                renderer = new HbmNukeItemRenderer();
            }
            return renderer;
        }
    };

    private HbmNukeItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffer,
                             int light, int overlay) {
        // renderItem translates, rotates and scales the pose without restoring it, so the push and
        // pop here keep those changes from leaking to the caller.
        pose.pushPose();
        HbmNukeObjRenderer.renderItem(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath(),
            pose, buffer, light, overlay);
        pose.popPose();
    }
}
