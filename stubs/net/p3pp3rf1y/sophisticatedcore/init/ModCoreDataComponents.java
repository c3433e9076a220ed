// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.init;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;

/** The item components the core library declares. */
public final class ModCoreDataComponents {
    private ModCoreDataComponents() {}

    /** The id of the saved contents an item carries. */
    public static final Supplier<DataComponentType<UUID>> STORAGE_UUID = uuid();

    /** Marks a stack as an endpoint of a linked storage, by the id of the storage it links to. */
    public static final Supplier<DataComponentType<UUID>> LINKED_STORAGE_ENDPOINT = uuid();

    private static Supplier<DataComponentType<UUID>> uuid() {
        DataComponentType<UUID> type = DataComponentType.<UUID>builder().persistent(UUIDUtil.CODEC).build();
        return () -> type;
    }
}
