// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pools.alias;

/** Replaces one pool by another while a jigsaw structure is built. */
public record PoolAliasBinding(net.minecraft.resources.ResourceKey<net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool> alias,
        net.minecraft.resources.ResourceKey<net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool> target) {}
