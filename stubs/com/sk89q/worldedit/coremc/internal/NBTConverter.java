// Stand-in for WorldEdit: com.sk89q.worldedit.coremc.internal.NBTConverter, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.coremc.internal;

public class NBTConverter {}
