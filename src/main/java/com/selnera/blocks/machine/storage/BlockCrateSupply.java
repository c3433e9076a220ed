/*
 * Supply crate block whose block entity is a TileEntityCrateSupply. Right-clicking it with any
 * item in the hbm:crowbar tag empties and removes it on the server. Any other held item falls
 * through to empty-hand handling.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.storage.TileEntityCrateSupply;

import dev.golem.core.Ids;
import dev.golem.core.world.CarriedBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Supply crate block. Using an item tagged {@code hbm:crowbar} on it drops
 * its contents and destroys the block.
 */
public class BlockCrateSupply extends CarriedBlock {

    /**
     * Membership in this item tag, not a particular item, decides what counts as a crowbar.
     */
    public static final TagKey<Item> CROWBAR = TagKey.create(Registries.ITEM, Ids.of("hbm", "crowbar"));

    public BlockCrateSupply(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityCrateSupply(pos, state);
    }

    @Override
    protected InteractionResult onUseItem(final BlockState state, final Level level, final BlockPos pos,
            final Player player, final InteractionHand hand, final ItemStack held,
            final BlockHitResult hit) {
        // TRY_WITH_EMPTY_HAND lets the interaction continue as if the hand were empty, instead of
        // consuming it.
        if (!held.is(CROWBAR)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // Only the server changes the world; the client still returns SUCCESS so the hand swings.
        if (!level.isClientSide()) {
            // Dump the contents; destroyBlock(false) drops no block item.
            if (level.getBlockEntity(pos) instanceof Container crate) {
                // Contents must be dropped before destroyBlock, which removes the block entity
                // together with its items.
                Containers.dropContents(level, pos, crate);
            }
            level.destroyBlock(pos, false);
            // A null player sends the sound to every nearby player, including the one using the
            // crowbar.
            level.playSound(null, pos, ModSounds.CRATE_BREAK.get(), SoundSource.BLOCKS, 0.5F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }
}
