// Stand-in for Minecraft: net.minecraft.world.item.Items, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item STONE = register("stone");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item OAK_SAPLING = register("oak_sapling");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item ACACIA_LOG = register("acacia_log");
    public static final Item OBSIDIAN = register("obsidian");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item GLASS_PANE = register("glass_pane");
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item ARROW = register("arrow");
    public static final Item TNT = register("tnt");
    public static final Item PAPER = register("paper");
    public static final Item COAL = register("coal");
    public static final Item CHARCOAL = register("charcoal");
    public static final Item DIAMOND = register("diamond");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item STICK = register("stick");
    public static final Item BOWL = register("bowl");
    public static final Item BREAD = register("bread");
    /**
     * These calls, which set a stack size or durability, match the game's; items registered by
     * name alone keep the plain Item.Properties defaults here, unlike the game, where milk_bucket,
     * potion, saddle, minecart and the music discs stack to 1, ender_pearl to 16, and iron_sword
     * has 250 durability.
     */
    public static final Item BUCKET = register("bucket", p -> p.stacksTo(16));
    public static final Item WATER_BUCKET = register("water_bucket", p -> p.stacksTo(1));
    public static final Item LAVA_BUCKET = register("lava_bucket", p -> p.stacksTo(1));
    public static final Item SNOWBALL = register("snowball", p -> p.stacksTo(16));
    public static final Item EGG = register("egg", p -> p.stacksTo(16));
    public static final Item WRITABLE_BOOK = register("writable_book", p -> p.stacksTo(1));
    public static final Item SHEARS = register("shears", p -> p.durability(238));
    public static final Item ELYTRA = register("elytra", p -> p.durability(432));
    public static final Item LEAD = register("lead");
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", p -> p.durability(64));
    public static final Item FIRE_CHARGE = register("fire_charge");
    public static final Item COAL_BLOCK = register("coal_block");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item GOLD_NUGGET = register("gold_nugget");

    /**
     * Further vanilla items, registered by name only: those the mod's shipped recipes, recipe rows, data maps, tags, loot
     * tables and machines name, and the members the game's pack gives its tags. Of each colour, the dye and the stained
     * glass and pane the mod's tags list.
     */
    static {
        for (String name : ("allium apple azure_bluet baked_potato basalt blue_orchid bone_meal book brick brick_slab bricks cactus "
                + "carrot chiseled_sandstone clay clay_ball coal_ore cobblestone cobblestone_slab cocoa_beans cod comparator compass "
                + "cooked_beef copper_ore cut_sandstone deepslate_coal_ore deepslate_copper_ore deepslate_diamond_ore "
                + "deepslate_emerald_ore deepslate_gold_ore deepslate_iron_ore deepslate_lapis_ore deepslate_redstone_ore diamond_block "
                + "diamond_ore dirt dispenser emerald emerald_ore end_stone ender_pearl furnace glass glass_bottle glowstone "
                + "glowstone_dust gold_ore gravel gunpowder ice iron_bars iron_chain iron_nugget iron_ore iron_sword lapis_ore leather "
                + "lever melon melon_slice milk_bucket minecart music_disc_11 music_disc_13 music_disc_5 music_disc_blocks music_disc_cat "
                + "music_disc_chirp music_disc_far music_disc_mall music_disc_mellohi music_disc_otherside music_disc_pigstep "
                + "music_disc_relic music_disc_stal music_disc_strad music_disc_wait music_disc_ward name_tag nether_brick "
                + "nether_brick_slab nether_gold_ore nether_quartz_ore nether_wart netherite_ingot netherrack oak_fence oak_leaves "
                + "oak_slab oak_trapdoor orange_tulip oxeye_daisy packed_ice petrified_oak_slab pink_tulip poisonous_potato poppy "
                + "potato potion pufferfish pumpkin pumpkin_seeds quartz quartz_block quartz_slab raw_copper raw_gold raw_iron "
                + "red_sand red_tulip red_wool redstone redstone_block redstone_ore repeater rotten_flesh saddle salmon sand sandstone "
                + "sandstone_slab skeleton_skull smooth_basalt "
                + "smooth_stone_slab snow_block soul_sand spider_eye stone_brick_slab stone_bricks stone_button string sugar sugar_cane "
                + "torch tropical_fish wheat wheat_seeds white_tulip").split(" ")) register(name);
        for (DyeColor color : DyeColor.values()) {
            for (String kind : new String[] {"_dye", "_stained_glass", "_stained_glass_pane"}) register(color.getName() + kind);
        }
    }

    private Items() {}

    private static Item register(String name) { return register(name, p -> p); }

    private static Item register(String name, UnaryOperator<Item.Properties> properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        // Every item is a plain Item here, unlike the game, where block items such as stone or
        // oak_planks are BlockItem instances that place their block and foods such as bread carry
        // a food component.
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.apply(new Item.Properties()).setId(key)));
    }
}
