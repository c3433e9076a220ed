/*
 * Semtex variant of the TNT-base block: it reports kind id 2, texture "semtex" and strength 12.0.
 * On detonation it fires a standard composable explosion of that strength, on the server only.
 */
package com.selnera.blocks.bomb;

import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jspecify.annotations.Nullable;

/** Semtex: a plain blast of strength 12.0 once lit. */
public class BlockSemtex extends BlockTNTBase {

    public BlockSemtex(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int kindId() {
        // Id 2 follows dynamite at 1 and precedes C4 at 3.
        return 2;
    }

    @Override
    public String textureName() {
        return "semtex";
    }

    @Override
    public float blastStrength() {
        return 12.0F;
    }

    @Override
    public void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive) {
        if (level.isClientSide()) return;
        // The primed entity, which may be null, becomes the explosion's source.
        new ComposableExplosion(level, x, y, z, blastStrength(), explosive).standard().explode();
    }
}
