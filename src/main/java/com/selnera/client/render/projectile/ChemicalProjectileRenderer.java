/*
 * Draws each chemical splash as one camera-facing quad. Its size, alpha, colour, light and texture
 * are all worked out in submitUndeclared from three values copied in extract: the style, the
 * fluid's colour, and the age in ticks including the partial tick. Liquid and burning splashes
 * share the slower growth and a fixed alpha; only gas fades out.
 */
package com.selnera.client.render.projectile;

import com.selnera.entity.projectile.EntityChemical;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

/**
 * A splash from a chemical thrower: a puff turned to the camera in its fluid's colour, growing as
 * it flies. Liquid is a dense blob, gas a thin cloud that swells, and a burning splash a flame
 * that glows by itself.
 */
public final class ChemicalProjectileRenderer extends GemEntityRenderer<EntityChemical, ChemicalProjectileRenderer.State> {

    private static final Identifier PUFF = Ids.of("hbm", "textures/particle/chemical.png");
    private static final Identifier FLAME = Ids.of("hbm", "textures/particle/flamethrower.png");

    public static final class State extends CompatEntityRenderState {
        /**
         * Defaults to liquid, so a state that extract has not yet filled still draws the denser
         * puff.
         */
        EntityChemical.ChemicalStyle style = EntityChemical.ChemicalStyle.LIQUID;
        int color;
        /**
         * Adding the partial tick keeps growth and fading smooth between ticks.
         */
        float age;
    }

    public ChemicalProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0F;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        declaration.offScreen();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityChemical entity, State state, float partialTicks) {
        state.style = entity.style();
        // Holds the fluid's full colour; only the low 24 bits are used later, with the alpha byte
        // replaced.
        state.color = entity.getFluid().getColor();
        state.age = entity.tickCount + partialTicks;
    }

    @Override
    protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        boolean burning = state.style == EntityChemical.ChemicalStyle.BURNING;
        boolean gas = state.style == EntityChemical.ChemicalStyle.GAS;
        // size is a half extent, since the quad spans -size to +size. Gas starts at 0.5 and grows
        // 0.05 per tick, reaching 1.5 at age 20. Liquid and burning start at 0.25 and grow 0.02
        // per tick, reaching 0.65 at age 20.
        float size = (gas ? 0.5F + state.age * 0.05F : 0.25F + state.age * 0.02F);
        // Gas fades from 0.6 by 0.01 per tick and is clamped at 0 from age 60 on, while it keeps
        // growing.
        float alpha = gas ? Math.max(0F, 0.6F - state.age / 100F) : 0.9F;
        // Example: alpha 0.9 gives (int) 229.5 = 229, or 0xE5, in the top byte. A burning splash
        // takes white instead of the fluid colour, so the flame texture is not tinted.
        int color = (int) (alpha * 255F) << 24 | (burning ? 0xFFFFFF : state.color & 0xFFFFFF);
        // A burning splash takes full block and sky light so it stays bright in the dark; the
        // other styles take the light sampled for the entity.
        int light = burning ? 0xF000F0 : state.lightCoords;
        // Only the burning style switches to the flame texture and an emissive translucent type;
        // liquid and gas share the puff texture.
        RenderType type = burning ? CompatRenderTypes.entityTranslucentEmissive(FLAME) : CompatRenderTypes.entityTranslucent(PUFF);
        pose.pushPose();
        // Turning by the camera orientation lays the quad in the view plane, so it faces the
        // viewer from any angle.
        pose.mulPose(camera.orientation);
        sink.submitCustomGeometry(pose, type, (entry, buffer) -> {
            // The corners run counter-clockwise from bottom-left, with v opposite to y so the
            // texture is upright.
            Vertexes.vertex(buffer, entry, -size, -size, 0F, color, 0F, 1F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
            Vertexes.vertex(buffer, entry, size, -size, 0F, color, 1F, 1F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
            Vertexes.vertex(buffer, entry, size, size, 0F, color, 1F, 0F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
            Vertexes.vertex(buffer, entry, -size, size, 0F, color, 0F, 0F, OverlayTexture.NO_OVERLAY, light, 0F, 0F, 1F);
        });
        pose.popPose();
    }
}
