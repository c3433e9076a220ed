package com.selnera.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * How an item is held out on display, as an item frame shows it: a block stands as a small block,
 * anything else lies flat, a tool or a gun turned to hang by its handle. {@link EntityItemRenderers}
 * may route an item to another arm than its kind gives.
 */
public final class FramedItem {

    /** The way an item is posed. */
    public enum Arm {
        /** A flat sprite, face on. */
        SPRITE(false),
        /** A block, standing. */
        BLOCK(true),
        /** A tool, turned to hang by its handle. */
        TOOL(false),
        /** A gun, lying level, muzzle forward. */
        GUN(false);

        private final boolean block;

        Arm(boolean block) {
            this.block = block;
        }

        public boolean block() {
            return block;
        }
    }

    private FramedItem() {}

    /** Fills {@code item} with {@code stack} as a framed item and picks its arm. */
    public static Arm resolveArm(CompatItemRenderState item, ItemStack stack, @Nullable Level level) {
        item.extract(level, stack, ItemDisplayContext.FIXED);
        Arm routed = EntityItemRenderers.route(stack);
        if (routed != null) return routed;
        if (stack.getItem() instanceof BlockItem && item.isGui3d()) return Arm.BLOCK;
        return Arm.SPRITE;
    }

    /** Sets a block down at half size, centred. */
    public static void framedBlockPrefix(PoseStack pose) {
        pose.scale(0.5F, 0.5F, 0.5F);
        pose.translate(0F, 0.5F, 0F);
    }

    /** Stands a flat item up for its arm. */
    public static void framedFlatArm(PoseStack pose, Arm arm) {
        pose.scale(0.5F, 0.5F, 0.5F);
        switch (arm) {
            case TOOL -> pose.mulPose(Axis.ZP.rotationDegrees(-45F));
            case GUN -> pose.mulPose(Axis.YP.rotationDegrees(90F));
            default -> { }
        }
    }

    public static void draw(PoseStack pose, CompatItemRenderState item, SubmitSink sink, int light) {
        sink.submitItem(pose, item, light, OverlayTexture.NO_OVERLAY, 0);
    }
}
