/*
 * Draws particles around a jungle brick on the client; the Kind given at construction picks the
 * particle type and where it appears.
 */
package com.selnera.blocks.generic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A glowing jungle brick seeping ooze or mystic energy, which shows as particles around it. */
public class BlockJungleOre extends Block {

    /** What seeps out of the brick. */
    public enum Kind {
        OOZE, MYSTIC
    }

    public final Kind kind;

    public BlockJungleOre(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only about one display tick in four draws a particle.
        if (random.nextInt(4) != 0) return;
        double x = pos.getX() + random.nextDouble();
        double z = pos.getZ() + random.nextDouble();
        // Ooze appears just under the bottom face with no motion; mystic energy appears just above
        // the top face and rises at 0.2.
        if (kind == Kind.OOZE) {
            level.addParticle(ParticleTypes.ITEM_SLIME, x, pos.getY() - 0.05, z, 0, 0, 0);
        } else {
            level.addParticle(ParticleTypes.ENCHANT, x, pos.getY() + 1.1, z, 0, 0.2, 0);
        }
    }
}
