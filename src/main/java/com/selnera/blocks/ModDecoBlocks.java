/*
 * Fills the "hbm" block and item deferred registers from static field initializers, which run top
 * to bottom when the class loads, as init triggers. Each block is built by one of five private
 * helpers that register it through the shared Reg, give it a block item in the blocks tab via
 * blockItem, and attach models, blockstates, loot and the pickaxe tag. decoObj also records each
 * block in OBJ_BLOCKS, so that list and OBJ_DECO must already be set when the first decoObj field
 * runs. Stairs take their base block from registry objects held by other block classes.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockDeco;
import com.selnera.blocks.generic.BlockDecoObj;
import com.selnera.blocks.generic.HbmStairBlock;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.ItemRendererDeclarations;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Decorative blocks: walls, corners, roofs, beam, satellite decos, boxcar, boat, RBMK casing, concrete stairs and the reinforced CMB brick's stairs and slab. */
public final class ModDecoBlocks {
    private ModDecoBlocks() {}

    /**
     * Both registers use the "hbm" namespace, so the ids given to the helpers below end up under
     * it.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must be initialized before any field that calls a helper, because static initializers run in
     * textual order and REG would still be null otherwise.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Blocks registered through decoObj. */
    public static final List<RegistryObject<Block>> OBJ_BLOCKS = new ArrayList<>();

    // Horizontal facing variants shared by the deco blocks.
    private static final Dispatch HORIZONTAL =
            Variants.uniform("facing", "north", "east", "south", "west");

