package com.selnera.client.render.world;

import com.selnera.capability.HbmLivingProps;
import com.selnera.handler.ImpactWorldHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.Sky;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

/**
 * The celestial replacement after an impact: the sun and moon drawn through the dust, fading out as the dust
 * thickens and reddened while the fires burn. Also holds the quad and texture helpers the other NTM sky layers
 * share.
 */
public final class RenderNTMSkyboxImpact {

    static final Sky.Texture DIGAMMA_STAR = Sky.Texture.of("hbm", "textures/misc/star_digamma.png");
    static final Sky.Texture BOBMAZON_SAT = Sky.Texture.of("hbm", "textures/misc/sat_bobmazon.png");
    static final Sky.Texture SUN = Sky.Texture.of("minecraft", "textures/environment/sun.png");
    static final Sky.Texture MOON_PHASES = Sky.Texture.of("minecraft", "textures/environment/moon_phases.png");

    private RenderNTMSkyboxImpact() {}

    public static void render(Sky sky) {
        ClientLevel level = sky.level();
        float dust = Mth.clamp(ImpactWorldHandler.getDustForClient(level), 0F, 1F);
        float fire = Mth.clamp(ImpactWorldHandler.getFireForClient(level), 0F, 1F);
        float visibility = 1F - dust;
        if (visibility <= 0F) return;
        // Fires tint the light orange-red.
        float green = 1F - fire * 0.5F;
        float blue = 1F - fire * 0.8F;

        PoseStack ps = sky.pose();
        ps.pushPose();
        ps.mulPose(Axis.YP.rotationDegrees(-90F));
        ps.mulPose(Axis.XP.rotationDegrees(sky.celestialAngle() * 360F));
        sky.texturedQuads(SUN, Sky.Blend.ADDITIVE, 1F, green, blue, visibility, quad(30F, 100F));

        // Eight phases, one a day.
        int phase = (int) (level.getDayTime() / 24000L % 8L + 8L) % 8;
        float u0 = (phase % 4) / 4F;
        float v0 = (phase / 4 % 2) / 2F;
        float[] moon = quad(20F, -100F, u0, v0, u0 + 0.25F, v0 + 0.5F);
        sky.texturedQuads(MOON_PHASES, Sky.Blend.ADDITIVE, 1F, green, blue, visibility, moon);
        ps.popPose();
    }

    /** One square of half-width {@code size} facing down from height {@code dist}, textured with the whole image. */
    public static float[] quad(float size, float dist) {
        return quad(size, dist, 0F, 0F, 1F, 1F);
    }

    /** One square of half-width {@code size} at height {@code dist} (x, y, z, u, v per corner), over a UV window. */
    public static float[] quad(float size, float dist, float u0, float v0, float u1, float v1) {
        return new float[] {
                -size, dist, -size, u0, v0,
                size, dist, -size, u1, v0,
                size, dist, size, u1, v1,
                -size, dist, size, u0, v1
        };
    }

    /** The local player's digamma exposure, 0 without a player; the digamma star grows with it. */
    public static float digamma() {
        var player = Minecraft.getInstance().player;
        return player == null ? 0F : (float) HbmLivingProps.getDigamma(player);
    }
}
