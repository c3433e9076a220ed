// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerAttributes, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.api.storage;

public class IDrawerAttributes {}
