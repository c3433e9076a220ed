/*
 * Plain TNT variant of the TNT-base block: it reports kind id 0, texture "tnt" and strength 10.0.
 * Detonation on the server fires a standard composable explosion of that strength.
 */
package com.selnera.blocks.bomb;

import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jspecify.annotations.Nullable;

/** TNT: a plain blast of strength 10.0 once lit. */
public class BlockTNT extends BlockTNTBase {

    public BlockTNT(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int kindId() {
        // Id 0 is the lowest of the ids used by the shown subclasses.
        return 0;
    }

    @Override
    public String textureName() {
        return "tnt";
    }

    @Override
    public float blastStrength() {
        return 10.0F;
    }

    @Override
    public void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive) {
        if (level.isClientSide()) return;
        // Client calls return before this line, so only the server builds the explosion.
        new ComposableExplosion(level, x, y, z, blastStrength(), explosive).standard().explode();
    }
}
