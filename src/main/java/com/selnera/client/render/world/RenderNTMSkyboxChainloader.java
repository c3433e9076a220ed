/*
 * Draws three sky objects on the shared sky pose stack: the lode star, the digamma star and a
 * tumbling satellite, each as an additive textured quad. The lode star appears only while the
 * eye-ray check in NTMSkyboxes sets its flag. The digamma star and the satellite share one
 * brightness that follows the celestial angle. Each object pushes and pops its own pose inside one
 * outer push, so their rotations do not add up.
 */
package com.selnera.client.render.world;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.Sky;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Chainloader celestial stack: lode star, digamma star, bobmazon
 * satellite. Drawn from {@link NTMSkyboxes#afterSky} when the slot is active.
 */
public final class RenderNTMSkyboxChainloader {

    private RenderNTMSkyboxChainloader() {}

    static final Sky.Texture LODE_STAR = Sky.Texture.of("hbm", "textures/misc/star_lode.png");

    public static void render(Sky sky) {
        ClientLevel world = sky.level();
        float celestial = sky.celestialAngle();
        PoseStack ps = sky.pose();
        ps.pushPose();

        // The size is drawn again from the level random on every call, so it falls in [0.5, 0.75)
        // and changes from frame to frame.
        float size = 0.5F + world.getRandom().nextFloat() * 0.25F;
        float dist = 100.0F;

        if (NTMSkyboxes.renderLodeStar) {
            ps.pushPose();
            ps.mulPose(Axis.XP.rotationDegrees(-75.0F));
            ps.mulPose(Axis.YP.rotationDegrees(10.0F));
            sky.texturedQuads(LODE_STAR, Sky.Blend.ADDITIVE,
                    1.0F, 1.0F, 1.0F, 1.0F,
                    RenderNTMSkyboxImpact.quad(size, dist));
            ps.popPose();
        }

        // The brightness is sin² of the celestial angle times π. At 0 it is 0, at 0.25 it is 0.5,
        // and at 0.5 it is 1. Under additive blend, zero brightness means the quad adds nothing.
        float r = (float) Math.sin(celestial * Math.PI);
        r *= r;
        float g = r;
        float b = r;

        ps.pushPose();
        ps.mulPose(Axis.YP.rotationDegrees(-90.0F));
        ps.mulPose(Axis.XP.rotationDegrees(celestial * 360.0F));
        ps.mulPose(Axis.XP.rotationDegrees(140F));
        ps.mulPose(Axis.ZP.rotationDegrees(-40F));
        float scale = 1F; // base quad size, grown by the digamma level
        float glow = RenderNTMSkyboxImpact.digamma();
        // With a digamma level of 4, the scale becomes 2 and the distance 90, so the star is drawn
        // larger and nearer.
        scale *= 1F + glow * 0.25F;
        double movement = 100D - glow * 2.5D;
        sky.texturedQuads(RenderNTMSkyboxImpact.DIGAMMA_STAR, Sky.Blend.ADDITIVE,
                r, g, b, 1.0F,
                RenderNTMSkyboxImpact.quad(scale, (float) movement));
        ps.popPose();

        ps.pushPose();
        ps.mulPose(Axis.XP.rotationDegrees(-40F));
        // Two slow spins layered for a satellite tumble.
        float movement2 = (System.currentTimeMillis() % 360000) / 1000.0F;
        movement = (System.currentTimeMillis() % 36000) / 100.0F;
        ps.mulPose(Axis.YP.rotationDegrees(movement2));
        ps.mulPose(Axis.XP.rotationDegrees((float) movement));
        sky.texturedQuads(RenderNTMSkyboxImpact.BOBMAZON_SAT, Sky.Blend.ADDITIVE,
                r, g, b, 1.0F,
                RenderNTMSkyboxImpact.quad(0.5F, 100.0F));
        ps.popPose();

        // Closes the outer push from the start of the method and leaves the caller's pose
        // unchanged.
        ps.popPose();
    }
}
