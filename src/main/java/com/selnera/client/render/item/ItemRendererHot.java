/*
 * Draws an item's flat sprite and, while the stack is hot, a pair of orange quads over it whose
 * alpha follows the heat. Heat comes from ItemHot.getHeat at the client level's game time, capped
 * at 1. handles accepts only a hot stack, animated asks for constant redraws, and render reads the
 * heat again each frame, so the glow fades as the stack cools.
 */
package com.selnera.client.render.item;

import com.selnera.items.special.ItemHot;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.ItemSprites;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Hot materials (freshly forged ingots): the item's own sprite, then the same sprite again in glowing orange, as
 * opaque as the stack is hot. A cold stack is left to the plain sprite.
 */
final class ItemRendererHot implements CustomItemRenderer {

    /**
     * The glow planes sit at depths 0.5322 and 0.4678, one sixteenth apart around the centre; the
     * 0.001 pushes each plane slightly outward.
     */
    private static final float FRONT = 8.5F / 16F + 0.001F;
    private static final float BACK = 7.5F / 16F - 0.001F;
    /**
     * RGB only; the alpha byte is filled in each frame from the heat.
     */
    private static final int GLOW_RGB = 0xFF7F1F;

    @Override
    public boolean handles(ItemStack stack, Type type) {
        return heat(stack) > 0D;
    }

    @Override
    public boolean animated(ItemStack stack, Type type) {
        return true; // cools down as it is watched
    }

    private static double heat(ItemStack stack) {
        var level = Minecraft.getInstance().level;
        // With no client level, heat is 0, so handles declines. The cap at 1 keeps the alpha
        // computed in render within one byte.
        return level == null ? 0D : Math.min(1D, ItemHot.getHeat(stack, level.getGameTime()));
    }

    @Override
    public void render(ItemStack stack, Type type, PoseStack pose, SubmitSink sink, int light, int overlay,
            @Nullable LivingEntity holder) {
        // The sprite path is built from the item's id, so each hot item needs a texture named
        // after its id under textures/items.
        Identifier sprite = CustomItemRenderers.tex("textures/items/" + CustomItemRenderers.id(stack) + ".png");
        ItemSprites.submit(pose, sink, sprite, light, overlay);
        double heat = heat(stack);
        // Heat is read again rather than taken from handles, because game time can advance between
        // the calls. At zero, only the plain sprite is drawn.
        if (heat <= 0D) return;
        // Example: heat 0.5 gives (int) 127.5 = 127, so alpha is 0x7F and the colour is
        // 0x7FFF7F1F. The mask keeps that byte from spilling into the RGB bits.
        int color = ((int) (heat * 255D) & 0xFF) << 24 | GLOW_RGB;
        sink.order(1).submitCustomGeometry(pose, CompatRenderTypes.entityTranslucentEmissive(sprite), (p, buffer) -> {
            int o = OverlayTexture.NO_OVERLAY;
            int l = CustomItemRenderers.FULLBRIGHT;
            // The front face has normal +Z, and v runs opposite to y so the texture stands
            // upright.
            Vertexes.vertex(buffer, p, 0F, 0F, FRONT, color, 0F, 1F, o, l, 0F, 0F, 1F);
            Vertexes.vertex(buffer, p, 1F, 0F, FRONT, color, 1F, 1F, o, l, 0F, 0F, 1F);
            Vertexes.vertex(buffer, p, 1F, 1F, FRONT, color, 1F, 0F, o, l, 0F, 0F, 1F);
            Vertexes.vertex(buffer, p, 0F, 1F, FRONT, color, 0F, 0F, o, l, 0F, 0F, 1F);
            // The same corners in reverse order with normal -Z, so the back face shows the glow
            // when the item is seen from behind.
            Vertexes.vertex(buffer, p, 0F, 1F, BACK, color, 0F, 0F, o, l, 0F, 0F, -1F);
            Vertexes.vertex(buffer, p, 1F, 1F, BACK, color, 1F, 0F, o, l, 0F, 0F, -1F);
            Vertexes.vertex(buffer, p, 1F, 0F, BACK, color, 1F, 1F, o, l, 0F, 0F, -1F);
            Vertexes.vertex(buffer, p, 0F, 0F, BACK, color, 0F, 1F, o, l, 0F, 0F, -1F);
        });
    }
}
