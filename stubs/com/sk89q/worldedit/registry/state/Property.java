// Stand-in for WorldEdit: com.sk89q.worldedit.registry.state.Property, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.registry.state;

public class Property<T> {}
