// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedcore.settings.SettingsHandler, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedcore.settings;

import net.minecraft.nbt.CompoundTag;

/** A storage's settings (sorting, memory, ...), kept as saved. */
public class SettingsHandler {
    private CompoundTag settings = new CompoundTag();

    public void reloadFrom(CompoundTag settings) {
        this.settings = settings.copy();
    }
}
