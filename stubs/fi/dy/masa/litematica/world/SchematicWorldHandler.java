// Stand-in for Litematica: fi.dy.masa.litematica.world.SchematicWorldHandler, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.world;

import net.minecraft.core.HolderLookup;

import org.jspecify.annotations.Nullable;

/** Holds the schematic world of the current client level. */
public final class SchematicWorldHandler {
    public static final SchematicWorldHandler INSTANCE = new SchematicWorldHandler();

    private volatile @Nullable WorldSchematic world;

    private SchematicWorldHandler() {
    }

    public @Nullable WorldSchematic getSchematicWorld() {
        return world;
    }

    public void setSchematicWorld(@Nullable WorldSchematic world) {
        this.world = world;
    }

    /** The registries of the schematic world. */
    public HolderLookup.Provider getRegistryManager() {
        WorldSchematic current = world;
        if (current == null) throw new IllegalStateException("no schematic world");
        return current.registryAccess();
    }
}
