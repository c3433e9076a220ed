// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedstorage.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.level.saveddata.SavedData;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;

/** The saved contents of storage items that carry their contents, by id (one per server). */
public class ItemContentsStorage extends SavedData {
    private static final ItemContentsStorage INSTANCE = new ItemContentsStorage();

    private final Map<UUID, ContainerContents> storageContents = new HashMap<>();

    public static ItemContentsStorage get() {
        return INSTANCE;
    }

    public ContainerContents getOrCreateContents(UUID id) {
        return storageContents.computeIfAbsent(id, key -> {
            setDirty();
            return new ContainerContents();
        });
    }

    public Optional<ContainerContents> findContents(UUID id) {
        return Optional.ofNullable(storageContents.get(id));
    }

    /** The saved contents, or null (the mod's storage mixins add this member). */
    public ContainerContents storedContents(UUID id) {
        return storageContents.get(id);
    }
}
