/*
 * A gas block that, depending on its Type, harms players standing in it and drifts through the
 * world on scheduled ticks. onPlace schedules the first tick two ticks out. tick then rolls for
 * burning, removal, effects on blocks below and radiation, and moves the gas one block into air,
 * rescheduling wherever the gas now sits. entityInside checks for a suitable mask and otherwise
 * applies dose, lung damage or harm by type. FLAMMABLE and EXPLOSIVE gas turn into fire, with a
 * blast for EXPLOSIVE, when touched by a burning player or next to fire.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRadioactiveGasBlock extends Block {
    public enum Type { RADON, DENSE, TOMB, MELTDOWN, ASBESTOS, COAL, FLAMMABLE, EXPLOSIVE, MONOXIDE }

    /**
     * Each type has its own codec, so codec() returns one that rebuilds a block of the same type.
     */
    private static final MapCodec<HbmRadioactiveGasBlock> RADON_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.RADON));
    private static final MapCodec<HbmRadioactiveGasBlock> DENSE_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.DENSE));
    private static final MapCodec<HbmRadioactiveGasBlock> TOMB_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.TOMB));
    private static final MapCodec<HbmRadioactiveGasBlock> MELTDOWN_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.MELTDOWN));
    private static final MapCodec<HbmRadioactiveGasBlock> ASBESTOS_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.ASBESTOS));
    private static final MapCodec<HbmRadioactiveGasBlock> COAL_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.COAL));
    private static final MapCodec<HbmRadioactiveGasBlock> FLAMMABLE_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.FLAMMABLE));
    private static final MapCodec<HbmRadioactiveGasBlock> EXPLOSIVE_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.EXPLOSIVE));
    private static final MapCodec<HbmRadioactiveGasBlock> MONOXIDE_CODEC = simpleCodec(p -> new HbmRadioactiveGasBlock(p, Type.MONOXIDE));

    private final Type type;

    public HbmRadioactiveGasBlock(BlockBehaviour.Properties properties, Type type) {
        super(properties);
        this.type = type;
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return switch (type) {
            case RADON -> RADON_CODEC;
            case DENSE -> DENSE_CODEC;
            case TOMB -> TOMB_CODEC;
            case MELTDOWN -> MELTDOWN_CODEC;
            case ASBESTOS -> ASBESTOS_CODEC;
            case COAL -> COAL_CODEC;
            case FLAMMABLE -> FLAMMABLE_CODEC;
            case EXPLOSIVE -> EXPLOSIVE_CODEC;
            case MONOXIDE -> MONOXIDE_CODEC;
        };
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Without this first tick the gas would never move or vanish, since tick only reschedules
        // itself.
        if (!level.isClientSide) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only server-side players count, and players with instabuild are ignored.
        if (level.isClientSide || !(entity instanceof Player player)) return;
        if (player.getAbilities().instabuild) return;

        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        // Ignition is checked before any mask test, so a burning player sets the gas alight even
        // while masked.
        if ((type == Type.FLAMMABLE || type == Type.EXPLOSIVE) && entity.isOnFire()) {
            combust(level, pos);
            return;
        }

        // Each type needs a matching filter: fine-particle protection for dust, monoxide
        // protection for MONOXIDE, and the general check otherwise; TOMB gas gets through any
        // mask.
        boolean protectedFrom = switch (type) {
            case TOMB -> false;
            case ASBESTOS, COAL -> HbmGasMaskItem.protectsFineParticles(head);
            case MONOXIDE -> HbmGasMaskItem.protectsMonoxide(head);
            default -> HbmGasMaskItem.protects(head);
        };
        if (protectedFrom) {
            // A protecting mask loses one filter point on each call instead of the player taking
            // harm.
            HbmGasMaskItem.damageFilter(head, 1);
            return;
        }

        if (type == Type.ASBESTOS) {
            HbmLungSystem.addAsbestos(player, 1);
            return;
        } else if (type == Type.COAL) {
            HbmLungSystem.addBlackLung(player, 10);
            return;
        } else if (type == Type.MONOXIDE) {
            player.hurt(player.damageSources().magic(), 1.0F);
            return;
        } else if (type == Type.FLAMMABLE || type == Type.EXPLOSIVE) {
            return;
        }

        if (type == Type.TOMB) {
            // Tomb gas calls deactivateRadX before the dose is added.
            HbmRadiation.deactivateRadX(player);
        }
        // Radon adds 0.05 dose per call, while DENSE, TOMB and MELTDOWN add 0.5.
        HbmRadiation.addDose(player, type == Type.RADON ? 0.05F : 0.5F);
        // asbestos dust intensity depends on the gas type
        int asbestos = switch (type) {
            case RADON -> 1;
            case DENSE, MELTDOWN -> 5;
            case TOMB -> 10;
            default -> 0;
        };
        HbmLungSystem.addAsbestos(player, asbestos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand) {
        if ((type == Type.FLAMMABLE || type == Type.EXPLOSIVE) && touchesFire(level, pos)) {
            combust(level, pos);
            return;
        }

        // coal and monoxide get an extra early-vanish roll
        int vanish = type == Type.COAL ? 20 : type == Type.MONOXIDE ? 100 : 0;
        // This roll comes before the general one below, so per tick coal gas vanishes with a 1/20
        // chance and, failing that, a further 1/50 chance.
        if (vanish > 0 && rand.nextInt(vanish) == 0) {
            level.removeBlock(pos, false);
            return;
        }

        // Dense gas turns grass directly below it into waste earth one tick in twenty.
        if (type == Type.DENSE && rand.nextInt(20) == 0 && level.getBlockState(pos.below()).is(Blocks.GRASS_BLOCK))
            level.setBlock(pos.below(), HbmBlocks.WASTE_EARTH.get().defaultBlockState(), Block.UPDATE_ALL);
        if (type == Type.TOMB && rand.nextInt(10) == 0) killPlant(level, pos.below(), rand);
        if (type == Type.MELTDOWN) {
            // Meltdown gas under open sky adds 5 to the world radiation stored for its x/z on
            // every tick it exists.
            if (level.canSeeSky(pos)) HbmWorldRadiation.get(level).add(pos.getX(), pos.getZ(), 5.0F);
            // One tick in seven it seeds dense radon gas into a random adjacent air block, so
            // meltdown gas spreads.
            if (rand.nextInt(7) == 0) {
                Direction dir = Direction.getRandom(rand);
                BlockPos target = pos.relative(dir);
                if (level.getBlockState(target).isAir())
                    level.setBlock(target, HbmBlocks.GAS_RADON_DENSE.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        int vanishChance = switch (type) {
            case RADON -> 50;
            case DENSE -> 30;
            case TOMB -> 600;
            case MELTDOWN -> 350;
            case ASBESTOS, COAL -> 50;
            case FLAMMABLE, EXPLOSIVE -> 20;
            case MONOXIDE -> 100;
        };
        // This is a 1-in-N removal roll, e.g. 1/600 per tick for TOMB; dense gas resting on a
        // non-air block leaves a fallout block instead of vanishing.
        if (rand.nextInt(vanishChance) == 0) {
            if (type == Type.DENSE && !level.getBlockState(pos.below()).isAir()) {
                level.setBlock(pos, HbmBlocks.BLOCK_FALLOUT.get().defaultBlockState(), Block.UPDATE_ALL);
            } else {
                level.removeBlock(pos, false);
            }
            return;
        }

        // Dust picks DOWN with an extra 1/5 chance and otherwise a random direction. Other gases
        // rise with chance 1/3 for TOMB, 1/2 for MELTDOWN and 1/5 for the rest, and sink
        // otherwise.
        Direction dir = type == Type.ASBESTOS || type == Type.COAL
                ? (rand.nextInt(5) == 0 ? Direction.DOWN : Direction.getRandom(rand))
                : (rand.nextInt(type == Type.TOMB ? 3 : type == Type.MELTDOWN ? 2 : 5) == 0 ? Direction.UP : Direction.DOWN);
        // If the chosen neighbour is not air, one random horizontal move is tried instead; the gas
        // stays put if that fails too.
        if (!move(level, pos, dir)) move(level, pos, Direction.Plane.HORIZONTAL.getRandomDirection(rand));
        // After a successful move this spot no longer holds the gas and move has already scheduled
        // the new spot, so only gas that stayed put reschedules here.
        if (level.getBlockState(pos).is(this)) level.scheduleTick(pos, this, 2);
    }

    private boolean touchesFire(Level level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            Block block = level.getBlockState(pos.relative(dir)).getBlock();
            // Only these six blocks count as ignition sources, checked on all six faces.
            if (block == Blocks.FIRE || block == Blocks.SOUL_FIRE || block == Blocks.LAVA || block == Blocks.TORCH || block == Blocks.WALL_TORCH || block == Blocks.JACK_O_LANTERN) return true;
        }
        return false;
    }

    private void combust(Level level, BlockPos pos) {
        if (level.isClientSide) return;
        // The gas block itself becomes fire; explosive gas also triggers a power-3 blast centred
        // on the block, with block-breaking interaction.
        level.setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
        if (type == Type.EXPLOSIVE)
            level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3.0F, Level.ExplosionInteraction.BLOCK);
    }

    // gas only moves into air
    private boolean move(ServerLevel level, BlockPos from, Direction direction) {
        BlockPos to = from.relative(direction);
        if (!level.getBlockState(to).isAir()) return false;
        // The new block is placed before the old one is removed and gets its own tick, so the gas
        // keeps moving from the destination.
        level.setBlock(to, defaultBlockState(), Block.UPDATE_ALL);
        level.removeBlock(from, false);
        level.scheduleTick(to, this, 2);
        return true;
    }

    private static void killPlant(ServerLevel level, BlockPos pos, RandomSource rand) {
        BlockState plant = level.getBlockState(pos);
        if (plant.is(Blocks.GRASS_BLOCK)) {
            // Grass becomes dirt one time in five and waste earth otherwise; leaves, flowers and
            // grass plants are simply removed.
            level.setBlock(pos, rand.nextInt(5) == 0 ? Blocks.DIRT.defaultBlockState() : HbmBlocks.WASTE_EARTH.get().defaultBlockState(), Block.UPDATE_ALL);
        } else if (plant.is(BlockTags.LEAVES) || plant.is(BlockTags.FLOWERS) || plant.is(Blocks.SHORT_GRASS) || plant.is(Blocks.TALL_GRASS)) {
            level.removeBlock(pos, false);
        }
    }

    // radon shows particles only a third of the time, other gases every call
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        if (type == Type.RADON && rand.nextInt(3) != 0) return;
        level.addParticle(ParticleTypes.ASH, pos.getX() + rand.nextDouble(), pos.getY() + rand.nextDouble(), pos.getZ() + rand.nextDouble(), 0, 0, 0);
    }
}
