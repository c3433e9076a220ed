/*
 * Registers the conveyor belts, chute, lift, crane machines and piston inserter in the hbm
 * namespace, each with block properties, loot, a pickaxe tag and a model or state declaration,
 * plus a block item for each. Each block field goes through REG.block with a properties operator
 * and is then finished by one or more Presets passed to transform. Belts share one three-model
 * layout chosen by bend, the chute lists its multipart conditions directly, and CraneModels works
 * out cube models from the input and output directions. The item fields come after the block
 * fields they capture, because a static field read before its initializer runs is still null.
 * init() exists only to trigger that static initialization.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.PistonInserter;
import com.selnera.blocks.network.BlockConveyor;
import com.selnera.blocks.network.BlockConveyorChute;
import com.selnera.blocks.network.BlockConveyorDouble;
import com.selnera.blocks.network.BlockConveyorExpress;
import com.selnera.blocks.network.BlockConveyorLift;
import com.selnera.blocks.network.BlockConveyorTriple;
import com.selnera.blocks.network.CraneBoxer;
import com.selnera.blocks.network.CraneExtractor;
import com.selnera.blocks.network.CraneGrabber;
import com.selnera.blocks.network.CraneInserter;
import com.selnera.blocks.network.CranePartitioner;
import com.selnera.blocks.network.CraneRouter;
import com.selnera.blocks.network.CraneSplitter;
import com.selnera.blocks.network.CraneUnboxer;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Shape;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.States;
import dev.golem.core.dejson.Variant;
import dev.golem.core.dejson.Variants;
import dev.golem.core.dejson.When;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlockItem;

import java.util.function.UnaryOperator;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Conveyor network and logistics blocks, declared with presets.
 *
 * Conveyors use a facing + bend state with straight and curved belt models;
 * cranes select among generated cube models by input and output direction;
 * conveyor chutes are built as a multipart state file; conveyor lifts only
 * declare their states and share the top slice model with their item.
 */
public final class ModConveyorBlocks {

    private ModConveyorBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    
    /**
     * Pairs both registers: REG.block handles are finished with transform, loot and tag calls, and
     * REG.item creates the items, so the block and item helpers write to matching registers.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Texture path prefix; belt and crane texture names are appended to it, e.g. B +
     * "conveyor_side" gives hbm:blocks/conveyor_side, while model parents use hbm:block/.
     */
    private static final String B = "hbm:blocks/";

    /**
     * Finishing preset for the cranes and the piston inserter: the block drops itself and carries
     * the pickaxe tag. Belts, the chute and the lift drop a wand item instead.
     */
    private static final Preset SELF_PICKAXE = handle ->
            handle.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Belt properties have lower strength (2, resistance 1.2) than the cranes, and noOcclusion, so
     * neighbouring faces are not culled against the belt.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> BELT =
            p -> p.strength(2f, 1.2f).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion();
    /**
     * Crane properties for the cube-model cranes; CRANE_OPEN differs only by noOcclusion and is
     * used by the blocks built with Presets.rendered.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> CRANE =
            p -> p.strength(5f, 6f).sound(SoundType.METAL).requiresCorrectToolForDrops();
    private static final UnaryOperator<BlockBehaviour.Properties> CRANE_OPEN =
            p -> p.strength(5f, 6f).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion();

    /**
     * Each plain belt differs only in its texture prefix and the wand item it drops; belt()
     * supplies the shared models, states, loot and tag.
     */
    public static final RegistryObject<BlockConveyor> CONVEYOR = REG.block("conveyor",
            BlockConveyor::new, BELT)
            .transform(belt("conveyor", "hbm:conveyor_wand_regular"));

    public static final RegistryObject<BlockConveyorExpress> CONVEYOR_EXPRESS = REG.block("conveyor_express",
            BlockConveyorExpress::new, BELT)
            .transform(belt("conveyor_express", "hbm:conveyor_wand_express"));

    public static final RegistryObject<BlockConveyorDouble> CONVEYOR_DOUBLE = REG.block("conveyor_double",
            BlockConveyorDouble::new, BELT)
            .transform(belt("conveyor_double", "hbm:conveyor_wand_double"));

