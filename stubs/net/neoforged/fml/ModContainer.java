// Stand-in for NeoForge: net.neoforged.fml.ModContainer, which no registry serves. Only what the mod calls.
package net.neoforged.fml;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforgespi.language.IModInfo;

/** A loaded mod: its metadata and its own event bus. */
public class ModContainer {
    private final IModInfo modInfo;
    private final IEventBus eventBus = BusBuilder.builder().build();

    public ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public String getModId() {
        return modInfo.getModId();
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    /** The mod bus the loader passes to the mod's constructor. */
    public IEventBus getEventBus() {
        return eventBus;
    }
}
