/*
 * Registers a set of dungeon, trap, glyph, rail and rebar blocks into two deferred registers under
 * the "hbm" namespace, with block items, models, loot and tags attached. Each public static field
 * calls a helper (block, forgotten or rail), or one of two static loops calls REG directly; each
 * registration appends its id to IDS, so IDS ends up in registration order. Java runs these
 * initializers in textual order when the class is first initialized, and calling init() triggers
 * that. The private helpers at the bottom build blockstate variant maps for the keyhole and rails,
 * and element-model JSON (through Gson) for the pedestal and rebar.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockBallsSpawner;
import com.selnera.blocks.generic.BlockForgottenBrick;
import com.selnera.blocks.generic.BlockForgottenLock;
import com.selnera.blocks.generic.BlockGlyph;
import com.selnera.blocks.generic.BlockJungleOre;
import com.selnera.blocks.generic.BlockKeyhole;
import com.selnera.blocks.generic.BlockLanternBehemoth;
import com.selnera.blocks.generic.BlockLoot;
import com.selnera.blocks.generic.BlockPedestal;
import com.selnera.blocks.generic.BlockRebar;
import com.selnera.blocks.generic.BlockRedBrickKeyhole;
import com.selnera.blocks.generic.BlockSkeletonHolder;
import com.selnera.blocks.generic.DungeonSpawner;
import com.selnera.blocks.generic.FragileBrick;
import com.selnera.blocks.generic.LogicBlock;
import com.selnera.blocks.generic.TrappedBrick;
import com.selnera.blocks.machine.RailBooster;
import com.selnera.blocks.machine.RailGeneric;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.block.ItemGlyphBlock;
import com.selnera.items.block.ItemTrapBlock;
import com.selnera.items.block.RailBlockItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Placement;
import dev.golem.core.dejson.Shape;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.ItemTag;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Jungle-dungeon and forgotten-brick blocks, rails and rebar, registered together with
 * their block items, models, loot and tags.
 */
public final class ModDungeonBlocks {

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModDungeonBlocks() {}

    /**
     * The block and item registers must be created before REG reads them, and textual
     * initialization order ensures this.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Model path given to Presets.rendered by the skeleton holder, loot decoration, lantern and
     * both logic blocks.
     */
    private static final String DUMMY = "hbm:block/machine_dummy_empty";

    /** All-six-face preset from one texture (path under hbm:blocks/). */
    private static Preset cube(String texture) {
        // For example, cube("brick_jungle") becomes Presets.cubeAll("hbm:blocks/brick_jungle").
        return Presets.cubeAll("hbm:blocks/" + texture);
    }

    /** Top/bottom + side preset (column-style), from full texture paths. */
    private static Preset column(String end, String side) {
        // Unlike cube, no prefix is added here, so callers pass full paths, including vanilla ones
        // such as "minecraft:block/stone".
        return Presets.column(end, side);
    }

    /** Ids registered here, in registration order. */
    public static final List<String> IDS = new ArrayList<>();

    /**
     * Registers a block from a factory and a properties operator, then a plain BlockItem for it
     * that is described through Compat::blockDescription. It returns the block handle so callers
     * can chain transform, loot and tag. Blocks that need a custom item class bypass this helper
     * and call REG directly.
     */
    private static <B extends Block> Registrar.Handle<B> block(String id, Function<BlockBehaviour.Properties, B> factory,
                                                               UnaryOperator<BlockBehaviour.Properties> props, HbmTab tab) {
        Registrar.Handle<B> block = REG.block(id, factory, props);
        Registrar.Handle<BlockItem> item = REG.blockItem(block, Compat::blockDescription);
        // A null tab skips the tab call; every dungeon-only block here passes null.
        if (tab != null) item.tab(tab);
        // IDS must already exist when this runs. It is declared above the first field that calls
        // block(), so textual initialization order guarantees that; moving it lower would throw a
        // NullPointerException.
        IDS.add(id);
        return block;
    }

