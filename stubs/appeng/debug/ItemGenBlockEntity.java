// Stand-in for AE2: appeng.debug.ItemGenBlockEntity, which no registry serves. Only what the mod calls.
package appeng.debug;

import java.util.ArrayDeque;
import java.util.Queue;

import appeng.blockentity.AEBaseBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.item.ItemStack;

/** A debug block that hands out items (every item, or a filtered set). */
public class ItemGenBlockEntity extends AEBaseBlockEntity {
    private static Queue<ItemStack> SHARED_POSSIBLE_ITEMS = new ArrayDeque<>();
    private Queue<ItemStack> possibleItems = new ArrayDeque<>();

    public ItemGenBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
