// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.BlockTag, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

/** A block tag by id, for the data declarations of a {@link Registrar.Handle}. */
public record BlockTag(String id) {

    public static final BlockTag PICKAXE = of("minecraft:mineable/pickaxe");
    public static final BlockTag AXE = of("minecraft:mineable/axe");
    public static final BlockTag SHOVEL = of("minecraft:mineable/shovel");
    public static final BlockTag HOE = of("minecraft:mineable/hoe");
    public static final BlockTag NEEDS_IRON_TOOL = of("minecraft:needs_iron_tool");
    public static final BlockTag CLIMBABLE = of("minecraft:climbable");

    public static BlockTag of(String id) {
        return new BlockTag(id);
    }
}
