// Stand-in for NeoForge: net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** The slots a {@link WorldlyContainer} exposes on one side, as an item handler. */
public class WorldlyContainerWrapper implements ResourceHandler<ItemResource> {
    private final WorldlyContainer container;
    private final Direction side;
    private final ResourceHandler<ItemResource> backing;

    public WorldlyContainerWrapper(WorldlyContainer container, Direction side) {
        this.container = container;
        this.side = side;
        this.backing = VanillaContainerWrapper.of(container);
    }

    private int slot(int index) {
        return container.getSlotsForFace(side)[index];
    }

    @Override
    public int size() {
        return container.getSlotsForFace(side).length;
    }

    @Override
    public ItemResource getResource(int index) {
        return backing.getResource(slot(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return backing.getAmountAsLong(slot(index));
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return backing.getCapacityAsLong(slot(index), resource);
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        int slot = slot(index);
        return backing.isValid(slot, resource) && container.canPlaceItemThroughFace(slot, resource.toStack(), side);
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        int slot = slot(index);
        return resource.isEmpty() || !container.canPlaceItemThroughFace(slot, resource.toStack(Math.max(amount, 1)), side)
                ? 0 : backing.insert(slot, resource, amount, transaction);
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        int slot = slot(index);
        return !container.canTakeItemThroughFace(slot, container.getItem(slot), side)
                ? 0 : backing.extract(slot, resource, amount, transaction);
    }
}
