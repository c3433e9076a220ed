package com.selnera.blocks.generic;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.deco.TileEntityPlushie;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A plush toy; using it squeezes it with a squeak. Its kind is stored in its {@link TileEntityPlushie}. */
public class BlockPlushie extends BlockTrinket {

    /** Ticks a squeeze lasts. */
    private static final int SQUISH_TICKS = 11;

    /** The plushies: the name on the tag and the line on the item, if any. */
    public enum PlushieType {
        NONE("NONE", null),
        YOMI("Yomi", "Hi! Can I be your rabbit friend?"),
        NUMBERNINE("No. 9", "None of y'all deserve coal."),
        HUNDUN("Hundun", "混沌"),
        DERG("Dragon", "Squeeze him.");

        public static final PlushieType[] VALUES = values();

        public final String label;
        public final @Nullable String inscription;

        PlushieType(String label, @Nullable String inscription) {
            this.label = label;
            this.inscription = inscription;
        }

        /** The plushie of a stored index; anything out of range wraps into the list. */
        public static PlushieType of(int index) {
            return VALUES[Math.floorMod(index, VALUES.length)];
        }
    }

    public BlockPlushie(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPlushie(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof TileEntityPlushie plushie)) return InteractionResult.PASS;
        if (level.isClientSide()) {
            plushie.squishTimer = SQUISH_TICKS;
        } else {
            level.playSound(null, pos, ModSounds.SQUEAKY_TOY.get(), SoundSource.BLOCKS, 0.25F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }
}
