// Stand-in for Minecraft: net.minecraft.world.level.block.Blocks, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod names, registered under the minecraft namespace. */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollision().noLootTable().replaceable()));
    public static final Block VOID_AIR = register("void_air", new Block(Properties.of().air().noCollision().noLootTable().replaceable()));
    public static final Block CAVE_AIR = register("cave_air", new Block(Properties.of().air().noCollision().noLootTable().replaceable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollision().liquid().replaceable().noLootTable().strength(100.0F)));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollision().liquid().replaceable().noLootTable().strength(100.0F).lightLevel(s -> 15)));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE)));
    public static final Block CALCITE = register("calcite", new Block(Properties.of().strength(0.75F, 0.75F).sound(SoundType.STONE)));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(Properties.of().strength(1.5F, 1.0F).sound(SoundType.STONE)));
    public static final Block SMOOTH_BASALT = register("smooth_basalt", new Block(Properties.of().strength(1.25F, 4.2F).sound(SoundType.STONE)));
    public static final Block CINNABAR = register("cinnabar", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
    public static final Block SULFUR = register("sulfur", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
    /**
     * No snowy property and no spreading or decay, unlike Minecraft's grass block.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F, 0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().strength(0.6F, 0.6F).sound(SoundType.GRASS)));
    /**
     * No moisture property, unlike Minecraft's farmland, so it never dries out or gets trampled.
     */
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().strength(0.6F, 0.6F).sound(SoundType.GRAVEL)));
    public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6F, 0.6F).sound(SoundType.GRAVEL)));
    /**
     * Gravel and sand here are plain blocks and do not fall, unlike Minecraft, where they drop
     * when unsupported.
     */
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6F, 0.6F).sound(SoundType.GRAVEL)));
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.SAND)));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
    public static final Block CUT_SANDSTONE = register("cut_sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", new Block(Properties.of().strength(0.8F, 0.8F).sound(SoundType.STONE)));
    public static final Block TERRACOTTA = register("terracotta", new Block(Properties.of().strength(1.25F, 4.2F).sound(SoundType.STONE)));
    public static final Block LIME_TERRACOTTA = register("lime_terracotta", new Block(Properties.of().strength(1.25F, 4.2F).sound(SoundType.STONE)));
    public static final Block GREEN_TERRACOTTA = register("green_terracotta", new Block(Properties.of().strength(1.25F, 4.2F).sound(SoundType.STONE)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().strength(1.5F, 6.0F).sound(SoundType.STONE)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().strength(2.0F, 6.0F).sound(SoundType.STONE)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().strength(0.4F, 0.4F).sound(SoundType.STONE)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0F, 1200.0F).sound(SoundType.STONE)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F).sound(SoundType.STONE)));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1.0F, 3600000.8F).sound(SoundType.STONE)));
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(Properties.of().strength(4.5F, 3.0F).sound(SoundType.DEEPSLATE)));
    public static final Block GOLD_ORE = register("gold_ore", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(Properties.of().strength(3.0F, 3.0F).sound(SoundType.STONE)));
    public static final Block COAL_BLOCK = register("coal_block", new Block(Properties.of().strength(5.0F, 6.0F).sound(SoundType.STONE)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL)));
    /** A signal source of power 15 on every side; it conducts no power itself. */
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL)
            .isRedstoneConductor((state, level, pos) -> false)) {
        @Override
        protected boolean isSignalSource(BlockState state) { return true; }

        @Override
        protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 15; }
    });
    /**
     * Plain blocks here with default friction; Minecraft's ice and packed ice are slippery, and
     * its ice melts near light.
     */
    public static final Block ICE = register("ice", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GLASS)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().strength(0.5F, 0.5F).sound(SoundType.GLASS)));
    /**
     * No layers property and no collision at all, unlike Minecraft's snow layer, which stacks in
     * layers and collides from two layers up.
     */
    public static final Block SNOW = register("snow", new Block(Properties.of().strength(0.1F).sound(SoundType.SNOW).replaceable().noCollision()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2F).sound(SoundType.SNOW)));
    /**
     * A plain block here: it is never primed by fire, redstone or explosions as Minecraft's TNT
     * is.
     */
    public static final Block TNT = register("tnt", new Block(Properties.of().instabreak().sound(SoundType.GRASS)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2.0F, 6.0F).sound(SoundType.STONE)));
    public static final Block BASALT = register("basalt", new Block(Properties.of().strength(1.25F, 4.2F).sound(SoundType.STONE)));
    /**
     * Deals no damage to entities standing on it, unlike Minecraft's magma block.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().strength(0.5F).sound(SoundType.STONE).lightLevel(s -> 3)));
    /**
     * The sponge absorbs no water here, unlike Minecraft's.
     */
    public static final Block SPONGE = register("sponge", new Block(Properties.of().strength(0.6F, 0.6F).sound(SoundType.GRASS)));
    public static final Block WET_SPONGE = register("wet_sponge", new Block(Properties.of().strength(0.6F, 0.6F).sound(SoundType.GRASS)));
    public static final Block MELON = register("melon", new Block(Properties.of().strength(1.0F, 1.0F).sound(SoundType.WOOD)));
    /**
     * Gives no light here; Minecraft's jack o'lantern has light level 15.
     */
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", new Block(Properties.of().strength(1.0F, 1.0F).sound(SoundType.WOOD)));
    public static final Block DRAGON_EGG = register("dragon_egg", new Block(Properties.of().strength(3.0F, 9.0F).sound(SoundType.STONE)));
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", new Block(Properties.of().strength(0.2F, 0.2F).sound(SoundType.WOOD)));
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", new Block(Properties.of().strength(0.2F, 0.2F).sound(SoundType.WOOD)));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block(Properties.of().strength(0.2F, 0.2F).sound(SoundType.WOOD)));
    /**
     * Does not hurt entities or grow here, unlike Minecraft's cactus.
     */
    public static final Block CACTUS = register("cactus", new Block(Properties.of().strength(0.4F, 0.4F).sound(SoundType.WOOL)));
    public static final Block SPAWNER = register("spawner", new BaseEntityBlock(Properties.of().strength(5.0F, 5.0F).sound(SoundType.METAL)) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SpawnerBlockEntity(pos, state); }
    });
    /**
     * No facing, chest type or waterlogged properties, so it never joins into a double chest,
     * unlike Minecraft's chest.
     */
    public static final Block CHEST = register("chest", new BaseEntityBlock(Properties.of().strength(2.5F, 2.5F).sound(SoundType.WOOD)) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    });
    public static final Block MOVING_PISTON = register("moving_piston", new BaseEntityBlock(Properties.of().strength(-1.0F, 0.0F).sound(SoundType.STONE)) {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new PistonMovingBlockEntity(pos, state); }
    });
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block TINTED_GLASS = register("tinted_glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    /**
     * No connection properties here, unlike Minecraft's pane, which links to neighbouring panes
     * and walls.
     */
    public static final Block GLASS_PANE = register("glass_pane", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().noCollision().instabreak().sound(SoundType.GRASS).replaceable()));
    public static final Block TALL_GRASS = register("tall_grass", new Block(Properties.of().noCollision().instabreak().sound(SoundType.GRASS).replaceable()));
    /**
     * Vine and sugar cane are plain here, with no face or age properties and no growth, unlike
     * Minecraft.
     */
    public static final Block VINE = register("vine", new Block(Properties.of().noCollision().instabreak().sound(SoundType.GRASS).replaceable()));
    public static final Block SUGAR_CANE = register("sugar_cane", new Block(Properties.of().noCollision().instabreak().sound(SoundType.GRASS)));
    /**
     * Torches give no light here; Minecraft's torch and wall torch have light level 14.
     */
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollision().instabreak().sound(SoundType.WOOD)));
    public static final Block END_PORTAL = register("end_portal", new Block(Properties.of().noCollision().instabreak().sound(SoundType.GLASS)));
    public static final Block WALL_TORCH = register("wall_torch", new HorizontalDirectionalBlock(Properties.of().noCollision().instabreak().sound(SoundType.WOOD)) {
        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    });
    public static final Block FIRE = register("fire", new FireBlock(Properties.of().noCollision().instabreak().replaceable().noLootTable().lightLevel(s -> 15)));
    /**
     * Light level 15 and a plain block here; Minecraft's soul fire gives light level 10.
     */
    public static final Block SOUL_FIRE = register("soul_fire", new Block(Properties.of().noCollision().instabreak().replaceable().noLootTable().lightLevel(s -> 15)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Flower pots here are plain blocks, so no plant can be put in or taken out, unlike Minecraft.
     */
    public static final Block FLOWER_POT = register("flower_pot", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_ACACIA_SAPLING = register("potted_acacia_sapling", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_ALLIUM = register("potted_allium", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_AZURE_BLUET = register("potted_azure_bluet", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_BIRCH_SAPLING = register("potted_birch_sapling", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_BLUE_ORCHID = register("potted_blue_orchid", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_BROWN_MUSHROOM = register("potted_brown_mushroom", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_CACTUS = register("potted_cactus", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_DANDELION = register("potted_dandelion", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_DARK_OAK_SAPLING = register("potted_dark_oak_sapling", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_DEAD_BUSH = register("potted_dead_bush", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_FERN = register("potted_fern", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_JUNGLE_SAPLING = register("potted_jungle_sapling", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_OAK_SAPLING = register("potted_oak_sapling", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_ORANGE_TULIP = register("potted_orange_tulip", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_OXEYE_DAISY = register("potted_oxeye_daisy", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_PINK_TULIP = register("potted_pink_tulip", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_POPPY = register("potted_poppy", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_RED_MUSHROOM = register("potted_red_mushroom", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_RED_TULIP = register("potted_red_tulip", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_SPRUCE_SAPLING = register("potted_spruce_sapling", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block POTTED_WHITE_TULIP = register("potted_white_tulip", new Block(Properties.of().instabreak().noOcclusion()));
    public static final Block SKELETON_SKULL = register("skeleton_skull", new SkullBlock(Properties.of().strength(1.0F)));
    public static final Block WITHER_SKELETON_SKULL = register("wither_skeleton_skull", new SkullBlock(Properties.of().strength(1.0F)));
    public static final Block ZOMBIE_HEAD = register("zombie_head", new SkullBlock(Properties.of().strength(1.0F)));
    public static final Block PLAYER_HEAD = register("player_head", new SkullBlock(Properties.of().strength(1.0F)));
    public static final Block CREEPER_HEAD = register("creeper_head", new SkullBlock(Properties.of().strength(1.0F)));
    public static final Block SKELETON_WALL_SKULL = register("skeleton_wall_skull", new WallSkullBlock(Properties.of().strength(1.0F)));
    public static final Block WITHER_SKELETON_WALL_SKULL = register("wither_skeleton_wall_skull", new WallSkullBlock(Properties.of().strength(1.0F)));
    public static final Block ZOMBIE_WALL_HEAD = register("zombie_wall_head", new WallSkullBlock(Properties.of().strength(1.0F)));
    public static final Block PLAYER_WALL_HEAD = register("player_wall_head", new WallSkullBlock(Properties.of().strength(1.0F)));
    public static final Block CREEPER_WALL_HEAD = register("creeper_wall_head", new WallSkullBlock(Properties.of().strength(1.0F)));

    /**
     * Further vanilla blocks, plain and registered by name only: those of the block items the mod's recipes, tags and
     * machines name, and of each colour the stained glass and pane its tags list.
     */
    static {
        // Each of these is a plain block with default properties, so none has block states or
        // behaviour; in Minecraft, for example, the lever, repeater and dispenser carry state and
        // respond to redstone.
        for (String name : ("allium azure_bluet blue_orchid brick_slab cobblestone_slab comparator diamond_block dispenser end_stone "
                + "iron_bars iron_door lever nether_brick_slab oak_fence orange_tulip oxeye_daisy petrified_oak_slab pink_tulip poppy "
                + "pumpkin quartz_slab red_tulip red_wool repeater sandstone_slab smooth_stone_slab soul_sand stone_brick_slab "
                + "stone_button trapped_chest white_tulip").split(" ")) register(name, new Block(Properties.of()));
        for (DyeColor color : DyeColor.values()) {
            register(color.getName() + "_stained_glass", new Block(Properties.of().noOcclusion()));
            register(color.getName() + "_stained_glass_pane", new Block(Properties.of().noOcclusion()));
        }
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}