    public static final RegistryObject<BlockConveyorTriple> CONVEYOR_TRIPLE = REG.block("conveyor_triple",
            BlockConveyorTriple::new, BELT)
            .transform(belt("conveyor_triple", "hbm:conveyor_wand_triple"));

    /**
     * With feeds false, the belt model is drawn, rotated in 90-degree steps from north through
     * east, south and west. With feeds true, a stub is drawn for each side flagged true. The frame
     * part has no condition, so it is always drawn. A side flagged false gets a full grate when
     * feeds is true, or a short grate when feeds is false and facing points elsewhere, which
     * leaves the facing side open. Example: feeds false, facing east, west false gives a short
     * grate rotated 270. The chute drops the regular wand.
     */
    public static final RegistryObject<BlockConveyorChute> CONVEYOR_CHUTE =
            REG.block("conveyor_chute", BlockConveyorChute::new, BELT)
                    .transform(multipart(file -> file
                            .part(When.of("feeds", "false", "facing", "north"),
                                    new Variant("hbm:block/conveyor_chute_belt"))
                            .part(When.of("feeds", "false", "facing", "east"),
                                    new Variant("hbm:block/conveyor_chute_belt", 0, 90, false))
                            .part(When.of("feeds", "false", "facing", "south"),
                                    new Variant("hbm:block/conveyor_chute_belt", 0, 180, false))
                            .part(When.of("feeds", "false", "facing", "west"),
                                    new Variant("hbm:block/conveyor_chute_belt", 0, 270, false))
                            .part(When.of("feeds", "true", "north", "true"),
                                    new Variant("hbm:block/conveyor_chute_stub_north"))
                            .part(When.of("feeds", "true", "south", "true"),
                                    new Variant("hbm:block/conveyor_chute_stub_south"))
                            .part(When.of("feeds", "true", "west", "true"),
                                    new Variant("hbm:block/conveyor_chute_stub_west"))
                            .part(When.of("feeds", "true", "east", "true"),
                                    new Variant("hbm:block/conveyor_chute_stub_east"))
                            .part(new Variant("hbm:block/conveyor_chute_frame"))
                            .part(When.of("north", "false", "feeds", "true"),
                                    new Variant("hbm:block/conveyor_chute_grate"))
                            .part(When.of("north", "false", "feeds", "false",
                                            "facing", "east|south|west"),
                                    new Variant("hbm:block/conveyor_chute_grate_short"))
                            .part(When.of("east", "false", "feeds", "true"),
                                    new Variant("hbm:block/conveyor_chute_grate", 0, 90, false))
                            .part(When.of("east", "false", "feeds", "false",
                                            "facing", "north|south|west"),
                                    new Variant("hbm:block/conveyor_chute_grate_short", 0, 90, false))
                            .part(When.of("south", "false", "feeds", "true"),
                                    new Variant("hbm:block/conveyor_chute_grate", 0, 180, false))
                            .part(When.of("south", "false", "feeds", "false",
                                            "facing", "north|east|west"),
                                    new Variant("hbm:block/conveyor_chute_grate_short", 0, 180, false))
                            .part(When.of("west", "false", "feeds", "true"),
                                    new Variant("hbm:block/conveyor_chute_grate", 0, 270, false))
                            .part(When.of("west", "false", "feeds", "false",
                                            "facing", "north|east|south"),
                                    new Variant("hbm:block/conveyor_chute_grate_short", 0, 270, false))))
                    .loot(Loot.only("hbm:conveyor_wand_regular"))
                    .tag(BlockTag.PICKAXE);

    /**
     * Lift states combine facing with part, where bottom, middle and top map to the suffixes
     * _bottom, _middle and _top. statesOnly receives only this state mapping and no model group,
     * and the item borrows hbm:block/conveyor_lift_top instead.
     */
    public static final RegistryObject<BlockConveyorLift> CONVEYOR_LIFT =
            REG.block("conveyor_lift", BlockConveyorLift::new, BELT)
                    .transform(Presets.statesOnly(Variants.product(
                            Variants.facing(),
                            Variants.select("part",
                                    "bottom", "_bottom",
                                    "middle", "_middle",
                                    "top", "_top"))))
                    .loot(Loot.only("hbm:conveyor_wand_regular"))
                    .tag(BlockTag.PICKAXE);

