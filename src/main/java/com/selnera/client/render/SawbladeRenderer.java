/*
 * Draws the flying sawblade entity as a hand-built mesh of two square quads crossed at right
 * angles, lit at full brightness. extract interpolates the spin between ticks and turns the
 * entity's orientation into a heading. The model declared in setup scales the mesh and then
 * applies those two angles.
 */
package com.selnera.client.render;

import com.selnera.entity.projectile.EntitySawblade;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * The flying sawblade: two crossed sprites at full brightness, with the yaw
 * quantised to sixty-degree steps of the entity's orientation.
 */
public class SawbladeRenderer extends GemEntityRenderer<EntitySawblade, SawbladeRenderState> {
    private static final Surface SURFACE = Surface.cutout("hbm:textures/items/sawblade.png");

    /**
     * Half the side of each quad, so each square is 1.3 units across before the 0.8 scale and
     * about 1.04 after it.
     */
    private static final float REACH = 0.65F;

    /**
     * Packed light with both the block and sky halves at 0xF0, the top level 15 shifted left by
     * four, so world light never darkens the blade.
     */
    private static final int FULL_BRIGHT = 0x00F000F0;

    /**
     * The first quad lies in the XY plane facing +Z, and the second lies in the YZ plane facing
     * +X. Each maps the whole texture, with v = 1 along its bottom edge.
     */
    private static final Geometry BLADE = Quads.named("hbm:sawblade")
            .normal(0.0F, 0.0F, 1.0F)
            .vertex(-REACH, -REACH, 0.0F, 0.0F, 1.0F)
            .vertex(REACH, -REACH, 0.0F, 1.0F, 1.0F)
            .vertex(REACH, REACH, 0.0F, 1.0F, 0.0F)
            .vertex(-REACH, REACH, 0.0F, 0.0F, 0.0F)
            .normal(1.0F, 0.0F, 0.0F)
            .vertex(0.0F, -REACH, -REACH, 0.0F, 1.0F)
            .vertex(0.0F, -REACH, REACH, 1.0F, 1.0F)
            .vertex(0.0F, REACH, REACH, 1.0F, 0.0F)
            .vertex(0.0F, REACH, -REACH, 0.0F, 0.0F)
            .build();

    public SawbladeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    protected void setup(Gem.Model<SawbladeRenderState> declaration) {
        declaration.light(state -> FULL_BRIGHT).part(BLADE, SURFACE).scale(0.8F)
                .angle(Gem.Axes.Y, state -> state.yaw)
                .angle(Gem.Axes.Z, state -> state.rotation);
    }

    @Override
    public SawbladeRenderState createRenderState() {
        return new SawbladeRenderState();
    }

    @Override
    public void extract(EntitySawblade entity, SawbladeRenderState state,
                        float partialTicks) {
        // Linear blend between the last and current tick. For example, lastRotation 10, rotation
        // 40 and partialTicks 0.5 give 25.
        state.rotation = entity.lastRotation
                + (entity.rotation - entity.lastRotation) * partialTicks;
        // Orientations 0 to 5 give 0, 60, …, 300 degrees, and 7 wraps to 60. Java's % keeps the
        // sign, so -1 gives -60.
        state.yaw = (entity.getOrientation() % 6) * 60.0F;
    }
}
