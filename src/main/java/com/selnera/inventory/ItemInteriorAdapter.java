/*
 * Links item classes to interiors: handles selects classes, reference reads an item's UUID or
 * null, and backend opens that interior on a server.
 */
package com.selnera.inventory;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStackTemplate;

import org.jspecify.annotations.Nullable;

public interface ItemInteriorAdapter {
    boolean handles(Class<?> type);

    @Nullable UUID reference(ItemInstance item);

    ItemInteriorBackend backend(MinecraftServer server, UUID reference, ItemStackTemplate template);
}
