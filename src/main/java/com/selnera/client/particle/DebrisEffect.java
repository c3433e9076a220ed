package com.selnera.client.particle;

import com.selnera.particle.DebrisParticle;

import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visual.EffectVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/** The effect that stands for one flying debris particle while its level is visualized; it lasts as long as the particle. */
public final class DebrisEffect implements Effect {
    final Level level;
    public final DebrisParticle particle;

    public DebrisEffect(Level level, DebrisParticle particle) {
        this.level = level;
        this.particle = particle;
    }

    public boolean expired() {
        return !particle.isAlive();
    }

    @Override
    public LevelAccessor level() {
        return level;
    }

    /** The particle draws its own block fragment; the visual holds no instances. */
    @Override
    public EffectVisual<?> visualize(VisualizationContext context, float partialTick) {
        return new EffectVisual<DebrisEffect>() {
            @Override
            public void update(float partialTick) {
            }

            @Override
            public void delete() {
            }
        };
    }
}
