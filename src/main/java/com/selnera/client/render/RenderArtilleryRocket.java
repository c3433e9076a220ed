/*
 * Draws the artillery rocket entity using the artillery shell's render state class. extract stores
 * yaw and pitch interpolated between the previous tick and the current one. setup applies them to
 * the whole model as a turn about Y by yaw minus 90, then a turn about Z by pitch minus 90.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.projectile.ArtilleryRocketEntity;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

/** A HIMARS rocket in flight, nose along its heading, as the artillery shell is drawn. */
public class RenderArtilleryRocket extends GemEntityRenderer<ArtilleryRocketEntity, RenderArtilleryShell.State> {

    private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/projectiles/himars_rocket.obj"));
    private static final Surface SURFACE = Surface.cutout("hbm:textures/models/projectiles/himars_rocket.png");

    public RenderArtilleryRocket(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius means no ground shadow is drawn under the rocket.
        this.shadowRadius = 0F;
    }

    @Override
    protected void setup(Gem.Model<RenderArtilleryShell.State> declaration) {
        // The 90-degree offsets on both axes are subtracted from the entity's angles, so a rocket
        // with yaw 90 and pitch 90 is drawn with no rotation at all.
        declaration.part(MODEL.all(), SURFACE)
                .angle(Gem.Axes.Y, s -> s.yaw - 90F)
                .angle(Gem.Axes.Z, s -> s.pitch - 90F);
    }

    @Override
    public RenderArtilleryShell.State createRenderState() {
        return new RenderArtilleryShell.State();
    }

    @Override
    public void extract(ArtilleryRocketEntity rocket, RenderArtilleryShell.State state, float partialTicks) {
        // rotLerp takes the shorter way round, so going from 350 to 10 degrees passes through 0
        // and not back through 180.
        state.yaw = Mth.rotLerp(partialTicks, rocket.yRotO, rocket.getYRot());
        state.pitch = Mth.lerp(partialTicks, rocket.xRotO, rocket.getXRot());
    }
}
