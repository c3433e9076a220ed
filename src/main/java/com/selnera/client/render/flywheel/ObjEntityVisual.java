package com.selnera.client.render.flywheel;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Helpers shared by the entity visuals drawn from Wavefront parts. */
public final class ObjEntityVisual {

    private ObjEntityVisual() {}

    /**
     * The overlay coordinates vanilla gives a living entity: the red hurt tint while it is hurt or dying, else none.
     * Entities that are not alive never tint.
     */
    public static int damageOverlay(Entity entity) {
        boolean hurt = entity instanceof LivingEntity living && (living.hurtTime > 0 || living.deathTime > 0);
        return OverlayTexture.pack(OverlayTexture.u(0F), OverlayTexture.v(hurt));
    }
}
