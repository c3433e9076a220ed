/*
 * C4 variant of the TNT-base block: it reports kind id 3, texture "c4" and strength 15.0, and on
 * detonation fires a standard composable explosion of that strength at the given point.
 */
package com.selnera.blocks.bomb;

import com.selnera.entity.explosive.EntityPrimedExplosive;
import com.selnera.explosion.vanillant.ComposableExplosion;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jspecify.annotations.Nullable;

/** C4: a plain blast of strength 15.0 once lit. */
public class BlockC4 extends BlockTNTBase {

    public BlockC4(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public int kindId() {
        // The shown TNT-base subclasses use ids 0 to 4 with no repeats.
        return 3;
    }

    @Override
    public String textureName() {
        return "c4";
    }

    @Override
    public float blastStrength() {
        return 15.0F;
    }

    @Override
    public void detonate(Level level, double x, double y, double z, @Nullable EntityPrimedExplosive explosive) {
        if (level.isClientSide()) return;
        // Strength is read through blastStrength(), so an override there changes the blast as
        // well.
        new ComposableExplosion(level, x, y, z, blastStrength(), explosive).standard().explode();
    }
}
