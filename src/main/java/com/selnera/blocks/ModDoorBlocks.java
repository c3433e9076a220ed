/*
 * Declares the mod's door blocks and their block items. Each one is registered through REG into
 * the two "hbm" deferred registers, together with its model, blockstate, loot and pickaxe-tag
 * data. Animated doors go through door(), which applies the shared GENERIC_DOOR preset with an
 * empty block model. The blast door and its dummy block are set up by hand. Vanilla-style doors
 * and the steel trapdoor get generated cutout models, which doorStates() and trapdoorStates() map
 * onto block states. All work runs in static initializers, in textual order, when init() first
 * loads the class, so REG and GENERIC_DOOR must stay above their first use and every item field
 * below its block.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockDoorGeneric;
import com.selnera.blocks.machine.BlastDoor;
import com.selnera.blocks.machine.DummyBlockBlast;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.sound.ModDoorSounds;
import com.selnera.tileentity.DoorDecl;

import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Placement;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.BlockSets;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.PushReaction;

public final class ModDoorBlocks {
    private ModDoorBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Built from BLOCKS and ITEMS, so it must stay below them: static fields initialize top to
     * bottom, and a field read before its own initializer has run is still null.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Empty block model for doors that are drawn by their renderer. */
    private static final String EMPTY = "hbm:block/machine_dummy_empty";

    /** Block set types for the mod's doors. */
    public static final class Sets {
        private Sets() {}

        // Metal door that opens with the mod's door sound and closes with the wooden door sound
        public static final BlockSetType MOD_DOOR_TYPE = BlockSets.type("hbm_mod_door",
                SoundType.METAL, ModDoorSounds.OPEN_DOOR_EVENT, ModDoorSounds.OPEN_DOOR_EVENT,
                SoundEvents.WOODEN_DOOR_CLOSE, SoundEvents.WOODEN_DOOR_CLOSE);
    }

    /** Shared model, loot and tag setup for the generic doors. */
    private static final Preset GENERIC_DOOR = Presets.rendered(EMPTY,
            Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true"),
                    Variants.uniform("open", "false", "true")))
            .and(h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE));

    /**
     * Makes every state non-suffocating and non-view-blocking, so an entity inside the block takes
     * no suffocation damage and gets no in-wall overlay. It is applied to the generic doors, the
     * blast door and the dummy block, but not to the vanilla-style doors or the trapdoor.
     */
    private static BlockBehaviour.Properties dummyable(BlockBehaviour.Properties p) {
        return p.isSuffocating((s, w, pos) -> false).isViewBlocking((s, w, pos) -> false);
    }

    /**
     * Same as the five-argument form with blocksRad false.
     */
    private static Registrar.Handle<BlockDoorGeneric> door(String id, Supplier<DoorDecl> decl,
                                                           float hardness, float resistance) {
        return door(id, decl, hardness, resistance, false);
    }

    /**
     * The DoorDecl is read from the supplier only when the block is constructed, not when the
     * field is declared. dynamicShape lets the shape vary with state. GENERIC_DOOR then gives the
     * empty model to all 16 facing × cell × open combinations (4 × 2 × 2), plus self loot and the
     * pickaxe tag.
     */
    private static Registrar.Handle<BlockDoorGeneric> door(String id, Supplier<DoorDecl> decl,
                                                           float hardness, float resistance,
                                                           boolean blocksRad) {
        // With blocksRad true, the registered block is whatever sealsRadiation() returns on the
        // new door; otherwise the plain door is used.
        return REG.block(id,
                p -> blocksRad ? new BlockDoorGeneric(p, decl.get()).sealsRadiation()
                        : new BlockDoorGeneric(p, decl.get()),
                p -> dummyable(p.strength(hardness, resistance).sound(SoundType.METAL)
                        .requiresCorrectToolForDrops().noOcclusion().dynamicShape()))
                .transform(GENERIC_DOOR);
    }

    public static final RegistryObject<BlockDoorGeneric> VAULT_DOOR =
            door("vault_door", () -> DoorDecl.VAULT_DOOR, 10.0F, 600.0F, true);

    /**
     * Set up without door(): it has its own block class and no dynamicShape. Its only two model
     * variants are keyed on axis x and z, and loot and tag are added directly instead of through
     * GENERIC_DOOR.
     */
    public static final RegistryObject<BlastDoor> BLAST_DOOR =
            REG.block("blast_door", BlastDoor::new,
                    p -> dummyable(p.strength(10.0F, 600.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops().noOcclusion()))
                    .transform(Presets.rendered(EMPTY, Variants.uniform("axis", "x", "z")))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Compared with the blast door, it has blast resistance 6000 instead of 600 and no
     * correct-tool requirement. It uses Loot.nothing(), so breaking it drops no item, and its
     * single variant uses the empty model.
     */
    public static final RegistryObject<DummyBlockBlast> DUMMY_BLOCK_BLAST =
            REG.block("dummy_block_blast", DummyBlockBlast::new,
                            p -> dummyable(p.strength(10.0F, 6000.0F)
                                    .sound(SoundType.METAL).noOcclusion()))
                    .transform(Presets.rendered(EMPTY, Variants.simple()))
                    .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * Resistance 450 and no radiation sealing, because it uses the four-argument overload.
     */
    public static final RegistryObject<BlockDoorGeneric> SLIDING_BLAST_DOOR =
            door("sliding_blast_door", () -> DoorDecl.SLIDE_DOOR, 10.0F, 450.0F);

    public static final RegistryObject<BlockDoorGeneric> FIRE_DOOR =
            door("fire_door", () -> DoorDecl.FIRE_DOOR, 10.0F, 600.0F, true);

    /**
     * Gets the GENERIC_DOOR setup from door() first; the sprite preset is then applied on top of
     * it.
     */
    public static final RegistryObject<BlockDoorGeneric> TRANSITION_SEAL =
            door("transition_seal", () -> DoorDecl.TRANSITION_SEAL, 10.0F, 600.0F, true)
                    .transform(Presets.sprite("hbm:blocks/transition_seal"));

    public static final RegistryObject<BlockDoorGeneric> SILO_HATCH =
            door("silo_hatch", () -> DoorDecl.SILO_HATCH, 10.0F, 60.0F);

    public static final RegistryObject<BlockDoorGeneric> SILO_HATCH_LARGE =
            door("silo_hatch_large", () -> DoorDecl.SILO_HATCH_LARGE, 10.0F, 60.0F);

    /**
     * Toughest door here: hardness 20 and blast resistance 1200, twice the 600 used by most of the
     * other generic doors.
     */
    public static final RegistryObject<BlockDoorGeneric> SECURE_ACCESS_DOOR =
            door("secure_access_door", () -> DoorDecl.SECURE_ACCESS_DOOR, 20.0F, 1200.0F, true);

    public static final RegistryObject<BlockDoorGeneric> LARGE_VEHICLE_DOOR =
            door("large_vehicle_door", () -> DoorDecl.LARGE_VEHICLE_DOOR, 10.0F, 600.0F, true);

    public static final RegistryObject<BlockDoorGeneric> QE_CONTAINMENT =
            door("qe_containment", () -> DoorDecl.QE_CONTAINMENT, 10.0F, 600.0F, true);

    public static final RegistryObject<BlockDoorGeneric> QE_SLIDING_DOOR =
            door("qe_sliding_door", () -> DoorDecl.QE_SLIDING, 10.0F, 600.0F);

    public static final RegistryObject<BlockDoorGeneric> ROUND_AIRLOCK_DOOR =
            door("round_airlock_door", () -> DoorDecl.ROUND_AIRLOCK_DOOR, 10.0F, 600.0F, true);

    public static final RegistryObject<BlockDoorGeneric> SLIDING_SEAL_DOOR =
            door("sliding_seal_door", () -> DoorDecl.SLIDING_SEAL_DOOR, 10.0F, 600.0F);

    /**
     * Water and cargo doors are the weakest generic doors, with hardness 5 and resistance 30.
     */
    public static final RegistryObject<BlockDoorGeneric> WATER_DOOR =
            door("water_door", () -> DoorDecl.WATER_DOOR, 5.0F, 30.0F);

    public static final RegistryObject<BlockDoorGeneric> CARGO_DOOR =
            door("cargo_door", () -> DoorDecl.CARGO_DOOR, 5.0F, 30.0F);

    // Vanilla-style door blocks with cutout models
    private static Registrar.Handle<DoorBlock> modDoor(String id, float hardness, float resistance) {
        // Texture paths come from the id: for example, "door_metal" gives
        // "hbm:blocks/door_metal_lower" and "hbm:blocks/door_metal_upper". Every generated model
        // gets both, in the "bottom" and "top" slots.
        String bot = "hbm:blocks/" + id + "_lower";
        String top = "hbm:blocks/" + id + "_upper";

        // one cutout model per half, hinge side and open state
        Models.Group models = Models.group();
        // Two halves × two hinges × closed/open give eight models. For example, "top", "right" and
        // "_open" give "_top_right_open", parented to "minecraft:block/door_top_right_open";
        // doorStates() refers to models by these suffixes.
        for (String half : new String[]{"bottom", "top"})
            for (String hinge : new String[]{"left", "right"})
                for (String open : new String[]{"", "_open"}) {
                    String suffix = "_" + half + "_" + hinge + open;
                    // The group returned by and() is reassigned on each pass so that it gathers
                    // all eight models.
                    models = models.and(suffix, Models.renderType("minecraft:cutout",
                            Models.parented("minecraft:block/door" + suffix,
                                    Slots.of("bottom", bot, "top", top))));
                }
        // models is reassigned in the loop and so cannot be captured by the lambda below; this
        // effectively final copy can.
        Models.Group doorModels = models;

        // MOD_DOOR_TYPE supplies the open and close sounds. PushReaction.DESTROY makes a piston
        // break the door instead of moving it. Loot comes only from the lower half, so breaking a
        // two-block door yields one item, not two.
        return REG.block(id,
                p -> BlockSets.door(Sets.MOD_DOOR_TYPE, p),
                p -> p.requiresCorrectToolForDrops().strength(hardness, resistance)
                        .sound(SoundType.METAL).noOcclusion().pushReaction(PushReaction.DESTROY))
                .model(d -> d.models(doorModels).states(doorStates())
                        .item(Models.generated("hbm:items/" + id)))
                .loot(Loot.selfWhen("half", "lower")).tag(BlockTag.PICKAXE);
    }

    public static final RegistryObject<DoorBlock> DOOR_METAL = modDoor("door_metal", 5.0F, 3.0F);
    public static final RegistryObject<DoorBlock> DOOR_OFFICE = modDoor("door_office", 10.0F, 6.0F);
    public static final RegistryObject<DoorBlock> DOOR_BUNKER = modDoor("door_bunker", 10.0F, 60.0F);
    public static final RegistryObject<DoorBlock> DOOR_RED = modDoor("door_red", 10.0F, 60.0F);

    /**
     * Three cutout models from the vanilla trapdoor templates, all using the one steel texture.
     * The item reuses the bottom model, and trapdoorStates() picks a model for each half and open
     * state.
     */
    public static final RegistryObject<TrapDoorBlock> TRAPDOOR_STEEL =
            REG.block("trapdoor_steel", p -> BlockSets.trapdoor(Sets.MOD_DOOR_TYPE, p),
                            p -> p.requiresCorrectToolForDrops().strength(3.0F, 4.8F)
                                    .sound(SoundType.METAL).noOcclusion())
                    .model(d -> d
                            .models(Models.group()
                                    .and("_bottom", Models.renderType("minecraft:cutout",
                                            Models.parented("minecraft:block/template_trapdoor_bottom",
                                                    Slots.of("texture", "hbm:blocks/trapdoor_steel"))))
                                    .and("_top", Models.renderType("minecraft:cutout",
                                            Models.parented("minecraft:block/template_trapdoor_top",
                                                    Slots.of("texture", "hbm:blocks/trapdoor_steel"))))
                                    .and("_open", Models.renderType("minecraft:cutout",
                                            Models.parented("minecraft:block/template_trapdoor_open",
                                                    Slots.of("texture", "hbm:blocks/trapdoor_steel")))))
                            .states(trapdoorStates())
                            .item(Models.blockItem("hbm:block/trapdoor_steel_bottom")))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    // Block items
    private static RegistryObject<BlockItem> item(HbmTab tab, String path,
                                                  RegistryObject<? extends net.minecraft.world.level.block.Block> block) {
        // Registers the default BlockItem for the block and places it in the given tab.
        return REG.blockItem(block).tab(tab);
    }
    /**
     * Same, but the item properties pass through the given function first, for example p ->
     * p.stacksTo(1).
     */
    private static RegistryObject<BlockItem> item(HbmTab tab, String path,
                                                  RegistryObject<? extends net.minecraft.world.level.block.Block> block,
                                                  java.util.function.Function<net.minecraft.world.item.Item.Properties,
                                                          net.minecraft.world.item.Item.Properties> props) {
        return REG.blockItem(block, props::apply).tab(tab);
    }
    /**
     * Item fields sit below all block fields, so each block RegistryObject they read is already
     * assigned.
     */
    public static final RegistryObject<BlockItem> VAULT_DOOR_ITEM = item(HbmTab.MACHINES, "vault_door", VAULT_DOOR);
    public static final RegistryObject<BlockItem> BLAST_DOOR_ITEM = item(HbmTab.MACHINES, "blast_door", BLAST_DOOR);
    public static final RegistryObject<BlockItem> SLIDING_BLAST_DOOR_ITEM = item(HbmTab.MACHINES, "sliding_blast_door", SLIDING_BLAST_DOOR);
    public static final RegistryObject<BlockItem> FIRE_DOOR_ITEM = item(HbmTab.MACHINES, "fire_door", FIRE_DOOR);
    public static final RegistryObject<BlockItem> TRANSITION_SEAL_ITEM = item(HbmTab.MACHINES, "transition_seal", TRANSITION_SEAL);
    public static final RegistryObject<BlockItem> SILO_HATCH_ITEM = item(HbmTab.MACHINES, "silo_hatch", SILO_HATCH);
    public static final RegistryObject<BlockItem> SILO_HATCH_LARGE_ITEM = item(HbmTab.MACHINES, "silo_hatch_large", SILO_HATCH_LARGE);
    public static final RegistryObject<BlockItem> SECURE_ACCESS_DOOR_ITEM = item(HbmTab.MACHINES, "secure_access_door", SECURE_ACCESS_DOOR);
    public static final RegistryObject<BlockItem> LARGE_VEHICLE_DOOR_ITEM = item(HbmTab.MACHINES, "large_vehicle_door", LARGE_VEHICLE_DOOR);
    public static final RegistryObject<BlockItem> QE_CONTAINMENT_ITEM = item(HbmTab.MACHINES, "qe_containment", QE_CONTAINMENT);
    public static final RegistryObject<BlockItem> QE_SLIDING_DOOR_ITEM = item(HbmTab.MACHINES, "qe_sliding_door", QE_SLIDING_DOOR);
    public static final RegistryObject<BlockItem> ROUND_AIRLOCK_DOOR_ITEM = item(HbmTab.MACHINES, "round_airlock_door", ROUND_AIRLOCK_DOOR);
    public static final RegistryObject<BlockItem> SLIDING_SEAL_DOOR_ITEM = item(HbmTab.MACHINES, "sliding_seal_door", SLIDING_SEAL_DOOR);
    public static final RegistryObject<BlockItem> WATER_DOOR_ITEM = item(HbmTab.MACHINES, "water_door", WATER_DOOR);
    public static final RegistryObject<BlockItem> CARGO_DOOR_ITEM = item(HbmTab.MACHINES, "cargo_door", CARGO_DOOR);
    /**
     * Vanilla-style door items stack to one; the trapdoor item keeps the default stack size.
     */
    public static final RegistryObject<BlockItem> DOOR_METAL_ITEM = item(HbmTab.BLOCKS, "door_metal", DOOR_METAL, p -> p.stacksTo(1));
    public static final RegistryObject<BlockItem> DOOR_OFFICE_ITEM = item(HbmTab.BLOCKS, "door_office", DOOR_OFFICE, p -> p.stacksTo(1));
    public static final RegistryObject<BlockItem> DOOR_BUNKER_ITEM = item(HbmTab.BLOCKS, "door_bunker", DOOR_BUNKER, p -> p.stacksTo(1));
    public static final RegistryObject<BlockItem> DOOR_RED_ITEM = REG.blockItem(DOOR_RED, p -> p.stacksTo(1));
    public static final RegistryObject<BlockItem> TRAPDOOR_STEEL_ITEM = item(HbmTab.BLOCKS, "trapdoor_steel", TRAPDOOR_STEEL);

    /**
     * Blockstate variants for the doors: open left-hinged doors turn a further
     * 90 degrees, open right-hinged doors 270 degrees.
     */
    private static Dispatch doorStates() {
        // Keys are full state strings built by key(), kept in insertion order. The facing order
        // east, south, west, north gives closed rotations 0, 90, 180, 270. 4 facings × 2 halves ×
        // 4 hinge/open cases make 32 entries.
        Map<String, List<Placement>> v = new LinkedHashMap<>();
        String[] facings = {"east", "south", "west", "north"};
        for (int i = 0; i < facings.length; i++) {
            String f = facings[i];
            int closed = i * 90;
            for (String half : new String[]{"lower", "upper"}) {
                // Blockstate halves lower and upper map to the model suffixes _bottom and _top
                // generated in modDoor().
                String h = half.equals("lower") ? "_bottom" : "_top";
                v.put(key(f, half, "left", "false"), List.of(new Placement(h + "_left", 0, closed, false)));
                // Open left adds 90 and open right adds 270, wrapped by % 360 so the rotation
                // stays within 0 to 270. For example, south (closed 90) gives 180 for left-open
                // and (90 + 270) % 360 = 0 for right-open.
                v.put(key(f, half, "left", "true"), List.of(new Placement(h + "_left_open", 0, (closed + 90) % 360, false)));
                v.put(key(f, half, "right", "false"), List.of(new Placement(h + "_right", 0, closed, false)));
                v.put(key(f, half, "right", "true"), List.of(new Placement(h + "_right_open", 0, (closed + 270) % 360, false)));
            }
        }
        // Property order matches the order in which key() writes them.
        Set<String> props = new LinkedHashSet<>(List.of("facing", "half", "hinge", "open"));
        return Variants.of(props, v);
    }

    private static String key(String facing, String half, String hinge, String open) {
        return "facing=" + facing + ",half=" + half + ",hinge=" + hinge + ",open=" + open;
    }

    /**
     * Blockstate variants for the trapdoor; an open top-half trapdoor uses the
     * open model flipped over.
     */
    private static Dispatch trapdoorStates() {
        // North, east, south, west give y rotations 0, 90, 180, 270; four entries per facing make
        // 16.
        Map<String, List<Placement>> v = new LinkedHashMap<>();
        String[] facings = {"north", "east", "south", "west"};
        for (int i = 0; i < facings.length; i++) {
            String f = facings[i];
            int y = i * 90;
            v.put("facing=" + f + ",half=bottom,open=false", List.of(new Placement("_bottom", 0, y, false)));
            v.put("facing=" + f + ",half=top,open=false", List.of(new Placement("_top", 0, y, false)));
            v.put("facing=" + f + ",half=bottom,open=true", List.of(new Placement("_open", 0, y, false)));
            // An open top-half trapdoor reuses the open model flipped with x = 180 and turned a
            // further 180 about y; for example, east (90) becomes 270.
            v.put("facing=" + f + ",half=top,open=true", List.of(new Placement("_open", 180, (y + 180) % 360, false)));
        }
        Set<String> props = new LinkedHashSet<>(List.of("facing", "half", "open"));
        return Variants.of(props, v);
    }

    /**
     * Calling it forces class initialization, which runs every registration above.
     * ModDoorContent.init() calls it after ModDoorSounds.init() and before
     * ModDoorBlockEntities.init().
     */
    public static void init() { /* loads the class; registrations run at class init */ }
}