    /**
     * The extractor uses the reversed skin, which crosses the up/down and left/right turn textures
     * and rotates its top with turnedTopRotation; its prefix textures start with crane_out.
     */
    public static final RegistryObject<CraneExtractor> CRANE_EXTRACTOR =
            REG.block("crane_extractor", CraneExtractor::new, CRANE)
                    .transform(CraneModels.crane(CraneModels.reversed(
                            "crane_out", "crane_in", "crane_side_in",
                            "crane_out", "crane_side_out")).and(SELF_PICKAXE));

    /**
     * The inserter uses the standard skin, so its top rotation depends on the input direction
     * alone.
     */
    public static final RegistryObject<CraneInserter> CRANE_INSERTER =
            REG.block("crane_inserter", CraneInserter::new, CRANE)
                    .transform(CraneModels.crane(CraneModels.standard(
                            "crane_in", "crane_in", "crane_side_in",
                            "crane_out", "crane_side_out")).and(SELF_PICKAXE));

    /**
     * The grabber uses crane_pull textures on its input faces and standard output faces.
     */
    public static final RegistryObject<CraneGrabber> CRANE_GRABBER =
            REG.block("crane_grabber", CraneGrabber::new, CRANE)
                    .transform(CraneModels.crane(CraneModels.standard(
                            "crane_grabber", "crane_pull", "crane_side_pull",
                            "crane_out", "crane_side_out")).and(SELF_PICKAXE));

    /**
     * The router gets a single simple state declaration instead of crane cubes; its item reuses
     * hbm:block/crane_router.
     */
    public static final RegistryObject<CraneRouter> CRANE_ROUTER =
            REG.block("crane_router", CraneRouter::new, CRANE)
                    .transform(Presets.statesOnly(Variants.simple()).and(SELF_PICKAXE));

    /**
     * The boxer and unboxer both put crane_box textures on the output faces; the unboxer uses the
     * reversed skin.
     */
    public static final RegistryObject<CraneBoxer> CRANE_BOXER =
            REG.block("crane_boxer", CraneBoxer::new, CRANE)
                    .transform(CraneModels.crane(CraneModels.standard(
                            "crane_boxer", "crane_in", "crane_side_in",
                            "crane_box", "crane_side_box")).and(SELF_PICKAXE));

    public static final RegistryObject<CraneUnboxer> CRANE_UNBOXER =
            REG.block("crane_unboxer", CraneUnboxer::new, CRANE)
                    .transform(CraneModels.crane(CraneModels.reversed(
                            "crane_unboxer", "crane_in", "crane_side_in",
                            "crane_box", "crane_side_box")).and(SELF_PICKAXE));

    /**
     * Eight states: four horizontal facings times cell false/true; this block uses the open
     * properties and the rendered preset rather than crane cubes.
     */
    public static final RegistryObject<CraneSplitter> CRANE_SPLITTER =
            REG.block("crane_splitter", CraneSplitter::new, CRANE_OPEN)
                    .transform(Presets.rendered(Variants.product(
                            Variants.uniform("facing", "north", "east", "south", "west"),
                            Variants.uniform("cell", "false", "true")))
                            .and(SELF_PICKAXE));

    /**
     * Four horizontal facings only, with no vertical values.
     */
    public static final RegistryObject<CranePartitioner> CRANE_PARTITIONER =
            REG.block("crane_partitioner", CranePartitioner::new, CRANE_OPEN)
                    .transform(Presets.rendered(Variants.uniform("facing",
                            "north", "east", "south", "west")).and(SELF_PICKAXE));

    /**
     * All six facings, listed in the same down, up, north, south, west, east order as
     * CraneModels.DIR.
     */
    public static final RegistryObject<PistonInserter> PISTON_INSERTER =
            REG.block("piston_inserter", PistonInserter::new, CRANE_OPEN)
                    .transform(Presets.rendered(Variants.uniform("facing",
                            "down", "up", "north", "south", "west", "east")).and(SELF_PICKAXE));

