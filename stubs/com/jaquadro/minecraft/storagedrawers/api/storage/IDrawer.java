// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.api.storage;

/** One drawer: a single item type and its count. */
public interface IDrawer {}
