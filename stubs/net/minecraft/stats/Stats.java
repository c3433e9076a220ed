// Stand-in for Minecraft: net.minecraft.stats.Stats, which no registry serves. Only what the mod calls.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** The vanilla custom statistics the mod awards, registered by name. */
public final class Stats {
    public static final Identifier INTERACT_WITH_FURNACE = makeCustomStat("interact_with_furnace");
    public static final Identifier INTERACT_WITH_CRAFTING_TABLE = makeCustomStat("interact_with_crafting_table");

    private Stats() {}

    private static Identifier makeCustomStat(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.CUSTOM_STAT, id, id);
    }
}
