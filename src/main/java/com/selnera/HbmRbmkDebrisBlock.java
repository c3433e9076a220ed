/*
 * A debris block in four kinds, driven by scheduled server ticks that start when the block is
 * placed. Normal debris schedules nothing. Burning and radiating debris may leak meltdown gas into
 * an adjacent air block. Radiating debris also irradiates nearby players and raises a 0–15 decay
 * counter until it becomes HbmMachines.PRIBRIS_BURNING, while burning debris may become
 * HbmMachines.PRIBRIS. Digamma debris converts adjacent non-digamma debris and corium every two
 * ticks. Boron sand or foam on the sampled side speeds these changes, and each tick reschedules
 * only while the block is still in place.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;

public final class HbmRbmkDebrisBlock extends Block {
    /**
     * The decay step is advanced only by radiating debris; 15 is the last step before the block is
     * replaced.
     */
    public static final IntegerProperty DECAY = IntegerProperty.create("decay", 0, 15);
    /**
     * There is one codec per kind, so that codec() returns a codec that rebuilds a block of the
     * same kind.
     */
    private static final MapCodec<HbmRbmkDebrisBlock> NORMAL_CODEC = simpleCodec(p -> new HbmRbmkDebrisBlock(p, Kind.NORMAL));
    private static final MapCodec<HbmRbmkDebrisBlock> BURNING_CODEC = simpleCodec(p -> new HbmRbmkDebrisBlock(p, Kind.BURNING));
    private static final MapCodec<HbmRbmkDebrisBlock> RADIATING_CODEC = simpleCodec(p -> new HbmRbmkDebrisBlock(p, Kind.RADIATING));
    private static final MapCodec<HbmRbmkDebrisBlock> DIGAMMA_CODEC = simpleCodec(p -> new HbmRbmkDebrisBlock(p, Kind.DIGAMMA));

    private final Kind kind;

    public HbmRbmkDebrisBlock(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
        registerDefaultState(stateDefinition.any().setValue(DECAY, 0));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return switch (kind) {
            case NORMAL -> NORMAL_CODEC;
            case BURNING -> BURNING_CODEC;
            case RADIATING -> RADIATING_CODEC;
            case DIGAMMA -> DIGAMMA_CODEC;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DECAY);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Scheduling happens only on the logical server. Normal debris never ticks, because
        // nothing in this class schedules it.
        if (!level.isClientSide && kind != Kind.NORMAL) {
            level.scheduleTick(pos, this, delay(level.random));
        }
    }

    private int delay(RandomSource random) {
        return switch (kind) {
            // Delays are in game ticks: burning 100–119, radiating 20–39, digamma 2. The default
            // branch covers NORMAL, which is never scheduled here.
            case BURNING -> 100 + random.nextInt(20);
            case RADIATING -> 20 + random.nextInt(20);
            case DIGAMMA -> 2;
            default -> 20;
        };
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (kind == Kind.DIGAMMA) {
            // Digamma debris converts neighbouring debris and corium into itself
            for (Direction direction : Direction.values()) {
                BlockPos target = pos.relative(direction);
                Block neighbour = level.getBlockState(target).getBlock();
                // Because && binds tighter than ||, this reads as non-digamma debris or corium.
                if (neighbour instanceof HbmRbmkDebrisBlock debris && debris.kind != Kind.DIGAMMA
                    || neighbour == HbmBlocks.BLOCK_CORIUM.get()) {
                    // The default state of this block is digamma debris at decay 0, and placing it
                    // runs onPlace, which schedules the new block's own ticks.
                    level.setBlock(target, defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            level.scheduleTick(pos, this, 2);
            return;
        }

        // One random face is sampled per tick, and the same neighbour feeds the boron and foam
        // checks below.
        Direction side = Direction.getRandom(random);
        BlockPos sideTarget = pos.relative(side);
        BlockState sideState = level.getBlockState(sideTarget);
        // A 1 in 10 chance per tick to fill that neighbour with meltdown gas if it is air.
        if (random.nextInt(10) == 0 && sideState.isAir()) {
            level.setBlock(sideTarget, HbmBlocks.GAS_MELTDOWN.get().defaultBlockState(), Block.UPDATE_ALL);
        }

        if (kind == Kind.RADIATING) {
            radiate(level, pos);
            // Boron on the sampled side raises the per-tick decay chance from 1/1000 to 1/25.
            int chance = isBoron(sideState) ? 25 : 1000;
            if (random.nextInt(chance) == 0) {
                int decay = state.getValue(DECAY);
                if (decay < 15) {
                    // Only the decay value changes here, so this uses UPDATE_CLIENTS without
                    // neighbour updates.
                    level.setBlock(pos, state.setValue(DECAY, decay + 1), Block.UPDATE_CLIENTS);
                } else {
                    level.setBlock(pos, HbmMachines.PRIBRIS_BURNING.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        } else if (kind == Kind.BURNING) {
            // Boron or foam on the sampled side raises the chance of turning into PRIBRIS from
            // 1/100 to 1/10.
            int chance = isSuppressor(sideState) ? 10 : 100;
            if (random.nextInt(chance) == 0) {
                level.setBlock(pos, HbmMachines.PRIBRIS.get().defaultBlockState(), Block.UPDATE_ALL);
                // Returns early because the block at pos has just been replaced.
                return;
            }
        }
        // Reschedules only if this block is still here, since the radiating branch may have
        // replaced it.
        if (level.getBlockState(pos).is(this)) {
            level.scheduleTick(pos, this, delay(random));
        }
    }

    private static boolean isBoron(BlockState state) {
        // Matching is by registry path alone, so a block from any namespace with one of these
        // paths counts.
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        return path.equals("sand_boron") || path.equals("sand_boron_layer") || path.equals("sand_mix");
    }

    private static boolean isSuppressor(BlockState state) {
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        return isBoron(state) || path.equals("foam_layer") || path.equals("block_foam");
    }

    private static void radiate(ServerLevel level, BlockPos pos) {
        // Adds 250 to the world radiation for this block's x and z column.
        HbmWorldRadiation.get(level).add(pos.getX(), pos.getZ(), 250.0F);
        AABB box = new AABB(pos).inflate(100.0D);
        for (Player player : level.getEntitiesOfClass(Player.class, box)) {
            // Squared distance is floored at 1 so the dose stays finite. A player 10 blocks away
            // gets 1,000,000 / 100 = 10,000 per radiating tick.
            double distance = Math.max(1.0D, player.distanceToSqr(pos.getCenter()));
            HbmRadiation.addDose(player, (float)(1_000_000.0D / distance));
            // A squared distance under 25 means within 5 blocks, which also deals 100 fire damage.
            if (distance < 25.0D) {
                player.hurt(player.damageSources().inFire(), 100.0F);
            }
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-side flames appear on about one in five animate ticks, for the burning and
        // radiating kinds only.
        if ((kind == Kind.BURNING || kind == Kind.RADIATING) && random.nextInt(5) == 0) {
            level.addParticle(ParticleTypes.FLAME, pos.getX() + random.nextDouble(), pos.getY() + 1.0D,
                pos.getZ() + random.nextDouble(), 0.0D, 0.03D, 0.0D);
        }
    }

    public enum Kind {
        NORMAL,
        BURNING,
        RADIATING,
        DIGAMMA
    }
}