    private static UnaryOperator<BlockBehaviour.Properties> rock(float hardness, float resistance) {
        // Each call builds a new operator. Jungle bricks use 15/216 and the pedestal and skeleton
        // holder use 2/6. Callers that need more, such as light, apply it first and then chain
        // further setters.
        return p -> p.strength(hardness, resistance).sound(SoundType.STONE).requiresCorrectToolForDrops();
    }

    private static UnaryOperator<BlockBehaviour.Properties> unbreakable(float resistance) {
        // A hardness of -1 is Minecraft's value for a block that cannot be broken in survival.
        // Only blast resistance varies between callers.
        return p -> p.strength(-1F, resistance).sound(SoundType.STONE).noLootTable();
    }

    // ------- forgotten-brick family -------

    public static final RegistryObject<BlockForgottenBrick> brick_forgotten = forgotten(
            "brick_forgotten", BlockForgottenBrick.Variant.DEFAULT, column("hbm:blocks/brick_forgotten_top", "hbm:blocks/brick_forgotten"));
    public static final RegistryObject<BlockForgottenBrick> brick_forgotten_bw = forgotten(
            "brick_forgotten_bw", BlockForgottenBrick.Variant.BW, column("hbm:blocks/brick_forgotten_bw_top", "hbm:blocks/brick_forgotten_bw"));
    /**
     * Because cube adds the prefix, this resolves to the texture
     * "hbm:blocks/playground/nullstone_demo_1_wip" on all faces, while its siblings use column
     * presets with a separate top.
     */
    public static final RegistryObject<BlockForgottenBrick> brick_forgotten_nullstone = forgotten(
            "brick_forgotten_nullstone", BlockForgottenBrick.Variant.NULLSTONE, cube("playground/nullstone_demo_1_wip"));
    public static final RegistryObject<BlockForgottenBrick> brick_forgotten_hole = forgotten(
            "brick_forgotten_hole", BlockForgottenBrick.Variant.HOLE, column("hbm:blocks/brick_forgotten_top", "hbm:blocks/brick_forgotten_hole"));
    public static final RegistryObject<BlockForgottenBrick> brick_forgotten_hole_empty = forgotten(
            "brick_forgotten_hole_empty", BlockForgottenBrick.Variant.HOLE_EMPTY, column("hbm:blocks/brick_forgotten_top", "hbm:blocks/brick_forgotten_hole_empty"));
    /**
     * The two nullroom variants use single-texture cubes, "hbm:blocks/nr_planks" and
     * "hbm:blocks/nr_stone".
     */
    public static final RegistryObject<BlockForgottenBrick> brick_forgotten_nullroom_wood = forgotten(
            "brick_forgotten_nullroom_wood", BlockForgottenBrick.Variant.NULLROOM_WOOD, cube("nr_planks"));
    public static final RegistryObject<BlockForgottenBrick> brick_forgotten_nullroom_stone = forgotten(
            "brick_forgotten_nullroom_stone", BlockForgottenBrick.Variant.NULLROOM_STONE, cube("nr_stone"));

    /**
     * All forgotten bricks share resistance 400000, no tab and Loot.nothing(). They differ only in
     * the Variant, which the factory lambda captures and passes to the constructor, and in the
     * model preset.
     */
    private static RegistryObject<BlockForgottenBrick> forgotten(String id, BlockForgottenBrick.Variant variant, Preset model) {
        return block(id, p -> new BlockForgottenBrick(p, variant), unbreakable(400_000F), null)
                .transform(model).loot(Loot.nothing());
    }

    // ------- forgotten locks and jungle bricks -------