    /**
     * Belt items make no tab() call, unlike the crane items below.
     */
    public static final RegistryObject<BlockItem> CONVEYOR_ITEM =
            item("conveyor", CONVEYOR);

    public static final RegistryObject<BlockItem> CONVEYOR_EXPRESS_ITEM =
            item("conveyor_express", CONVEYOR_EXPRESS);

    public static final RegistryObject<BlockItem> CONVEYOR_DOUBLE_ITEM =
            item("conveyor_double", CONVEYOR_DOUBLE);

    public static final RegistryObject<BlockItem> CONVEYOR_TRIPLE_ITEM =
            item("conveyor_triple", CONVEYOR_TRIPLE);

    /**
     * The chute and lift items point at a single named block model, since their blocks have a
     * multipart or state-only definition.
     */
    public static final RegistryObject<BlockItem> CONVEYOR_CHUTE_ITEM =
            item("conveyor_chute", CONVEYOR_CHUTE)
                    .transform(Presets.shares("hbm:block/conveyor_chute_inventory"));

    public static final RegistryObject<BlockItem> CONVEYOR_LIFT_ITEM =
            item("conveyor_lift", CONVEYOR_LIFT)
                    .transform(Presets.shares("hbm:block/conveyor_lift_top"));

    /**
     * Each crane item and the piston inserter item is placed in the MACHINES tab.
     */
    public static final RegistryObject<BlockItem> CRANE_EXTRACTOR_ITEM =
            item("crane_extractor", CRANE_EXTRACTOR).tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> CRANE_INSERTER_ITEM =
            item("crane_inserter", CRANE_INSERTER).tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> CRANE_GRABBER_ITEM =
            item("crane_grabber", CRANE_GRABBER).tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> CRANE_ROUTER_ITEM =
            item("crane_router", CRANE_ROUTER)
                    .transform(Presets.shares("hbm:block/crane_router"))
                    .tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> CRANE_BOXER_ITEM =
            item("crane_boxer", CRANE_BOXER).tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> CRANE_UNBOXER_ITEM =
            item("crane_unboxer", CRANE_UNBOXER).tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> CRANE_SPLITTER_ITEM =
            item("crane_splitter", CRANE_SPLITTER).tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> CRANE_PARTITIONER_ITEM =
            item("crane_partitioner", CRANE_PARTITIONER).tab(HbmTab.MACHINES);

    public static final RegistryObject<BlockItem> PISTON_INSERTER_ITEM =
            item("piston_inserter", PISTON_INSERTER).tab(HbmTab.MACHINES);

    /**
     * block.get() runs inside the item factory lambda, so the block is looked up when the item is
     * built and not when this field initializer runs. The item properties pass through
     * Compat.blockDescription first.
     */
    private static Registrar.Handle<BlockItem> item(String name,
                                                    RegistryObject<? extends net.minecraft.world.level.block.Block> block) {
        return REG.item(name, properties -> new CompatBlockItem(block.get(),
                Compat.blockDescription(properties)));
    }

    /**
     * Builds three models keyed by suffix. The empty key is the straight belt on conveyor_belt;
     * _left and _right use conveyor_belt_bend with _curve_left and _curve_right top textures; all
     * three share conveyor_side. The bend select maps straight, left and right to exactly these
     * keys, so every state finds a model. Example: belt("conveyor_express", ...) with bend=right
     * uses top hbm:blocks/conveyor_express_curve_right. The block drops the given wand, not
     * itself.
     */
    private static Preset belt(String texture, String wand) {
        return handle -> handle
                .model(d -> d.models(Models.group()
                        .and("", Models.parented("hbm:block/conveyor_belt", Slots.of(
                                "top", B + texture, "side", B + "conveyor_side")))
                        .and("_left", Models.parented("hbm:block/conveyor_belt_bend", Slots.of(
                                "top", B + texture + "_curve_left", "side", B + "conveyor_side")))
                        .and("_right", Models.parented("hbm:block/conveyor_belt_bend", Slots.of(
                                "top", B + texture + "_curve_right", "side", B + "conveyor_side"))))
                        .states(Variants.product(
                                Variants.facing(),
                                Variants.select("bend",
                                        "straight", "", "left", "_left", "right", "_right")))
                        .blockItemDirect())
                .loot(Loot.only(wand))
                .tag(BlockTag.PICKAXE);
    }

