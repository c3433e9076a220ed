/*
 * Draws the spear entity as a model scaled four times, with a second glow layer whose opacity
 * rises and falls over time. Each frame, extract turns the entity's age into a pulse value between
 * 0 and 1. The glow part's tint reads that pulse as its alpha and its light is fixed at full
 * brightness. The spear has no shadow, and culled answers false for every spear.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.effect.EntitySpear;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * The digamma spear: a huge lance falling point first from the sky, glowing as it radiates, that
 * stays standing in the ground where it struck.
 */
public class RenderSpear extends GemEntityRenderer<EntitySpear, RenderSpear.State> {

    private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/weapons/spear.obj"));
    private static final Surface SPEAR = Surface.cutout("hbm:textures/models/weapons/spear.png");
    private static final Surface GLOW = Surface.emissive("hbm:textures/models/weapons/spear_glow.png");

    public static final class State extends CompatEntityRenderState {
        float pulse;
    }

    public RenderSpear(EntityRendererProvider.Context context) {
        super(context);
        // A radius of zero means no ground shadow is drawn under the spear.
        this.shadowRadius = 0F;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var spear = declaration.offScreen().joint().scale(4F);
        spear.child(MODEL.part("Spear"), SPEAR);
        // The pulse becomes the alpha byte over white, so a pulse of 0.5 gives (127 << 24) |
        // 0xFFFFFF, a half-transparent glow. 0xF000F0 is the packed light value for full block
        // light and full sky light.
        spear.child(MODEL.part("Glow"), GLOW).light(s -> 0xF000F0).tint(s -> (int) (s.pulse * 255F) << 24 | 0xFFFFFF).order(1);
    }

    @Override
    public boolean culled(EntitySpear entity) {
        return false;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntitySpear entity, State state, float partialTicks) {
        // The sine maps age into 0..1, and a full cycle takes 2π / 0.1 ≈ 63 ticks. Adding
        // partialTicks keeps the pulse smooth between ticks.
        state.pulse = 0.5F + (float) Math.sin((entity.tickCount + partialTicks) * 0.1F) * 0.5F;
    }
}
