// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.item.ContainerStorage, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.impl.transfer.item.ContainerStorageImpl;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;

import org.jspecify.annotations.Nullable;

/** A vanilla {@link Container} as an item storage, one slot storage per container slot. */
public interface ContainerStorage extends SlottedStorage<ItemVariant> {
    /** The storage of {@code container} as seen from {@code direction}; null sees every slot. */
    static ContainerStorage of(Container container, @Nullable Direction direction) {
        return ContainerStorageImpl.of(container, direction);
    }

    @Override
    List<SingleSlotStorage<ItemVariant>> getSlots();

    @Override
    default int getSlotCount() {
        return getSlots().size();
    }

    @Override
    default SingleSlotStorage<ItemVariant> getSlot(int slot) {
        return getSlots().get(slot);
    }
}