    /**
     * Starts a multipart file named after the handle's namespace and path, lets the caller add
     * parts, then registers the result.
     */
    private static Preset multipart(java.util.function.UnaryOperator<States.MultipartFile> parts) {
        return handle -> parts.apply(States.multipart(handle.namespace(), handle.path())).register();
    }

    /**
     * Crane cube models for every input/output direction pair plus the
     * inventory cube, and the state declaration selecting among them.
     */
    static final class CraneModels {

        private CraneModels() {}

        /**
         * Texture paths for one crane: the fixed top and side, the input and output faces with
         * their side variants, and prefix-derived textures for straight and turning paths.
         * turnedTop makes worldCube use turnedTopRotation instead of topRotation.
         */
        private record CraneSkin(String top, String side, String in, String sideIn,
                                 String out, String sideOut,
                                 String directional, String dirUp, String dirDown,
                                 String turnLeft, String turnRight,
                                 String sideLeftTurnUp, String sideRightTurnUp,
                                 String sideLeftTurnDown, String sideRightTurnDown,
                                 String sideUpTurnLeft, String sideUpTurnRight,
                                 String sideDownTurnLeft, String sideDownTurnRight,
                                 boolean turnedTop) {}

        /**
         * Indexed like Minecraft's Direction 3D data values (down 0, up 1, north 2, south 3, west
         * 4, east 5). Opposite pairs therefore differ only in bit 0, and Direction.UP and DOWN
         * values compare directly with these indices.
         */
        private static final String[] DIR = {"down", "up", "north", "south", "west", "east"};

        /** Left-hand side direction for each input/output pair. */
        private static final int[][] ROTATION_MATRIX = {
                {0, 1, 4, 5, 3, 2, 6},
                {0, 1, 5, 4, 2, 3, 6},
                {5, 4, 2, 3, 0, 1, 6},
                {4, 5, 2, 3, 1, 0, 6},
                {2, 3, 1, 0, 4, 5, 6},
                {3, 2, 0, 1, 4, 5, 6},
                {0, 1, 2, 3, 4, 5, 6}
        };

        /**
         * Maps a rotation index 0..3 to the crane_cube_ parent suffix. Index 2 is 270 and index 3
         * is 180, so topRotation returning 3 selects hbm:block/crane_cube_180.
         */
        private static final int[] TOP_ROTATION = {0, 90, 270, 180};

        /**
         * Flips bit 0, pairing 0 with 1, 2 with 3 and 4 with 5 in DIR order.
         */
        private static int opposite(int dir) {
            return dir ^ 1;
        }

        /**
         * Prefix textures map by name: dirUp gets _side_up, dirDown gets _side_down, turnLeft gets
         * _top_left, and each side-turn slot gets its same-named texture. in, sideIn, out and
         * sideOut name the face textures directly.
         */
        static CraneSkin standard(String prefix, String in, String sideIn,
                                  String out, String sideOut) {
            return new CraneSkin(B + "crane_top",
                    B + "crane_side", B + in, B + sideIn, B + out, B + sideOut,
                    B + prefix + "_top", B + prefix + "_side_up", B + prefix + "_side_down",
                    B + prefix + "_top_left", B + prefix + "_top_right",
                    B + prefix + "_side_left_turn_up", B + prefix + "_side_right_turn_up",
                    B + prefix + "_side_left_turn_down", B + prefix + "_side_right_turn_down",
                    B + prefix + "_side_up_turn_left", B + prefix + "_side_up_turn_right",
                    B + prefix + "_side_down_turn_left", B + prefix + "_side_down_turn_right",
                    false);
        }

