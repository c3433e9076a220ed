// Stand-in for Minecraft: net.minecraft.world.level.saveddata.SavedData, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { setDirty(true); }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public boolean isDirty() { return dirty; }
}