    public static final RegistryObject<BlockForgottenLock> brick_forgotten_lock = block("brick_forgotten_lock", BlockForgottenLock::new, unbreakable(400_000F), null)
            .transform(column("hbm:blocks/brick_forgotten_top", "hbm:blocks/brick_forgotten_lock")).loot(Loot.nothing());
    /**
     * The bw and nullstone locks take resistance 666666, above the 400000 of the plain lock.
     */
    public static final RegistryObject<BlockForgottenLock> brick_forgotten_lock_bw = block("brick_forgotten_lock_bw", BlockForgottenLock::new, unbreakable(666_666F), null)
            .transform(column("hbm:blocks/brick_forgotten_bw_top", "hbm:blocks/brick_forgotten_bw_lock")).loot(Loot.nothing());
    /**
     * Both paths point at nullstone textures, so the end faces and the sides show different
     * nullstone images.
     */
    public static final RegistryObject<BlockForgottenLock> brick_forgotten_lock_nullstone = block("brick_forgotten_lock_nullstone", BlockForgottenLock::new, unbreakable(666_666F), null)
            .transform(column("hbm:blocks/playground/nullstone_demo_1_wip", "hbm:blocks/playground/nullstone_demo_2_wip")).loot(Loot.nothing());

    /**
     * The jungle bricks share rock(15, 216), the BLOCKS tab and the pickaxe tag. Most drop
     * themselves.
     */
    public static final RegistryObject<Block> brick_jungle = block("brick_jungle", Block::new, rock(15F, 216F), HbmTab.BLOCKS)
            .transform(cube("brick_jungle")).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<Block> brick_jungle_cracked = block("brick_jungle_cracked", Block::new, rock(15F, 216F), HbmTab.BLOCKS)
            .transform(cube("brick_jungle_cracked")).loot(Loot.self()).tag(BlockTag.PICKAXE);
    /**
     * It uses Loot.silkTouchOnly() where its neighbours use Loot.self().
     */
    public static final RegistryObject<FragileBrick> brick_jungle_fragile = block("brick_jungle_fragile", FragileBrick::new, rock(15F, 216F), HbmTab.BLOCKS)
            .transform(cube("brick_jungle_fragile")).loot(Loot.silkTouchOnly()).tag(BlockTag.PICKAXE);
    /**
     * The properties chain applies rock first, then lightLevel(s -> 5), so every state of the
     * block emits light 5.
     */
    public static final RegistryObject<Block> brick_jungle_lava = block("brick_jungle_lava", Block::new, p -> rock(15F, 216F).apply(p).lightLevel(s -> 5), HbmTab.BLOCKS)
            .transform(cube("brick_jungle_lava")).loot(Loot.self()).tag(BlockTag.PICKAXE);
    /**
     * It uses the same light level as the lava brick. The Kind constant passed to BlockJungleOre
     * is the only difference between this ooze brick and the mystic one below.
     */
    public static final RegistryObject<BlockJungleOre> brick_jungle_ooze = block("brick_jungle_ooze", p -> new BlockJungleOre(p, BlockJungleOre.Kind.OOZE), p -> rock(15F, 216F).apply(p).lightLevel(s -> 5), HbmTab.BLOCKS)
            .transform(cube("brick_jungle_ooze")).loot(Loot.self()).tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockJungleOre> brick_jungle_mystic = block("brick_jungle_mystic", p -> new BlockJungleOre(p, BlockJungleOre.Kind.MYSTIC), p -> rock(15F, 216F).apply(p).lightLevel(s -> 5), HbmTab.BLOCKS)
            .transform(cube("brick_jungle_mystic")).loot(Loot.self()).tag(BlockTag.PICKAXE);

    // ------- traps + glyphs -------

    /** One trapped brick and trap item per {@link TrappedBrick.Trap}. */
    public static final List<RegistryObject<? extends TrappedBrick>> TRAPS = new ArrayList<>();
    static {
        // Makes one registration per Trap constant. trap.id() names both the block and its item.
        for (TrappedBrick.Trap trap : TrappedBrick.Trap.values()) {
            // The factory picks the Detector subclass when the trap type is DETECTOR and a plain
            // TrappedBrick otherwise. All traps share the brick_jungle_trap texture, and all drop
            // the same fixed item id regardless of trap.
            Registrar.Handle<TrappedBrick> block = REG
                    .block(trap.id(), p -> trap.type == TrappedBrick.TrapType.DETECTOR
                            ? new TrappedBrick.Detector(p, trap) : new TrappedBrick(p, trap), rock(15F, 216F))
                    .transform(cube("brick_jungle_trap"))
                    .loot(Loot.only("hbm:brick_jungle_trap_falling_rocks"))
                    .tag(BlockTag.PICKAXE);
            // The item is an ItemTrapBlock rather than a plain BlockItem, which is why this loop
            // bypasses block(). block.get() sits inside the factory lambda, so it is read when the
            // item is built, not during this loop.
            REG.item(trap.id(), p -> new ItemTrapBlock(block.get(), p), Compat::blockDescription).tab(HbmTab.BLOCKS);
            TRAPS.add(block);
            // The id is added by hand because block() is not used here.
            IDS.add(trap.id());
        }
    }

