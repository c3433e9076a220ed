// Stand-in for Fabric: net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.function.BiFunction;

import net.fabricmc.fabric.impl.lookup.block.BlockApiLookupImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** Finds an API of type {@code A} on blocks, asking the providers registered for the block. */
public interface BlockApiLookup<A, C> {
    /** The lookup with this id; the same id always gives the same lookup. */
    static <A, C> BlockApiLookup<A, C> get(Identifier lookupId, Class<A> apiClass, Class<C> contextClass) {
        return BlockApiLookupImpl.get(lookupId, apiClass, contextClass);
    }

    /** Asks the block's providers, then the fallbacks; a null state or block entity is read from the level. */
    @Nullable A find(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context);

    default @Nullable A find(Level level, BlockPos pos, C context) {
        return find(level, pos, null, null, context);
    }

    void registerForBlocks(BlockApiProvider<A, C> provider, Block... blocks);

    <T extends BlockEntity> void registerForBlockEntity(BiFunction<? super T, C, @Nullable A> provider, BlockEntityType<T> blockEntityType);

    void registerFallback(BlockApiProvider<A, C> fallbackProvider);

    Identifier getId();

    @FunctionalInterface
    interface BlockApiProvider<A, C> {
        @Nullable A find(Level level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, C context);
    }
}
