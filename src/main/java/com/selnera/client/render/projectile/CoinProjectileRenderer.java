/*
 * Draws a coin entity as a single textured OBJ part scaled to one eighth. extract lerps the
 * entity's yaw between the previous and current tick. It also turns age into a roll angle, and the
 * declared part reads both values through its angle lambdas. The model is loaded once per renderer
 * instance, and the texture is wrapped as a cutout Surface.
 */
package com.selnera.client.render.projectile;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.projectile.EntityCoin;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Declarative renderer for {@link EntityCoin}: the gold chip model, turned to the entity's
 * yaw and spinning around its Z axis.
 */
public final class CoinProjectileRenderer extends GemEntityRenderer<EntityCoin, CoinProjectileRenderer.State> {

    private static final String MODEL_PATH = "models/trinkets/chip.obj";
    private static final String TEXTURE_PATH = "textures/models/trinkets/chip_gold.png";

    /**
     * Model and texture are both resolved in the "hbm" namespace, so the two paths above are
     * relative to it.
     */
    private static final Surface COIN = Surface.cutout(Ids.of("hbm", TEXTURE_PATH).toString());

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", MODEL_PATH));

    public CoinProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Yaw is applied as 90 minus the entity yaw, which puts a yaw of 90 at a model rotation of 0.
     */
    protected void setup(Gem.Model<State> declaration) {
        // Yaw from the lerped entity rotation, roll advancing 45 degrees per tick.
        declaration.part(model.all(), COIN)
                .angle(Gem.Axes.Y, state -> 90.0F - state.yaw)
                .angle(Gem.Axes.Z, state -> state.roll)
                .scale(0.125F);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(EntityCoin entity, State state, float partialTicks) {
        // Linear interpolation between ticks: with yRotO 10, current yaw 30 and partialTicks 0.5,
        // yaw is 20.
        state.yaw = entity.yRotO + (entity.getYRot() - entity.yRotO) * partialTicks;
        // Roll is never wrapped. For example, tickCount 4 with partialTicks 0.5 gives 202.5
        // degrees, and the value keeps growing with age.
        state.roll = (entity.tickCount + partialTicks) * 45.0F;
    }

    /** Snapshot: the spin angles. */
    public static final class State extends CompatEntityRenderState {
        public float yaw;
        public float roll;
    }
}
