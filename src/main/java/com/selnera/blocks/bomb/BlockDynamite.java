/*
 * Dynamite variant of the TNT-base block: it reports kind id 1, texture "dynamite" and strength
 * 8.0. On detonation it fires a standard composable explosion of that strength, server side only.
 */
package com.selnera.blocks.bomb;

import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jspecify.annotations.Nullable;

/** Dynamite: a plain blast of strength 8.0 once lit. */
public class BlockDynamite extends BlockTNTBase {

    public BlockDynamite(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int kindId() {
        // Id 1 sits between TNT at 0 and semtex at 2.
        return 1;
    }

    @Override
    public String textureName() {
        return "dynamite";
    }

    @Override
    public float blastStrength() {
        return 8.0F;
    }

    @Override
    public void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive) {
        if (level.isClientSide()) return;
        // The primed entity, which may be null, is passed on as the explosion's source.
        new ComposableExplosion(level, x, y, z, blastStrength(), explosive).standard().explode();
    }
}
