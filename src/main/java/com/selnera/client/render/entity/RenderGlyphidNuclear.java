/*
 * Extends the glyphid renderer with a death swell, a mini nuke on the back and a white blink. Its
 * own State subclass carries the death progress and a flash alpha. createRenderState hands out
 * that subclass, and every cast back to State in the lambdas relies on it.
 */
package com.selnera.client.render.entity;

import com.selnera.client.render.GlyphidAnimationData;
import com.selnera.entity.mob.glyphid.GlyphidNuclearEntity;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Matrix4f;

/**
 * The nuclear glyphid: a glyphid carrying a mini nuke on its back, which once it is dying swells
 * and blinks white until it goes off.
 */
public class RenderGlyphidNuclear extends RenderGlyphid<GlyphidNuclearEntity> {

    private static final Surface PAYLOAD = Surface.cutoutNoCull("hbm:textures/models/projectiles/mini_nuke.png");
    private static final Surface FLASH = Surface.translucent("hbm:textures/models/white.png");

    public static final class State extends RenderGlyphid.State {
        float dying;
        int flash;
    }

    public RenderGlyphidNuclear(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected Gem.Part<RenderGlyphid.State> root(Gem.Model<RenderGlyphid.State> declaration) {
        // Replaces the stretch with a matrix from appendNuclearScale, which takes both the death
        // progress and the glyphid's size.
        return declaration.joint().angle(Gem.Axes.Y, s -> -s.yaw)
                .pose(s -> GlyphidAnimationData.appendNuclearScale(new Matrix4f(), ((State) s).dying, s.scale));
    }

    @Override
    protected void setup(Gem.Model<RenderGlyphid.State> declaration) {
        // The super call builds the body through this class's root override, so the body parts
        // swell too. root is then called again to hang the payload and the flash.
        super.setup(declaration);
        Gem.Part<RenderGlyphid.State> root = root(declaration);
        root.child(NtmEntityModels.PROJECTILES.part(GlyphidAnimationData.group(GlyphidAnimationData.PAYLOAD_PART)), PAYLOAD);
        // The whole body blinks under a white shell while the fuse burns.
        root.child(NtmEntityModels.GLYPHID.all(), FLASH).visibleIf(s -> ((State) s).flash > 0)
                .tint(s -> ((State) s).flash << 24 | 0xFFFFFF).order(2);
    }

    @Override
    public RenderGlyphid.State createRenderState() {
        return new State();
    }

    @Override
    public void extract(GlyphidNuclearEntity entity, RenderGlyphid.State state, float partialTicks) {
        super.extract(entity, state, partialTicks);
        State nuclear = (State) state;
        // deathTicks of 5 at a partial tick of 0.4 gives 5.4, and a live glyphid stays at 0.
        nuclear.dying = entity.deathTicks > 0 ? entity.deathTicks + partialTicks : 0F;
        // The flash stays 0 while the glyphid is alive, so the white shell is hidden. The alpha is
        // shifted into the tint's top byte, so 128 gives 0x80FFFFFF.
        nuclear.flash = entity.deathTicks > 0 ? GlyphidAnimationData.nuclearFlashAlpha(nuclear.dying) : 0;
    }
}
