// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.api.storage;

/** The drawers of one block. */
public interface IDrawerGroup {
    int getDrawerCount();

    IDrawer getDrawer(int slot);
}