        /**
         * Same textures as standard, with pairs crossed: dirUp reads _side_down, turnLeft reads
         * _top_right, and the side*Turn* slots swap with the side*_turn_* textures of the other
         * axis. turnedTop is true.
         */
        static CraneSkin reversed(String prefix, String in, String sideIn,
                                  String out, String sideOut) {
            return new CraneSkin(B + "crane_top",
                    B + "crane_side", B + in, B + sideIn, B + out, B + sideOut,
                    B + prefix + "_top", B + prefix + "_side_down", B + prefix + "_side_up",
                    B + prefix + "_top_right", B + prefix + "_top_left",
                    B + prefix + "_side_up_turn_left", B + prefix + "_side_up_turn_right",
                    B + prefix + "_side_down_turn_left", B + prefix + "_side_down_turn_right",
                    B + prefix + "_side_left_turn_up", B + prefix + "_side_right_turn_up",
                    B + prefix + "_side_left_turn_down", B + prefix + "_side_right_turn_down",
                    true);
        }

        /**
         * Wraps the crane declaration below into a Preset for the handle's model step.
         */
        static Preset crane(CraneSkin skin) {
            return handle -> handle.model(d -> crane(d, skin));
        }

        /**
         * Builds 37 models: the inventory cube under the empty key, plus one world cube for each
         * of the 36 input/output pairs, including pairs where input equals output. The select
         * arrays map each direction value to "_" + direction, matching keys built below such as
         * _north_east.
         */
        private static Dejson.Declaration crane(Dejson.Declaration declaration, CraneSkin skin) {
            var group = Models.group().and("", inventoryCube(skin));
            // Each array holds six (state value, suffix) pairs flattened into 12 entries.
            String[] inputValues = new String[12];
            String[] outputValues = new String[12];
            for (int i = 0; i < 6; i++) {
                inputValues[i * 2] = DIR[i];
                inputValues[i * 2 + 1] = "_" + DIR[i];
                outputValues[i * 2] = DIR[i];
                outputValues[i * 2 + 1] = "_" + DIR[i];
            }
            for (int in = 0; in < 6; in++) {
                for (int out = 0; out < 6; out++) {
                    group = group.and("_" + DIR[in] + "_" + DIR[out], worldCube(skin, in, out));
                }
            }
            return declaration
                    .models(group)
                    .states(Variants.product(
                            Variants.select("input", inputValues),
                            Variants.select("output", outputValues)))
                    .blockItemDirect();
        }

        /**
         * The inventory cube uses the unrotated crane_cube_0 parent, with the output texture
         * below, the input texture above and dirUp on all four horizontal faces.
         */
        private static Shape inventoryCube(CraneSkin skin) {
            return Models.parented("hbm:block/crane_cube_0", Slots.of(
                    "down", skin.out(), "up", skin.in())
                    .and("north", skin.dirUp())
                    .and("south", skin.dirUp())
                    .and("west", skin.dirUp())
                    .and("east", skin.dirUp())
                    .and("side", skin.side()));
        }

        /**
         * overridden is true whenever the output is not straight across from the input, including
         * output equal to input. Example: input north (2) and output south (3) is not overridden,
         * leftHand is ROTATION_MATRIX[2][3] = 3, and topRotation(2) = 3 gives crane_cube_180.
         */
        private static Shape worldCube(CraneSkin skin, int in, int out) {
            boolean overridden = out != opposite(in);
            int leftHand = ROTATION_MATRIX[in][out];
            Slots slots = Slots.of("side", skin.side());
            // Each of the six faces gets its own slot from face(), added on top of the default
            // side texture.
            for (int side = 0; side < 6; side++) {
                slots = slots.and(DIR[side], face(skin, in, out, overridden, leftHand, side));
            }
            // Only turnedTop skins let leftHand affect the top rotation.
            int rotation = skin.turnedTop() ? turnedTopRotation(in, out, leftHand) : topRotation(in);
            return Models.parented("hbm:block/crane_cube_" + TOP_ROTATION[rotation], slots);
        }