    /** 16 glyph bricks with their items. */
    public static final List<RegistryObject<BlockGlyph>> GLYPHS = new ArrayList<>();
    static {
        // Glyph indexes run from 0 to 15.
        for (int i = 0; i < 16; i++) {
            // This copy is needed because a lambda may only capture an effectively final local,
            // and i changes on each pass.
            final int glyph = i;
            // For i = 3, the id is "brick_jungle_glyph_3", with end texture
            // "hbm:blocks/brick_jungle" and side texture "hbm:blocks/brick_jungle_glyph_3".
            String id = "brick_jungle_glyph_" + i;
            RegistryObject<BlockGlyph> block = REG.block(id, p -> new BlockGlyph(p, glyph), rock(15F, 216F))
                    .transform(column("hbm:blocks/brick_jungle", "hbm:blocks/brick_jungle_glyph_" + i))
                    .loot(Loot.self())
                    .tag(BlockTag.PICKAXE);
            // The item receives the same glyph index as its block.
            REG.item(id, p -> new ItemGlyphBlock(block.get(), p, glyph), Compat::blockDescription).tab(HbmTab.BLOCKS);
            GLYPHS.add(block);
            IDS.add(id);
        }
    }

    public static final RegistryObject<BlockBallsSpawner> brick_jungle_circle = block("brick_jungle_circle", BlockBallsSpawner::new, rock(15F, 216F), HbmTab.BLOCKS)
            .transform(cube("brick_jungle_circle")).loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Strength 0/0 lets it break instantly. It drops vanilla cobblestone and shows stone on its
     * ends.
     */
    public static final RegistryObject<BlockKeyhole> stone_keyhole = block("stone_keyhole", BlockKeyhole::new, p -> p.requiresCorrectToolForDrops().strength(0.0F, 0.0F).sound(SoundType.STONE), null)
            .transform(column("minecraft:block/stone", "hbm:blocks/stone_keyhole")).loot(Loot.only("minecraft:cobblestone")).tag(BlockTag.PICKAXE);
    /**
     * Resistance is 6000 instead of 0. The "" model carries the keyhole on its north face only,
     * and "_top" shows a red brick top. keyholeStates() maps each facing value to one of these two
     * models.
     */
    public static final RegistryObject<BlockRedBrickKeyhole> stone_keyhole_meta = block("stone_keyhole_meta", BlockRedBrickKeyhole::new,
            p -> p.requiresCorrectToolForDrops().strength(0.0F, 6000.0F).sound(SoundType.STONE), null)
            // base model shows the keyhole on its north face; "_top" is used when facing up or down
            .model(d -> d.models(
                    Models.group()
                            .and("", Models.parented("minecraft:block/cube", Slots.of("particle", "hbm:blocks/brick_base")
                                    .and("down", "hbm:blocks/brick_base").and("up", "hbm:blocks/brick_base")
                                    .and("north", "hbm:blocks/stone_keyhole_meta").and("south", "hbm:blocks/brick_base")
                                    .and("west", "hbm:blocks/brick_base").and("east", "hbm:blocks/brick_base")))
                            .and("_top", Models.cubeBottomTop("hbm:blocks/brick_base", "hbm:blocks/brick_base", "hbm:blocks/brick_red_top")))
                    .states(Variants.of(Set.of("facing"), keyholeStates()))
                    .blockItemDirect())
            .loot(Loot.silkTouchOnly()).tag(BlockTag.PICKAXE);

