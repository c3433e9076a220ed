// Stand-in for Fabric: net.fabricmc.fabric.api.transfer.v1.item.ItemStorage, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;

import org.jspecify.annotations.Nullable;

/** The lookup of item storages on blocks. */
public final class ItemStorage {
    /** Item storage by side; blocks whose block entity is a vanilla container answer with it. */
    public static final BlockApiLookup<Storage<ItemVariant>, @Nullable Direction> SIDED =
            BlockApiLookup.get(Identifier.fromNamespaceAndPath("fabric", "sided_item_storage"), Storage.asClass(), Direction.class);

    static {
        SIDED.registerFallback((level, pos, state, blockEntity, side) ->
                blockEntity instanceof Container container ? ContainerStorage.of(container, side) : null);
    }

    private ItemStorage() {}
}
