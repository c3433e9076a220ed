/*
 * Draws an artillery shell as a stretched grenade mesh from a shared OBJ model, turned to match
 * the shell's rotation. Each frame, extract writes the shell's yaw and pitch into a State, blended
 * between the previous and current tick. The part declared in setup reads those fields to rotate
 * the mesh.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.projectile.EntityArtilleryShell;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

public class RenderArtilleryShell extends GemEntityRenderer<EntityArtilleryShell, RenderArtilleryShell.State> {

    private static final WavefrontObj PROJECTILES = WavefrontObj.load(Ids.of("hbm", "models/projectiles/projectiles.obj"));
    private static final Surface SURFACE = Surface.cutout("hbm:textures/models/projectiles/grenade.png");

    public RenderArtilleryShell(EntityRendererProvider.Context context) {
        super(context);
        // A zero shadow radius means no ground shadow is drawn under the shell.
        this.shadowRadius = 0.0F;
    }

    protected void setup(Gem.Model<State> declaration) {
        declaration.part(PROJECTILES.part("Grenade"), SURFACE)
                .angle(Gem.Axes.Y, state -> state.yaw - 90.0F)
                .angle(Gem.Axes.Z, state -> state.pitch - 90.0F)
                .scale(2.5F, 5.0F, 2.5F);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityArtilleryShell shell, State state, float partialTicks) {
        // rotLerp blends yaw along the shorter arc, so yRotO 350 and yaw 10 at partialTicks 0.5
        // give 0, not 180; pitch uses plain lerp.
        state.yaw = Mth.rotLerp(partialTicks, shell.yRotO, shell.getYRot());
        state.pitch = Mth.lerp(partialTicks, shell.xRotO, shell.getXRot());
    }

    public static final class State extends CompatEntityRenderState {
        public float yaw;
        public float pitch;
    }
}
