// Stand-in for Minecraft: net.minecraft.world.level.block.entity.HopperBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.entity;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainerHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);

    public HopperBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.HOPPER, pos, state);
    }

    @Override
    protected NonNullList<ItemStack> getItems() { return items; }

    /** The inventory at a position: a block that holds one, a block entity that is one, or a container entity there. */
    public static @Nullable Container getContainerAt(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof WorldlyContainerHolder holder) return holder.getContainer(state, level, pos);
        if (level.getBlockEntity(pos) instanceof Container container) return container;
        for (Entity entity : level.getEntities((Entity) null, new AABB(pos), e -> e instanceof Container && e.isAlive())) return (Container) entity;
        return null;
    }
}