    // Render, loot and pickaxe tag bundle shared by every decoObj block.
    private static final Preset OBJ_DECO = Presets.rendered(HORIZONTAL)
                      .and(h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE));

    // ---- decos ----

    public static final RegistryObject<Block> steel_wall = decoObj("steel_wall", BlockDeco.Shape.WALL, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 9.0f));

    /**
     * Corners take three times the break time of walls and roofs (15 against 5), with the same
     * explosion resistance of 9.
     */
    public static final RegistryObject<Block> steel_corner = decoObj("steel_corner", BlockDeco.Shape.CORNER, p -> p
            .requiresCorrectToolForDrops().strength(15.0f, 9.0f));

    /**
     * andThen runs after the OBJ_DECO bundle that decoObj applies and adds a held-item icon built
     * from the handle's path and the steel_roof block texture.
     */
    public static final RegistryObject<Block> steel_roof = decoObj("steel_roof", BlockDeco.Shape.ROOF, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 9.0f))
            .andThen(h -> ItemRendererDeclarations.heldBlockIcon(
                    h.path(), "hbm:blocks/steel_roof", "deco_block"));

    /**
     * Uses deco rather than decoObj, so the beam is not in OBJ_BLOCKS and gets no OBJ_DECO bundle.
     * It takes only the horizontal facing states, an item model pointing at its block model, and
     * loot and pickaxe tag set here by hand.
     */
    public static final RegistryObject<Block> steel_beam = deco("steel_beam", BlockDeco.Shape.BEAM, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 9.0f))
            .transform(Presets.statesOnly(HORIZONTAL))
            .icon(d -> d.models(Models.blockItem("hbm:block/steel_beam")))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * All six satellite decos share hardness 5 and resistance 6 and differ only in id.
     */
    public static final RegistryObject<Block> deco_sat_mapper = decoObj("deco_sat_mapper", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 6.0f));

    public static final RegistryObject<Block> deco_sat_radar = decoObj("deco_sat_radar", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 6.0f));

    public static final RegistryObject<Block> deco_sat_scanner = decoObj("deco_sat_scanner", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 6.0f));

    public static final RegistryObject<Block> deco_sat_laser = decoObj("deco_sat_laser", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 6.0f));

    public static final RegistryObject<Block> deco_sat_foeq = decoObj("deco_sat_foeq", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 6.0f));

    public static final RegistryObject<Block> deco_sat_resonator = decoObj("deco_sat_resonator", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 6.0f));

    /**
     * Boxcar and boat take twice the break time of the satellite decos and use metal sounds.
     */
    public static final RegistryObject<Block> boxcar = decoObj("boxcar", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(10.0f, 6.0f).sound(SoundType.METAL));

    public static final RegistryObject<Block> boat = decoObj("boat", BlockDeco.Shape.FULL, p -> p
            .requiresCorrectToolForDrops().strength(10.0f, 6.0f).sound(SoundType.METAL));

    // ---- deco_rbmk: plain solid blocks ----

    public static final RegistryObject<Block> deco_rbmk = solidDeco("deco_rbmk", p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 60.0f).sound(SoundType.STONE))
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);

    /**
     * Unlike the deco blocks this one keeps occlusion and uses Loot.selfAlways instead of
     * Loot.self, with a cube-all model whose item form comes through the item model.
     */
    public static final RegistryObject<Block> deco_rbmk_smooth = solidDeco("deco_rbmk_smooth", p -> p
            .requiresCorrectToolForDrops().strength(5.0f, 60.0f).sound(SoundType.STONE))
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);

    // ---- stairs on blocks of earlier registers ----

    public static final RegistryObject<Block> brick_concrete_stairs = stairs("brick_concrete_stairs", ModHazardBlocks.brick_concrete,
            "hbm:blocks/brick_concrete", p -> p.strength(5.0f, 30.0f).requiresCorrectToolForDrops());

    /**
     * The base comes from ModHazardBlocks and is only read when the stair is constructed.
     */
    public static final RegistryObject<Block> brick_concrete_mossy_stairs = stairs("brick_concrete_mossy_stairs", ModHazardBlocks.brick_concrete_mossy,
            "hbm:blocks/brick_concrete_mossy", p -> p.strength(5.0f, 30.0f).requiresCorrectToolForDrops());

    /**
     * Concrete stairs take their base from ModBlocks and are much tougher than the brick ones (15
     * hardness, 160 resistance).
     */
    public static final RegistryObject<Block> concrete_stairs = stairs("concrete_stairs", ModBlocks.concrete,
            "hbm:blocks/concrete", p -> p.strength(15.0f, 160.0f).sound(SoundType.STONE).requiresCorrectToolForDrops());

    public static final RegistryObject<Block> concrete_smooth_stairs = stairs("concrete_smooth_stairs", ModBlocks.concrete_smooth,
            "hbm:blocks/concrete_smooth", p -> p.strength(15.0f, 160.0f).sound(SoundType.STONE).requiresCorrectToolForDrops());

    /**
     * Hardness 50 and resistance 30000 match the slab below so both shapes of the reinforced brick
     * behave alike.
     */
    public static final RegistryObject<Block> cmb_brick_reinforced_stairs = stairs("cmb_brick_reinforced_stairs", ModHazardBlocks.cmb_brick_reinforced,
            "hbm:blocks/cmb_brick_reinforced", p -> p.strength(50.0f, 30000.0f).requiresCorrectToolForDrops());

    /**
     * A slab needs no base block, only the texture for its model, and drops through Loot.slab.
     */
    public static final RegistryObject<Block> cmb_brick_reinforced_slab = slab("cmb_brick_reinforced_slab",
            "hbm:blocks/cmb_brick_reinforced", p -> p.strength(50.0f, 30000.0f).requiresCorrectToolForDrops());

    // ---- helpers ----

    /** Non-occluding BlockDeco with a block item. */
    private static Registrar.Handle<Block> deco(String id, BlockDeco.Shape shape,
                                              UnaryOperator<BlockBehaviour.Properties> props) {
        // noOcclusion is applied before the caller's properties, so the caller's chain builds on
        // non-occluding properties and cannot undo that unless it sets occlusion again.
        Registrar.Handle<Block> b = REG.block(id, p -> new BlockDeco(p, shape), p -> props.apply(p.noOcclusion()));
        blockItem(b);
        return b;
    }

    /** Non-occluding BlockDecoObj with a block item, recorded in OBJ_BLOCKS and given the OBJ_DECO bundle. */
    private static Registrar.Handle<Block> decoObj(String id, BlockDeco.Shape shape,
                                                 UnaryOperator<BlockBehaviour.Properties> props) {
        // The handle is added to OBJ_BLOCKS before the OBJ_DECO bundle is applied, and the
        // transformed handle is what the field receives.
        Registrar.Handle<Block> b = REG.block(id, p -> new BlockDecoObj(p, shape), p -> props.apply(p.noOcclusion()));
        blockItem(b);
        OBJ_BLOCKS.add(b);
        return b.transform(OBJ_DECO);
    }

    /** Plain full block with a block item; occlusion is kept. */
    private static Registrar.Handle<Block> solidDeco(String id,
                                                   UnaryOperator<BlockBehaviour.Properties> props) {
        // The caller's properties go through unchanged, so unlike deco and decoObj the block still
        // occludes.
        Registrar.Handle<Block> b = REG.block(id, Block::new, props);
        blockItem(b);
        return b;
    }

    /**
     * HbmStairBlock with a block item. The base is read when the stair is built, so it must belong
     * to a register declared before this one.
     */
    private static Registrar.Handle<Block> stairs(String id, RegistryObject<? extends Block> base, String texture,
                                                UnaryOperator<BlockBehaviour.Properties> props) {
        // The base's default state is fetched inside the factory, so nothing is read from the base
        // register while this class is loading.
        Registrar.Handle<Block> b = REG.block(id, p -> new HbmStairBlock(base.get().defaultBlockState(), p), props);
        blockItem(b);
        // One texture covers every face of the stair model, and Variants.stairs supplies the
        // blockstate variants.
        return b.transform(Presets.shape(Models.stairsAll(texture)).states(Variants.stairs()))
                .loot(Loot.self()).tag(BlockTag.PICKAXE);
    }

    /** SlabBlock with a block item. */
    private static Registrar.Handle<Block> slab(String id, String texture, UnaryOperator<BlockBehaviour.Properties> props) {
        // Vanilla SlabBlock is used directly, and its model comes from a single texture through
        // Models.slabAll.
        Registrar.Handle<Block> b = REG.block(id, SlabBlock::new, props);
        blockItem(b);
        return b.transform(Presets.shape(Models.slabAll(texture)).states(Variants.slab()))
                .loot(Loot.slab()).tag(BlockTag.PICKAXE);
    }

    /**
     * Every helper calls this, so each block here gets an item named through
     * Compat::blockDescription and listed in HbmTab.BLOCKS.
     */
    private static void blockItem(Registrar.Handle<Block> b) {
        REG.blockItem(b, Compat::blockDescription).tab(HbmTab.BLOCKS);
    }

    /** Loads the class so the static registrations run. */
    public static void init() {}
}
