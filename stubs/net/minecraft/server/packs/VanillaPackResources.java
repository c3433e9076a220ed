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
 * planks, saplings, stone bricks, wool, swords, leaves, wooden slabs and trapdoors of the item tags), and the common
 * {@code c:} item tags of the game's items that the loader's own data gives (iron, gold and copper ingots, diamonds,
 * quartz, redstone and its block, chains, dyes, carrots, colourless glass).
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
            Map.entry("data/minecraft/tags/item/swords.json", tag("iron_sword")),
            Map.entry("data/minecraft/tags/item/leaves.json", tag("oak_leaves")),
            Map.entry("data/minecraft/tags/item/wooden_slabs.json", tag("oak_slab")),
            Map.entry("data/minecraft/tags/item/wooden_trapdoors.json", tag("oak_trapdoor")),
            Map.entry("data/c/tags/item/ingots/iron.json", tag("iron_ingot")),
            Map.entry("data/c/tags/item/ingots/gold.json", tag("gold_ingot")),
            Map.entry("data/c/tags/item/ingots/copper.json", tag("copper_ingot")),
            Map.entry("data/c/tags/item/gems/diamond.json", tag("diamond")),
            Map.entry("data/c/tags/item/gems/quartz.json", tag("quartz")),
            Map.entry("data/c/tags/item/dusts/redstone.json", tag("redstone")),
            Map.entry("data/c/tags/item/storage_blocks/redstone.json", tag("redstone_block")),
            Map.entry("data/c/tags/item/chains.json", tag("iron_chain")),
            Map.entry("data/c/tags/item/crops/carrot.json", tag("carrot")),
            Map.entry("data/c/tags/item/glass_blocks/colorless.json", tag("glass")),
            Map.entry("data/c/tags/item/dyes.json", tag("white_dye", "orange_dye", "magenta_dye", "light_blue_dye", "yellow_dye",
                    "lime_dye", "pink_dye", "gray_dye", "light_gray_dye", "cyan_dye", "purple_dye", "blue_dye", "brown_dye", "green_dye",
                    "red_dye", "black_dye"))));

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
    public Set<String> getNamespaces(PackType type) { return type == PackType.SERVER_DATA ? Set.of("minecraft", "c") : Set.of(); }

    @Override
    public String packId() { return "vanilla"; }

    @Override
    public void close() {}
}
