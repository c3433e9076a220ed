/*
 * Answers a player's request for one storage's contents by walking the item in one slot of their
 * open container. The payload is sent only if the requested UUID is reachable from that root.
 */
package com.selnera.neoforge.hazard;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.p3pp3rf1y.sophisticatedcore.network.ItemStackReference;

/** One node of a node-by-node preview request, found from the root slot on the server. */
public final class SophisticatedContentsRequests {
    private SophisticatedContentsRequests() {}

    public static void serve(ServerPlayer player, int openContainer, int rootSlot, UUID id, boolean backpack) {
        // A request for a mod that is not loaded is ignored.
        if (backpack ? !ContainedStorage.BACKPACKS : !ContainedStorage.STORAGE) {
            return;
        }
        new ContainedStorage((found, isBackpack) -> {
            // Other storages met along the way return false so the walk continues. The first match
            // sends and stops the walk, and if id is never found nothing is sent.
            if (isBackpack != backpack || !found.equals(id)) {
                return false;
            }
            if (isBackpack) {
                SophisticatedBackpackContents.send(player, id);
            } else {
                SophisticatedStorageContents.send(player, id);
            }
            return true;
        }).walk(new ItemStackReference(openContainer, rootSlot, "", "").resolve(player));
    }
}