        /**
         * For the vertical faces, input and output are checked first. After that only the up face
         * gets path textures: directional for a straight path, and turnLeft or turnRight when
         * leftHand is up or down. Everything else falls back to top.
         */
        private static String face(CraneSkin skin, int in, int out,
                                   boolean overridden, int leftHand, int side) {
            if (side == 0 || side == 1) {
                if (side == out) {
                    return skin.out();
                }
                if (side == in) {
                    return skin.in();
                }
                if (side == Direction.UP.get3DDataValue()) {
                    if (!overridden) {
                        return skin.directional();
                    }
                    if (leftHand == Direction.UP.get3DDataValue()) {
                        return skin.turnLeft();
                    }
                    if (leftHand == Direction.DOWN.get3DDataValue()) {
                        return skin.turnRight();
                    }
                }
                return skin.top();
            }
            // For the horizontal faces, input and output textures come first. A turning path then
            // textures the leftHand face and its opposite according to which end is vertical; a
            // straight path textures the other sides only when the output is vertical.
            if (side == out) {
                return skin.sideOut();
            }
            if (side == in) {
                return skin.sideIn();
            }
            // Example: input down (0) and output north (2) is overridden with leftHand
            // ROTATION_MATRIX[0][2] = 4. West then returns sideDownTurnLeft and east returns
            // sideDownTurnRight, and the up face, with leftHand west, falls back to top.
            if (overridden) {
                if (leftHand == side) {
                    if (out == Direction.UP.get3DDataValue()) {
                        return skin.sideLeftTurnUp();
                    }
                    if (out == Direction.DOWN.get3DDataValue()) {
                        return skin.sideRightTurnDown();
                    }
                    if (in == Direction.UP.get3DDataValue()) {
                        return skin.sideUpTurnRight();
                    }
                    if (in == Direction.DOWN.get3DDataValue()) {
                        return skin.sideDownTurnLeft();
                    }
                }
                if (opposite(leftHand) == side) {
                    if (out == Direction.UP.get3DDataValue()) {
                        return skin.sideRightTurnUp();
                    }
                    if (out == Direction.DOWN.get3DDataValue()) {
                        return skin.sideLeftTurnDown();
                    }
                    if (in == Direction.UP.get3DDataValue()) {
                        return skin.sideUpTurnLeft();
                    }
                    if (in == Direction.DOWN.get3DDataValue()) {
                        return skin.sideDownTurnRight();
                    }
                }
            } else {
                // On a straight vertical path, all four horizontal faces show dirUp or dirDown; a
                // straight horizontal path leaves them as side.
                if (out == Direction.UP.get3DDataValue()) {
                    return skin.dirUp();
                }
                if (out == Direction.DOWN.get3DDataValue()) {
                    return skin.dirDown();
                }
            }
            // Reached by horizontal turns, whose leftHand is vertical so neither horizontal check
            // matches, and by any face left unmatched above.
            return skin.side();
        }

        /**
         * The rotation index depends only on the input: south 0, west 1, east 2, north 3 (parents
         * 0, 90, 270, 180). Vertical inputs stay at 0.
         */
        private static int topRotation(int in) {
            return switch (in) {
                case 2 -> 3;
                case 3 -> 0;
                case 4 -> 1;
                case 5 -> 2;
                default -> 0;
            };
        }

        /**
         * A vertical input keeps index 0. A horizontal input picks from one of three tables,
         * depending on whether leftHand is up, down or horizontal. Example: input north (2) and
         * output east (5) give leftHand ROTATION_MATRIX[2][5] = 1 (up), so index 2 and
         * crane_cube_270, where topRotation would give crane_cube_180.
         */
        private static int turnedTopRotation(int in, int out, int leftHand) {
            if (in <= 1) {
                return 0;
            }
            if (leftHand == Direction.UP.get3DDataValue()) {
                return switch (in) {
                    case 2 -> 2;
                    case 3 -> 1;
                    case 4 -> 3;
                    default -> 0;
                };
            }
            if (leftHand == Direction.DOWN.get3DDataValue()) {
                return switch (in) {
                    case 2 -> 1;
                    case 3 -> 2;
                    case 4 -> 0;
                    default -> 3;
                };
            }
            return switch (in) {
                case 2 -> 0;
                case 3 -> 3;
                case 4 -> 2;
                default -> 1;
            };
        }
    }

    /**
     * Calling this forces class initialization, which runs every static initializer above in
     * declaration order.
     */
    public static void init() {}
}
