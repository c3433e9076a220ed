package com.selnera.inventory.container;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A menu over one machine's block entity; server actions find the machine through
 * {@link #blockEntity()}.
 */
public abstract class BlockEntityMenu<T extends BlockEntity> extends NtmContainerMenu {

    private final T blockEntity;

    /** The machine is its own container, or has no slots. */
    protected BlockEntityMenu(MenuType<?> type, int containerId, T blockEntity) {
        this(type, containerId, blockEntity, blockEntity instanceof Container container ? container : new SimpleContainer(0));
    }

    protected BlockEntityMenu(MenuType<?> type, int containerId, T blockEntity, Container container) {
        super(type, containerId, container);
        this.blockEntity = blockEntity;
    }

    public T blockEntity() {
        return blockEntity;
    }

    /** The block entity of the given type at pos in the player's level, which a menu opened there is built on. */
    public static <B> B at(Inventory inventory, BlockPos pos, Class<B> type) {
        BlockEntity found = inventory.player.level().getBlockEntity(pos);
        if (!type.isInstance(found)) throw new IllegalStateException("No " + type.getSimpleName() + " at " + pos);
        return type.cast(found);
    }

    /** A slot of the machine that takes only what the machine accepts there. */
    protected Slot machineSlot(int index, int x, int y) {
        return new Slot(container(), index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return container.canPlaceItem(getContainerSlot(), stack);
            }
        };
    }

    /** An output slot of the machine: taken from, never placed into. */
    protected Slot outputSlot(int index, int x, int y) {
        return new SlotTakeOnly(container(), index, x, y);
    }

    @Override
    public boolean stillValid(Player player) {
        return !blockEntity.isRemoved() && usableBy(player);
    }

    /** Whether the player may still use the machine; by default while within 8 blocks of it. */
    protected boolean usableBy(Player player) {
        BlockPos pos = blockEntity.getBlockPos();
        return super.stillValid(player) && player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= 64.0D;
    }
}
