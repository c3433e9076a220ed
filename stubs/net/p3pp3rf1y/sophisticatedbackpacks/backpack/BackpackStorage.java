// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.level.saveddata.SavedData;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;

/** The saved contents of every backpack, by id (the mod keeps one per server). */
public class BackpackStorage extends SavedData {
    private static final BackpackStorage INSTANCE = new BackpackStorage();

    private final Map<UUID, ContainerContents> backpackContents = new HashMap<>();

    public static BackpackStorage get() {
        return INSTANCE;
    }

    public ContainerContents getOrCreateBackpackContents(UUID id) {
        return backpackContents.computeIfAbsent(id, key -> {
            setDirty();
            return new ContainerContents();
        });
    }

    public Optional<ContainerContents> getBackpackContents(UUID id) {
        return Optional.ofNullable(backpackContents.get(id));
    }

    /** The saved contents, or null (the mod's storage mixins add this member). */
    public ContainerContents storedContents(UUID id) {
        return backpackContents.get(id);
    }
}
