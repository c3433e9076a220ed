// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerAttributes, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.api.storage;

/** What upgrades set on a drawer block. */
public interface IDrawerAttributes {
    /** Whether the drawers hand out their item without ever running out. */
    boolean isUnlimitedVending();
}
