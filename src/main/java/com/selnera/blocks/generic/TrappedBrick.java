package com.selnera.blocks.generic;

import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.tileentity.deco.TileEntityTrappedBrick;

import dev.golem.core.registry.TickingBlock;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A jungle brick hiding a trap. Step traps spring when a player walks on the brick; detector traps
 * ({@link Detector}) watch the area around them through a {@link TileEntityTrappedBrick}. Once
 * sprung, the brick becomes a plain jungle brick.
 */
public class TrappedBrick extends Block {

    /** When a trap springs. */
    public enum TrapType {
        /** When a player steps on the brick. */
        ON_STEP,
        /** When a player enters the area the brick's block entity watches. */
        DETECTOR
    }

    /** The traps, in their legacy metadata order. */
    public enum Trap {
        FALLING_ROCKS(TrapType.DETECTOR),
        PILLAR(TrapType.DETECTOR),
        TRAPDOOR(TrapType.ON_STEP),
        LAVA(TrapType.ON_STEP),
        SPIDERS(TrapType.DETECTOR),
        SLOWNESS(TrapType.ON_STEP),
        WEAKNESS(TrapType.ON_STEP),
        FIRE(TrapType.ON_STEP),
        ARROW(TrapType.DETECTOR),
        FLAMING_ARROW(TrapType.DETECTOR),
        POISON_DART(TrapType.DETECTOR),
        ZOMBIE(TrapType.DETECTOR);

        private static final Trap[] VALUES = values();

        public final TrapType type;

        Trap(TrapType type) {
            this.type = type;
        }

        /** The trap of legacy metadata {@code meta}, or null when there is none. */
        public static @Nullable Trap get(int meta) {
            return meta >= 0 && meta < VALUES.length ? VALUES[meta] : null;
        }

        /** The id of this trap's brick. */
        public String id() {
            return "brick_jungle_trap_" + name().toLowerCase(Locale.ROOT);
        }
    }

    public final Trap trap;

    public TrappedBrick(BlockBehaviour.Properties properties, Trap trap) {
        super(properties);
        this.trap = trap;
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        if (level.isClientSide() || trap.type != TrapType.ON_STEP || !(entity instanceof Player player)) return;
        level.setBlock(pos, ModDungeonBlocks.brick_jungle.get().defaultBlockState(), Block.UPDATE_ALL);
        switch (trap) {
            case TRAPDOOR -> level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            case LAVA -> level.setBlock(pos, Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL);
            case SLOWNESS -> player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 300, 2));
            case WEAKNESS -> player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 300, 2));
            case FIRE -> {
                if (level.getBlockState(pos.above()).canBeReplaced()) {
                    level.setBlock(pos.above(), Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
            default -> {
            }
        }
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3F, 0.6F);
    }

    /** A brick whose trap is sprung by its ticking block entity. */
    public static class Detector extends TrappedBrick implements TickingBlock {

        public Detector(BlockBehaviour.Properties properties, Trap trap) {
            super(properties, trap);
        }

        @Override
        public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new TileEntityTrappedBrick(pos, state);
        }
    }
}