    /**
     * Three boxes form the pedestal: a 4px base slab, a 4px top slab at y 12..16, and a 12px-wide
     * column between them. Since noCull is false, the slabs' outer faces cull against neighbours
     * and the inset column faces never do.
     */
    public static final RegistryObject<BlockPedestal> pedestal = block("pedestal", BlockPedestal::new, p -> rock(2F, 6F).apply(p).noOcclusion(), null)
            .transform(Presets.shape(elements("hbm:blocks/pedestal_top", "hbm:blocks/pedestal_top", "hbm:blocks/pedestal_side",
                    false,
                    box(0, 0, 0, 16, 4, 16),
                    box(0, 12, 0, 16, 16, 16),
                    box(2, 4, 2, 14, 12, 14))))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Four facing variants all point at the DUMMY model. The second transform sets soul sand as
     * the particle sprite.
     */
    public static final RegistryObject<BlockSkeletonHolder> skeleton_holder = block("skeleton_holder", BlockSkeletonHolder::new, p -> rock(2F, 6F).apply(p).noOcclusion(), null)
            .transform(Presets.rendered(DUMMY, Variants.uniform("facing", "north", "east", "south", "west")))
            .transform(Presets.sprite("minecraft:block/soul_sand"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * It breaks instantly with a metal sound and drops nothing.
     */
    public static final RegistryObject<BlockLoot> deco_loot = block("deco_loot", BlockLoot::new,
            p -> p.requiresCorrectToolForDrops().strength(0.0F, 0.0F).sound(SoundType.METAL).noOcclusion(), null)
            .transform(Presets.rendered(DUMMY, Variants.simple()))
            .transform(Presets.sprite("hbm:blocks/block_steel"))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * Variants.product crosses 4 facings with 2 cell values, giving 8 variants that all use DUMMY.
     * With isSuffocating and isViewBlocking set to false, standing inside the block neither
     * suffocates nor blinds a player.
     */
    public static final RegistryObject<BlockLanternBehemoth> lantern_behemoth = block("lantern_behemoth", BlockLanternBehemoth::new,
            p -> p.strength(3F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops()
                    .isSuffocating((s, l, pos) -> false).isViewBlocking((s, l, pos) -> false), null)
            .transform(Presets.rendered(DUMMY, Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true"))))
            .transform(Presets.sprite("hbm:blocks/block_rust"))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * Rebar set by the rebar placer; its block entity pours the concrete in. The bars render from
     * the element model, the concrete filling through the block entity renderer.
     */
    public static final RegistryObject<BlockRebar> rebar = block("rebar", BlockRebar::new,
            p -> p.strength(1.0F, 10.0F).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops(), null)
            .transform(Presets.shape(rebarModel()))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * It uses resistance 300000, lower than the forgotten bricks.
     */
    public static final RegistryObject<DungeonSpawner> dungeon_spawner = block("dungeon_spawner", DungeonSpawner::new, unbreakable(300_000F), null)
            .transform(cube("dungeon_spawner")).loot(Loot.nothing());

    /**
     * The false flag marks this as the visible logic block. Its world model is DUMMY, while the
     * icon step gives its item a cubeAll model of the logic_block texture.
     */
    public static final RegistryObject<LogicBlock> logic_block = block("logic_block", p -> new LogicBlock(p, false),
            p -> p.requiresCorrectToolForDrops().strength(0.0F, 0.0F).sound(SoundType.STONE).noOcclusion(), null)
            .transform(Presets.rendered(DUMMY, Variants.simple()))
            .icon(d -> d.models(Models.cubeAll("hbm:blocks/logic_block")))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);
    /**
     * It passes true and gets a particle sprite instead of an icon model.
     */
    public static final RegistryObject<LogicBlock> logic_block_invis = block("logic_block_invis", p -> new LogicBlock(p, true),
            p -> p.requiresCorrectToolForDrops().strength(0.0F, 0.0F).sound(SoundType.STONE).noOcclusion(), null)
            .transform(Presets.rendered(DUMMY, Variants.simple()))
            .transform(Presets.sprite("hbm:blocks/logic_block"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    // ------- track blocks -------

    public static final RegistryObject<RailGeneric> rail_wood = rail("rail_wood", p -> new RailGeneric(p).setMaxSpeed(0.2F), "rail_wood", "rail_wood_turned").tag(BlockTag.AXE);
    /**
     * It passes the factory as is, with no max speed set, unlike rail_wood's 0.2. Unlike
     * rail_wood's axe tag, it is tagged for the pickaxe.
     */
    public static final RegistryObject<RailGeneric> rail_narrow = rail("rail_narrow", RailGeneric::new, "rail_narrow", "rail_narrow_turned").tag(BlockTag.PICKAXE);
    /**
     * It uses max speed 1.0 and is not flexible. Straight and turned share one texture, so its
     * curve model reuses the straight art.
     */
    public static final RegistryObject<RailGeneric> rail_highspeed = rail("rail_highspeed", p -> new RailGeneric(p).setMaxSpeed(1.0F).setFlexible(false), "rail_highspeed", "rail_highspeed").tag(BlockTag.PICKAXE);
    /**
     * The booster also uses one texture for both straight and turned.
     */
    public static final RegistryObject<RailBooster> rail_booster = rail("rail_booster", RailBooster::new, "rail_booster", "rail_booster").tag(BlockTag.PICKAXE);

    /** Rail block and item with flat, curved and raised models; the raised and flat models and
     *  the item use the straight texture, the curve uses the turned one. */
    private static <R extends RailGeneric> Registrar.Handle<R> rail(String id, Function<BlockBehaviour.Properties, R> factory,
                                                                    String straight, String turned) {
        // Rails get strength 5/6 and no collision box. No sound type is set here, unlike the other
        // helpers.
        Registrar.Handle<R> block = REG.block(id, factory, p -> p.strength(5F, 6F).noCollision());
        // The item is a RailBlockItem in the MACHINES tab and carries the item tag
        // minecraft:rails.
        REG.item(id, p -> new RailBlockItem(block.get(), p), Compat::blockDescription)
                .tab(HbmTab.MACHINES).tag(ItemTag.of("minecraft:rails"));
        IDS.add(id);
        // For example, "rail_narrow" becomes "hbm:blocks/rail_narrow". This string is shared by
        // the flat and both raised models and by the item.
        String s = "hbm:blocks/" + straight;
        // Four cutout models are built from vanilla rail parents: flat, curved (using the turned
        // texture), and raised northeast and southwest. railStates() maps shape and waterlogged
        // onto them. The returned handle already has self loot and the block tag minecraft:rails,
        // and each caller adds its own tool tag.
        return block.model(d -> d.models(Models.group()
                        .and("", Models.renderType("minecraft:cutout",
                                Models.parented("minecraft:block/rail_flat", Slots.of("rail", s))))
                        .and("_corner", Models.renderType("minecraft:cutout",
                                Models.parented("minecraft:block/rail_curved", Slots.of("rail", "hbm:blocks/" + turned))))
                        .and("_raised_ne", Models.renderType("minecraft:cutout",
                                Models.parented("minecraft:block/template_rail_raised_ne", Slots.of("rail", s))))
                        .and("_raised_sw", Models.renderType("minecraft:cutout",
                                Models.parented("minecraft:block/template_rail_raised_sw", Slots.of("rail", s)))))
                .states(Variants.of(Set.of("shape", "waterlogged"), railStates()))
                .item(Models.generated(s)))
                .loot(Loot.self())
                .tag(BlockTag.of("minecraft:rails"));
    }

    /** Blockstate variants per facing; up and down use the "_top" model. */
    private static Map<String, List<Placement>> keyholeStates() {
        // A LinkedHashMap keeps the variants in insertion order.
        Map<String, List<Placement>> keyhole = new LinkedHashMap<>();
        keyhole.put("facing=up", List.of(Placement.model("_top")));
        // Facing down reuses the "_top" model turned by rotated(180, 0, false).
        keyhole.put("facing=down", List.of(Placement.model("_top").plus(Placement.rotated(180, 0, false))));
        // North needs no rotation because the base model already has the keyhole on its north
        // face.
        keyhole.put("facing=north", List.of(Placement.NONE));
        // East, south and west turn the base model by 90, 180 and 270 in the second argument.
        keyhole.put("facing=east", List.of(Placement.rotated(0, 90, false)));
        keyhole.put("facing=south", List.of(Placement.rotated(0, 180, false)));
        keyhole.put("facing=west", List.of(Placement.rotated(0, 270, false)));
        return keyhole;
    }

    /** Blockstate variants per rail shape. */
    private static Map<String, List<Placement>> railStates() {
        Map<String, List<Placement>> shapes = new LinkedHashMap<>();
        shapes.put("shape=north_south", List.of(Placement.NONE));
        shapes.put("shape=east_west", List.of(Placement.rotated(0, 90, false)));
        // The raised models come in only two orientations, so east and west reuse them turned by
        // 90.
        shapes.put("shape=ascending_east", List.of(Placement.model("_raised_ne").plus(Placement.rotated(0, 90, false))));
        shapes.put("shape=ascending_west", List.of(Placement.model("_raised_sw").plus(Placement.rotated(0, 90, false))));
        shapes.put("shape=ascending_north", List.of(Placement.model("_raised_ne")));
        shapes.put("shape=ascending_south", List.of(Placement.model("_raised_sw")));
        // South_east uses the curved model unrotated. The other three corners turn it by 90, 180
        // and 270.
        shapes.put("shape=south_east", List.of(Placement.model("_corner")));
        shapes.put("shape=south_west", List.of(Placement.model("_corner").plus(Placement.rotated(0, 90, false))));
        shapes.put("shape=north_west", List.of(Placement.model("_corner").plus(Placement.rotated(0, 180, false))));
        shapes.put("shape=north_east", List.of(Placement.model("_corner").plus(Placement.rotated(0, 270, false))));
        // each shape looks the same whether waterlogged or not
        Map<String, List<Placement>> out = new LinkedHashMap<>();
        // Each of the 10 shapes yields two keys, giving 20 variants. For example,
        // "shape=north_south,waterlogged=false" and "shape=north_south,waterlogged=true" share one
        // placement list.
        for (Map.Entry<String, List<Placement>> e : shapes.entrySet()) {
            out.put(e.getKey() + ",waterlogged=false", e.getValue());
            out.put(e.getKey() + ",waterlogged=true", e.getValue());
        }
        return out;
    }

    /** Rebar shape: 2px square bars along each axis at two offsets per side, all with the
     *  rebar texture and no face culling. */
    private static Shape rebarModel() {
        List<float[]> bars = new ArrayList<>(); // [x0,y0,z0, x1,y1,z1]
        // These give two 2px bands on each side: 3..5 and 11..13.
        float lo = 3, hi = 5, o = 11, ho = 13;
        float[][] offs = {{lo, hi}, {o, ho}};
        // The 2 × 2 band pairs times 3 bars make 12 boxes. For xr = {3,5} and zr = {11,13}, the
        // vertical bar runs from (3,0,11) to (5,16,13).
        for (float[] xr : offs) for (float[] zr : offs) {
            bars.add(box(xr[0], 0, zr[0], xr[1], 16, zr[1])); // vertical
            // This bar spans the full x range, taking y from xr and z from zr.
            bars.add(box(0, xr[0], zr[0], 16, xr[1], zr[1])); // along east-west
            // This bar spans the full z range, taking x from xr and y from zr.
            bars.add(box(xr[0], zr[0], 0, xr[1], zr[1], 16)); // along north-south
        }
        // Every face uses the rebar texture, and noCull is true, so no face gets a cullface.
        return elements("hbm:blocks/rebar", "hbm:blocks/rebar", "hbm:blocks/rebar", true, bars.toArray(float[][]::new));
    }

    /**
     * The array order is from-x, from-y, from-z, then to-x, to-y, to-z. elements() reads indexes
     * 0–2 as "from" and 3–5 as "to".
     */
    private static float[] box(float x0, float y0, float z0, float x1, float y1, float z1) {
        return new float[] { x0, y0, z0, x1, y1, z1 };
    }

    /** Element model JSON from boxes in 1/16 units; faces on the block edge cull unless noCull. */
    private static Shape elements(String bottom, String top, String side, boolean noCull, float[]... boxes) {
        // Returns a Shape that builds one model JSON and maps it under the base name it is given.
        return base -> {
            com.google.gson.JsonObject model = new com.google.gson.JsonObject();
            model.addProperty("parent", "minecraft:block/block");
            com.google.gson.JsonObject textures = new com.google.gson.JsonObject();
            // The particle texture reuses the side texture.
            textures.addProperty("particle", side);
            textures.addProperty("bottom", bottom);
            textures.addProperty("top", top);
            textures.addProperty("side", side);
            model.add("textures", textures);
            com.google.gson.JsonArray elements = new com.google.gson.JsonArray();
            for (float[] b : boxes) {
                com.google.gson.JsonObject el = new com.google.gson.JsonObject();
                el.add("from", vec(b[0], b[1], b[2]));
                el.add("to", vec(b[3], b[4], b[5]));
                com.google.gson.JsonObject faces = new com.google.gson.JsonObject();
                // The down face maps x to u and mirrors z into v (16 − z1 to 16 − z0). It culls
                // "down" only when the box starts at y = 0. For the pedestal base
                // (0,0,0)–(16,4,16), this gives uv [0,0,16,16] with cullface down.
                faces.add("down", face("#bottom", b[0], 16 - b[5], b[3], 16 - b[2], noCull, b[1] == 0 ? "down" : null));
                // The up face uses x and z directly and culls only when the box reaches y = 16.
                faces.add("up", face("#top", b[0], b[2], b[3], b[5], noCull, b[4] == 16 ? "up" : null));
                // The north face mirrors both axes. For the pedestal column (2,4,2)–(14,12,14), uv
                // is [2,4,14,12] with no cull, since z0 is 2, not 0.
                faces.add("north", face("#side", 16 - b[3], 16 - b[4], 16 - b[0], 16 - b[1], noCull, b[2] == 0 ? "north" : null));
                faces.add("south", face("#side", b[0], 16 - b[4], b[3], 16 - b[1], noCull, b[5] == 16 ? "south" : null));
                // The west and east faces take u from z, east mirrored, and v from 16 − y, culling
                // only on x = 0 or x = 16. The edge tests use exact float equality, which holds
                // for the whole-number inputs used here.
                faces.add("west", face("#side", b[2], 16 - b[4], b[5], 16 - b[1], noCull, b[0] == 0 ? "west" : null));
                faces.add("east", face("#side", 16 - b[5], 16 - b[4], 16 - b[2], 16 - b[1], noCull, b[3] == 16 ? "east" : null));
                el.add("faces", faces);
                elements.add(el);
            }
            model.add("elements", elements);
            // Map.of returns an immutable single-entry map.
            return Map.of(base, model);
        };
    }

    /**
     * Packs three floats into a JSON array, as used for "from" and "to".
     */
    private static com.google.gson.JsonArray vec(float x, float y, float z) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        a.add(x);
        a.add(y);
        a.add(z);
        return a;
    }

    /**
     * Builds one face entry. The texture is a "#" reference into the model's textures map, and uv
     * is [u0, v0, u1, v1].
     */
    private static com.google.gson.JsonObject face(String texture, float u0, float v0, float u1, float v1,
                                                   boolean noCull, String cull) {
        com.google.gson.JsonObject f = new com.google.gson.JsonObject();
        com.google.gson.JsonArray uv = new com.google.gson.JsonArray();
        uv.add(u0);
        uv.add(v0);
        uv.add(u1);
        uv.add(v1);
        f.add("uv", uv);
        f.addProperty("texture", texture);
        // Cullface is written only when culling is allowed and the face lies on a block edge.
        if (!noCull && cull != null) f.addProperty("cullface", cull);
        return f;
    }

    /** Forces class initialization, which runs the registrations above. */
    public static void init() {}
}
