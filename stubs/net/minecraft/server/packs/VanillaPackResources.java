// Stand-in for Minecraft: net.minecraft.server.packs.VanillaPackResources, which no registry serves. Only what the host's data pack loading uses.
package net.minecraft.server.packs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * The game's own data pack, loaded first at start: of its files, the vanilla tags the mod names, with those of their
 * members that the stand-in host registers (the water and lava fluids, the stones and ores a pickaxe mines, the logs,
 * planks, saplings, stone bricks, wool and swords of the item tags).
 */
public final class VanillaPackResources implements PackResources {
    public static final VanillaPackResources DATA = new VanillaPackResources(Map.ofEntries(
            Map.entry("data/minecraft/tags/fluid/water.json", tag("water", "flowing_water")),
            Map.entry("data/minecraft/tags/fluid/lava.json", tag("lava", "flowing_lava")),
            Map.entry("data/minecraft/tags/block/base_stone_overworld.json", tag("stone", "deepslate")),
            Map.entry("data/minecraft/tags/block/base_stone_nether.json", tag("netherrack", "basalt")),
            Map.entry("data/minecraft/tags/block/mineable/pickaxe.json", tag("stone", "deepslate", "calcite", "dripstone_block", "smooth_basalt",
                    "cobblestone", "mossy_cobblestone", "stone_bricks", "sandstone", "netherrack", "basalt", "obsidian", "coal_ore",
                    "deepslate_coal_ore", "gold_ore", "diamond_ore", "emerald_ore", "coal_block", "iron_block", "copper_block")),
            Map.entry("data/minecraft/tags/item/logs.json", tag("oak_log", "acacia_log")),
            Map.entry("data/minecraft/tags/item/planks.json", tag("oak_planks")),
            Map.entry("data/minecraft/tags/item/saplings.json", tag("oak_sapling")),
            Map.entry("data/minecraft/tags/item/stone_bricks.json", tag("stone_bricks")),
            Map.entry("data/minecraft/tags/item/wool.json", tag("red_wool")),
            Map.entry("data/minecraft/tags/item/swords.json", tag("iron_sword"))));

    private final Map<String, String> files;

    private VanillaPackResources(Map<String, String> files) { this.files = files; }

    /** A tag file listing the vanilla ids. */
    private static String tag(String... ids) {
        return "{\"values\": [\"minecraft:" + String.join("\", \"minecraft:", ids) + "\"]}";
    }

    private IoSupplier<InputStream> open(String path) {
        String text = files.get(path);
        return text == null ? null : () -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... path) { return open(String.join("/", path)); }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, Identifier id) {
        return open(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath());
    }

    @Override
    public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
        String prefix = type.getDirectory() + "/" + namespace + "/";
        for (String file : new TreeSet<>(files.keySet())) {
            if (file.startsWith(prefix + path + "/")) output.accept(Identifier.fromNamespaceAndPath(namespace, file.substring(prefix.length())), open(file));
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) { return type == PackType.SERVER_DATA ? Set.of("minecraft") : Set.of(); }

    @Override
    public String packId() { return "vanilla"; }

    @Override
    public void close() {}
}
