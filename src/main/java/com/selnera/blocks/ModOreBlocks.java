/*
 * Registers the mod's ore, stone, cluster, stalagmite and gas blocks in the "hbm" namespace, along
 * with one item built by ItemBedrockOreBase and a block entity type bound to the bedrock ore
 * block. Every block goes through reg(), which records its handle in ALL. The helpers cluster,
 * depth, depthOre, resourceStone, deepslateOre and spike only fix the constructor and properties
 * before delegating to reg(). The static block runs after all field initializers and walks ALL in
 * declaration order, adding a block item and a resources-tab entry for each block except the
 * gases. Calling init() forces this class to initialize, which starts the whole chain.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockBedrockOre;
import com.selnera.blocks.generic.BlockCluster;
import com.selnera.blocks.generic.BlockDepth;
import com.selnera.blocks.generic.BlockDepthOre;
import com.selnera.blocks.generic.BlockGasExplosive;
import com.selnera.blocks.generic.BlockGasFlammable;
import com.selnera.blocks.generic.BlockNetherCoal;
import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.blocks.generic.BlockResourceStone;
import com.selnera.blocks.generic.BlockSmolder;
import com.selnera.blocks.generic.BlockStalagmite;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.ModItems;
import com.selnera.items.special.ItemBedrockOreBase;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.BedrockOreBlockEntity;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class ModOreBlocks {

    private ModOreBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS  = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items  ITEMS   = DeferredRegister.createItems("hbm");

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.createBlockEntityTypes("hbm");

    /**
     * REG joins the three registers, and every block, item and block entity type in this class is
     * created through it. It has to be set before the first registration field below, and Java's
     * textual order of static initializers ensures that.
     */
    private static final Reg REG   = Reg.of(BLOCKS, ITEMS, BLOCK_ENTITIES);
    /**
     * Maps each id to its handle for every block created by reg(). The LinkedHashMap keeps
     * insertion order, so block items and tab entries are later added in field declaration order.
     * It must be declared above the first reg() call, because a field initialized later would
     * still be null when reg() writes to it. A repeated id replaces the earlier entry, which
     * leaves the earlier block without a block item.
     */
    private static final Map<String, RegistryObject<? extends Block>> ALL =
            new LinkedHashMap<>();

    /**
     * The drop is wrapped in a supplier, so ModItems.crystal_iron.get() runs only when the block
     * asks for its drop, not while this class initializes. Every drop below follows the same
     * pattern.
     */
    public static final RegistryObject<BlockCluster> cluster_iron = cluster(
            "cluster_iron", () -> ModItems.crystal_iron.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockCluster> cluster_titanium = cluster(
            "cluster_titanium", () -> ModItems.crystal_titanium.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockCluster> cluster_aluminium = cluster(
            "cluster_aluminium", () -> ModItems.crystal_aluminium.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockCluster> cluster_copper = cluster(
            "cluster_copper", () -> ModItems.crystal_copper.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    /**
     * depth() gives these stones hardness -1, which Minecraft treats as unbreakable by mining, and
     * a loot table that drops the block itself.
     */
    public static final RegistryObject<BlockDepth> stone_depth = depth("stone_depth")
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockDepth> stone_depth_nether = depth("stone_depth_nether")
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    // Bedrock ore: unbreakable, no mob spawns; paired with BEDROCK_ORE_BLOCK_ENTITY below.
    public static final RegistryObject<BlockBedrockOre> ore_bedrock_block = reg(
            "ore_bedrock_block",
            BlockBedrockOre::new,
            p -> p.strength(-1F, 2_160_000F).sound(SoundType.STONE)
                    .noLootTable()
                    .isValidSpawn((state, level, pos, type) -> false))
            .transform(Presets.cubeAll())
            .tag(BlockTag.PICKAXE);

    /**
     * Created with REG.item rather than reg(), so it is not in ALL and gets no block item; the
     * static block adds it to the materials tab separately.
     */
    public static final RegistryObject<ItemBedrockOreBase> bedrock_ore_base = REG.item(
            "bedrock_ore_base",
            ItemBedrockOreBase::new,
            p -> p.stacksTo(64))
            .transform(Presets.sprite("hbm:items/bedrock_ore_new"));

    /**
     * The supplier passed to BlockEntities.type calls ore_bedrock_block.get() only when the type
     * is built, so the bedrock ore block must already be registered by then.
     */
    public static final RegistryObject<BlockEntityType<BedrockOreBlockEntity>> BEDROCK_ORE_BLOCK_ENTITY =
            REG.blockEntity("bedrock_ore", () ->
                    BlockEntities.type(BedrockOreBlockEntity::new, ore_bedrock_block.get()));

    /**
     * depthOre passes the two numbers as BlockDepthOre's second and third constructor arguments
     * and fills in Integer.MAX_VALUE and true as the fourth and fifth. For example, cinnabar
     * builds new BlockDepthOre(p, 2, 3, Integer.MAX_VALUE, true, drop).
     */
    public static final RegistryObject<BlockDepthOre> ore_depth_cinnabar = depthOre(
            "ore_depth_cinnabar", 2, 3, () -> ModItems.cinnabar.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockDepthOre> ore_depth_zirconium = depthOre(
            "ore_depth_zirconium", 2, 2, () -> ModItems.nugget_zirconium.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockDepthOre> ore_depth_borax = depthOre(
            "ore_depth_borax", 1, 0, () -> ModItems.powder_borax.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    /**
     * Calls reg() directly because it needs 2 as the fourth argument instead of depthOre's fixed
     * Integer.MAX_VALUE; its properties still come from depthProps.
     */
    public static final RegistryObject<BlockDepthOre> ore_alexandrite = reg(
            "ore_alexandrite",
            p -> new BlockDepthOre(p, 1, 0, 2, true, () -> new ItemStack(ModItems.gem_alexandrite.get())),
            ModOreBlocks::depthProps)
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockDepthOre> cluster_depth_iron = depthOre(
            "cluster_depth_iron", 1, 0, () -> ModItems.crystal_iron.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockDepthOre> cluster_depth_titanium = depthOre(
            "cluster_depth_titanium", 1, 0, () -> ModItems.crystal_titanium.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockDepthOre> cluster_depth_tungsten = depthOre(
            "cluster_depth_tungsten", 1, 0, () -> ModItems.crystal_tungsten.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockDepthOre> ore_depth_nether_neodymium = depthOre(
            "ore_depth_nether_neodymium", 2, 2, () -> ModItems.fragment_neodymium.get())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    /**
     * Also bypasses depthOre, in this case to pass false as the fifth argument where depthOre
     * always passes true.
     */
    public static final RegistryObject<BlockDepthOre> ore_depth_nether_nitan = reg(
            "ore_depth_nether_nitan",
            p -> new BlockDepthOre(p, 1, 0, Integer.MAX_VALUE, false,
                    () -> new ItemStack(ModItems.powder_nitan_mix.get())),
            ModOreBlocks::depthProps)
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    /**
     * Each call expands the resource name, so "sulfur" gives the id stone_resource_sulfur and the
     * texture hbm:blocks/stone_resource.sulfur. The block constructor also receives the bare name.
     */
    public static final RegistryObject<BlockResourceStone> stone_resource_sulfur    = resourceStone("sulfur");
    public static final RegistryObject<BlockResourceStone> stone_resource_asbestos  = resourceStone("asbestos");
    public static final RegistryObject<BlockResourceStone> stone_resource_hematite  = resourceStone("hematite");
    public static final RegistryObject<BlockResourceStone> stone_resource_malachite = resourceStone("malachite");
    public static final RegistryObject<BlockResourceStone> stone_resource_limestone = resourceStone("limestone");
    public static final RegistryObject<BlockResourceStone> stone_resource_bauxite   = resourceStone("bauxite");

    /**
     * Light level 10 here against 15 on the smoldering ore, and only this one gets random ticks.
     */
    public static final RegistryObject<BlockNetherCoal> ore_nether_coal = reg(
            "ore_nether_coal",
            BlockNetherCoal::new,
            p -> p.strength(0.4f, 6f).sound(SoundType.STONE).lightLevel(t -> 10)
                    .requiresCorrectToolForDrops().randomTicks().noLootTable())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockSmolder> ore_nether_smoldering = reg(
            "ore_nether_smoldering",
            BlockSmolder::new,
            p -> p.strength(0.4f, 6f).sound(SoundType.STONE).lightLevel(t -> 15)
                    .requiresCorrectToolForDrops().noLootTable())
            .transform(Presets.cubeAll().viaItemModel())
            .tag(BlockTag.PICKAXE);

    /**
     * Uses a cross model with cutout rendering instead of a full cube, and its item shows a flat
     * sprite of the same texture. Stalagmites pass Direction.DOWN, while the stalactites below
     * pass Direction.UP.
     */
    public static final RegistryObject<BlockStalagmite> stalagmite_sulfur = spike(
            "stalagmite_sulfur", Direction.DOWN, () -> ModItems.sulfur.get())
            .model(g -> g.models(Models.renderType("minecraft:cutout", Models.cross("hbm:blocks/stalagmite.sulfur")))
                    .states(Variants.simple()))
            .transform(Presets.sprite("hbm:blocks/stalagmite.sulfur"))
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockStalagmite> stalagmite_asbestos = spike(
            "stalagmite_asbestos", Direction.DOWN, () -> ModItems.powder_asbestos.get())
            .model(g -> g.models(Models.renderType("minecraft:cutout", Models.cross("hbm:blocks/stalagmite.asbestos")))
                    .states(Variants.simple()))
            .transform(Presets.sprite("hbm:blocks/stalagmite.asbestos"))
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockStalagmite> stalactite_sulfur = spike(
            "stalactite_sulfur", Direction.UP, () -> ModItems.sulfur.get())
            .model(g -> g.models(Models.renderType("minecraft:cutout", Models.cross("hbm:blocks/stalactite.sulfur")))
                    .states(Variants.simple()))
            .transform(Presets.sprite("hbm:blocks/stalactite.sulfur"))
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockStalagmite> stalactite_asbestos = spike(
            "stalactite_asbestos", Direction.UP, () -> ModItems.powder_asbestos.get())
            .model(g -> g.models(Models.renderType("minecraft:cutout", Models.cross("hbm:blocks/stalactite.asbestos")))
                    .states(Variants.simple()))
            .transform(Presets.sprite("hbm:blocks/stalactite.asbestos"))
            .tag(BlockTag.PICKAXE);

    /**
     * The factory lambda adds randomTicks() to the properties before constructing BlockOutgas, so
     * this ore ticks while the deepslate ores built with Block::new do not. It also takes an
     * iron-tool tag on top of the pickaxe tag that deepslateOre adds.
     */
    public static final RegistryObject<BlockOutgas> ore_uranium_deepslate = deepslateOre(
            "ore_uranium", 5F, 6F,
            p -> new BlockOutgas(p.randomTicks(), true, 20, true),
            RawOres.drop("hbm:raw_uranium", Loot.self()))
            .tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<Block> ore_thorium_deepslate = deepslateOre(
            "ore_thorium", 5F, 10F, RawOres.drop("hbm:raw_thorium", Loot.self()));

    public static final RegistryObject<Block> ore_titanium_deepslate = deepslateOre(
            "ore_titanium", 5F, 10F, RawOres.drop("hbm:raw_titanium", Loot.self()));

    public static final RegistryObject<Block> ore_sulfur_deepslate = deepslateOre(
            "ore_sulfur", 5F, 10F, Loot.oreMultiplied("hbm:sulfur", 2, 4));

    public static final RegistryObject<Block> ore_aluminium_deepslate = deepslateOre(
            "ore_aluminium", 5F, 10F, RawOres.drop("hbm:raw_aluminium", Loot.self()));

    public static final RegistryObject<Block> ore_fluorite_deepslate = deepslateOre(
            "ore_fluorite", 5F, 10F, Loot.oreMultiplied("hbm:fluorite", 2, 4));

    public static final RegistryObject<Block> ore_niter_deepslate = deepslateOre(
            "ore_niter", 5F, 10F, Loot.oreMultiplied("hbm:niter", 2, 4));

    public static final RegistryObject<Block> ore_tungsten_deepslate = deepslateOre(
            "ore_tungsten", 5F, 10F, RawOres.drop("hbm:raw_tungsten", Loot.self()));

    public static final RegistryObject<Block> ore_lead_deepslate = deepslateOre(
            "ore_lead", 5F, 10F, RawOres.drop("hbm:raw_lead", Loot.self()));

    public static final RegistryObject<Block> ore_beryllium_deepslate = deepslateOre(
            "ore_beryllium", 5F, 15F, RawOres.drop("hbm:raw_beryllium", Loot.self()));

    public static final RegistryObject<Block> ore_rare_deepslate = deepslateOre(
            "ore_rare", 5F, 10F, Loot.oreMultiplied("hbm:chunk_ore_rare", 1, 1));

    public static final RegistryObject<Block> ore_cinnabar_deepslate = deepslateOre(
            "ore_cinnabar", 5F, 10F, Loot.oreMultiplied("hbm:cinnabar", 1, 1));

    public static final RegistryObject<Block> ore_cobalt_deepslate = deepslateOre(
            "ore_cobalt", 5F, 10F,
            RawOres.drop("hbm:raw_cobalt", Loot.oreMultiplied("hbm:fragment_cobalt", 4, 9)));

    public static final RegistryObject<Block> ore_lignite_deepslate = deepslateOre(
            "ore_lignite", 5F, 15F, Loot.oreMultiplied("hbm:lignite", 1, 1));

    public static final RegistryObject<Block> ore_asbestos_deepslate = deepslateOre(
            "ore_asbestos", 5F, 15F, Loot.oreMultiplied("hbm:ingot_asbestos", 1, 1));

    /**
     * Base hardness 15 becomes 22.5 after deepslateOre's 1.5 multiplier, against 7.5 for the ores
     * given 5.
     */
    public static final RegistryObject<Block> ore_coltan_deepslate = deepslateOre(
            "ore_coltan", 15F, 10F, Loot.oreMultiplied("hbm:fragment_coltan", 1, 1));

    /**
     * Both gas ids are in NO_ITEM, so these blocks are registered but get no block item or tab
     * entry.
     */
    public static final RegistryObject<BlockGasFlammable> gas_flammable = reg(
            "gas_flammable", BlockGasFlammable::new,
            ModOreBlocks::gasProps)
            .transform(Presets.rendered(Variants.simple()));

    public static final RegistryObject<BlockGasExplosive> gas_explosive = reg(
            "gas_explosive", BlockGasExplosive::new,
            ModOreBlocks::gasProps)
            .transform(Presets.rendered(Variants.simple()));

    // Blocks that get no block item.
    private static final Set<String> NO_ITEM = Set.of("gas_flammable", "gas_explosive");
    static {
        // Runs once, after every field above, because static initializers execute in textual
        // order. A block field declared below this block would be added to ALL only after this
        // loop, so it would get no item.
        ALL.forEach((id, h) -> {
            if (NO_ITEM.contains(id)) return;
            // Each block item is built from its block handle and added to the resources tab in
            // ALL's insertion order.
            Registrar.Handle<BlockItem> item = REG.blockItem(h, p -> Compat.blockDescription(p));
            ModTabs.addTo(HbmTab.RESOURCES, item);
        });
        ModTabs.addTo(HbmTab.MATERIALS, bedrock_ore_base);
    }

    /**
     * Builds the block through REG from the given constructor and property editor, then records
     * the handle under its id in ALL so the static block can give it an item. Every helper below
     * ends in this method.
     */
    private static <B extends Block> Registrar.Handle<B> reg(
            String id,
            Function<BlockBehaviour.Properties, ? extends B> factory,
            UnaryOperator<BlockBehaviour.Properties> props) {
        Registrar.Handle<B> h = REG.block(id, factory, props);
        ALL.put(id, h);
        return h;
    }

    /**
     * Hardness 5, resistance 9, needs the correct tool, and generates no loot table. The drop goes
     * to BlockCluster's constructor as a supplier that builds a new one-item stack on each call.
     */
    private static Registrar.Handle<BlockCluster> cluster(String id, Supplier<Item> drop) {
        return reg(id,
                p -> new BlockCluster(p, () -> new ItemStack(drop.get())),
                p -> p.strength(5F, 9F).sound(SoundType.STONE)
                        .requiresCorrectToolForDrops().noLootTable());
    }

    /**
     * The .loot(Loot.self()) call gives plain depth stone a loot table, while depthProps marks the
     * depth ores with noLootTable.
     */
    private static Registrar.Handle<BlockDepth> depth(String id) {
        return reg(id,
                BlockDepth::new,
                p -> p.strength(-1F, 10F).sound(SoundType.STONE).requiresCorrectToolForDrops())
                .loot(Loot.self());
    }

    private static Registrar.Handle<BlockDepthOre> depthOre(
            String id, int minY, int extraY, Supplier<Item> drop) {
        return reg(id,
                p -> new BlockDepthOre(p, minY, extraY, Integer.MAX_VALUE, true,
                        () -> new ItemStack(drop.get())),
                ModOreBlocks::depthProps);
    }

    /**
     * Shared by depthOre, ore_alexandrite and ore_depth_nether_nitan, giving each hardness -1 and
     * resistance 10.
     */
    private static BlockBehaviour.Properties depthProps(BlockBehaviour.Properties p) {
        return p.strength(-1F, 10F).sound(SoundType.STONE)
                .requiresCorrectToolForDrops().noLootTable();
    }

    private static Registrar.Handle<BlockResourceStone> resourceStone(String resource) {
        return reg("stone_resource_" + resource,
                p -> new BlockResourceStone(p, resource),
                p -> p.strength(5F, 10F).sound(SoundType.STONE).requiresCorrectToolForDrops().noLootTable())
                .transform(Presets.cubeAll("hbm:blocks/stone_resource." + resource).viaItemModel())
                .tag(BlockTag.PICKAXE);
    }

    /**
     * Overload for ores with no special behaviour, using Block::new as the factory.
     */
    private static Registrar.Handle<Block> deepslateOre(
            String ore, float hardness, float resistance, Loot loot) {
        return deepslateOre(ore, hardness, resistance, Block::new, loot);
    }

    private static <B extends Block> Registrar.Handle<B> deepslateOre(
            String ore, float hardness, float resistance,
            Function<BlockBehaviour.Properties, ? extends B> factory, Loot loot) {
        // The id is derived here, so callers pass only the bare ore name; "ore_uranium" becomes
        // ore_uranium_deepslate.
        String id = ore + "_deepslate";
        // Hardness is scaled by 1.5 while resistance is used as given, so 5F and 10F produce
        // strength(7.5F, 10F).
        Registrar.Handle<B> h = reg(id,
                factory,
                p -> p.mapColor(MapColor.DEEPSLATE)
                        .strength(hardness * 1.5F, resistance)
                        .sound(SoundType.DEEPSLATE)
                        .requiresCorrectToolForDrops());
        // Texture paths come from the id, e.g. hbm:blocks/ore_thorium_deepslate_top and
        // hbm:blocks/ore_thorium_deepslate. Loot and the pickaxe tag are added here, so callers
        // add only extra tags.
        return h.transform(Presets.column(
                        "hbm:blocks/" + id + "_top",
                        "hbm:blocks/" + id).viaItemModel())
                .loot(loot)
                .tag(BlockTag.PICKAXE);
    }

    /**
     * facing goes straight to BlockStalagmite. noCollision lets entities pass through, and
     * noOcclusion stops the block hiding neighbouring faces.
     */
    private static Registrar.Handle<BlockStalagmite> spike(
            String id, Direction facing, Supplier<Item> drop) {
        return reg(id,
                p -> new BlockStalagmite(p, facing, () -> new ItemStack(drop.get())),
                p -> p.requiresCorrectToolForDrops().strength(0.5F, 2F)
                        .sound(SoundType.STONE).noOcclusion().noCollision().noLootTable());
    }

    /**
     * Zero strength, no collision and replaceable let players walk through the gas and place
     * blocks over it. randomTicks makes the block receive random ticks.
     */
    private static BlockBehaviour.Properties gasProps(BlockBehaviour.Properties p) {
        return p.strength(0F, 0F).noOcclusion().noCollision().replaceable()
                .randomTicks().noLootTable();
    }

    /**
     * Besides calling ItemBedrockOreBase.init(), invoking this static method initializes the class
     * if that has not happened yet, which runs every registration above.
     */
    public static void init() {
        ItemBedrockOreBase.init();
    }
}
