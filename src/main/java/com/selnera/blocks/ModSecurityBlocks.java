/*
 * Registers the security blocks and their block items into two "hbm" deferred registers through
 * one shared Reg. Each block chain sets its properties, model preset, self or silk-touch loot and
 * tool tag, and three blocks also attach a multipart blockstate through andThen. Java runs these
 * static fields in textual order, so REG must come first, the blocks next and the items last,
 * because item() and BARBED_WIRES read block handles that are still null until their own field has
 * run. Calling init() loads the class and triggers all of it.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BarbedWire;
import com.selnera.blocks.generic.BlockBarrier;
import com.selnera.blocks.generic.BlockMetalFence;
import com.selnera.blocks.generic.Spikes;
import com.selnera.blocks.machine.MachineKeyForge;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.States;
import dev.golem.core.dejson.Variant;
import dev.golem.core.dejson.Variants;
import dev.golem.core.dejson.When;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/**
 * Registry declaration of the security block group: barbed wires, spikes, barricade, metal fences,
 * wood barrier and the key forge, plus their block items and multipart blockstates.
 */
public final class ModSecurityBlocks {

    private ModSecurityBlocks() {}

    /**
     * Both registers use the "hbm" namespace, and they must be declared above REG because a static
     * field cannot read a later one that has not been set yet.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Every block and item below goes through REG, and so does each wire() call, so this line has
     * to stay above the first field that uses it.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // Barbed wire ---------------------------------------------------------------------------
    public static final RegistryObject<BarbedWire> barbed_wire = wire(BarbedWire.Kind.PLAIN);
    /**
     * Each wire field differs only by its Kind; wire() derives the id, the block and the
     * blockstate from that Kind.
     */
    public static final RegistryObject<BarbedWire> barbed_wire_fire = wire(BarbedWire.Kind.FIRE);
    public static final RegistryObject<BarbedWire> barbed_wire_poison = wire(BarbedWire.Kind.POISON);
    public static final RegistryObject<BarbedWire> barbed_wire_acid = wire(BarbedWire.Kind.ACID);
    public static final RegistryObject<BarbedWire> barbed_wire_wither = wire(BarbedWire.Kind.WITHER);
    public static final RegistryObject<BarbedWire> barbed_wire_ultradeath = wire(BarbedWire.Kind.ULTRADEATH);
    /**
     * Holds the same six handles as the fields above, in the same order; List.of rejects null
     * elements, so a wire field moved below this line would make class loading fail.
     */
    public static final List<RegistryObject<BarbedWire>> BARBED_WIRES = List.of(
            barbed_wire, barbed_wire_fire, barbed_wire_poison, barbed_wire_acid, barbed_wire_wither, barbed_wire_ultradeath);

    // Spikes --------------------------------------------------------------------------------
    public static final RegistryObject<Spikes> spikes = REG.block("spikes", Spikes::new,
            p -> p.strength(2.5F, 3.0F).noOcclusion().requiresCorrectToolForDrops())
            .transform(Presets.rendered(Variants.simple()))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // Barricade -----------------------------------------------------------------------------
    public static final RegistryObject<Block> barricade = REG.block("barricade", Block::new,
            p -> p.strength(1F, 1.5F).sound(SoundType.SAND))
            .transform(Presets.cubeAll())
            .loot(Loot.silkTouchOnly())
            .tag(BlockTag.SHOVEL);

    // Fence ---------------------------------------------------------------------------------
    public static final RegistryObject<BlockMetalFence> fence_metal = REG.block("fence_metal",
            p -> new BlockMetalFence(p, false),
            p -> p.strength(15F, 0.15F).noOcclusion().requiresCorrectToolForDrops())
            .transform(Presets.sprite("hbm:blocks/fence_metal"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .andThen(handle -> fenceMetalStates());
    /**
     * Same properties, loot and tag as fence_metal, but the block gets true instead of false, its
     * own sprite, and a blockstate that always draws the post.
     */
    public static final RegistryObject<BlockMetalFence> fence_metal_post = REG.block("fence_metal_post",
            p -> new BlockMetalFence(p, true),
            p -> p.strength(15F, 0.15F).noOcclusion().requiresCorrectToolForDrops())
            .transform(Presets.sprite("hbm:blocks/fence_metal_post"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE)
            .andThen(handle -> fenceMetalPostStates());

    // Wood barrier --------------------------------------------------------------------------
    // The inventory icon uses a dedicated block model instead of the multipart state.
    public static final RegistryObject<BlockBarrier> wood_barrier = REG.block("wood_barrier", BlockBarrier::new,
            p -> p.strength(5.0F, 9.0F).sound(SoundType.WOOD).noOcclusion())
            .icon(d -> d.models(Models.blockItem("hbm:block/wood_barrier_inventory")))
            .loot(Loot.self())
            .tag(BlockTag.AXE)
            .andThen(handle -> woodBarrierStates());

    // Key forge -----------------------------------------------------------------------------
    public static final RegistryObject<MachineKeyForge> machine_keyforge = REG.block("machine_keyforge", MachineKeyForge::new,
            p -> p.strength(5.0F, 6.0F).requiresCorrectToolForDrops())
            .transform(Presets.cubeBottomTop("hbm:blocks/machine_keyforge_bottom",
                    "hbm:blocks/machine_keyforge_side", "hbm:blocks/machine_keyforge_top"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // Items ---------------------------------------------------------------------------------
    public static final RegistryObject<BlockItem> barbed_wire_item = item("barbed_wire", barbed_wire, HbmTab.BLOCKS);
    /**
     * The item fields must stay below every block field, since item() reads the block handle and
     * gets null for a field that has not run yet.
     */
    public static final RegistryObject<BlockItem> barbed_wire_fire_item = item("barbed_wire_fire", barbed_wire_fire, HbmTab.BLOCKS);
    public static final RegistryObject<BlockItem> barbed_wire_poison_item = item("barbed_wire_poison", barbed_wire_poison, HbmTab.BLOCKS);
    public static final RegistryObject<BlockItem> barbed_wire_acid_item = item("barbed_wire_acid", barbed_wire_acid, HbmTab.BLOCKS);
    public static final RegistryObject<BlockItem> barbed_wire_wither_item = item("barbed_wire_wither", barbed_wire_wither, HbmTab.BLOCKS);
    public static final RegistryObject<BlockItem> barbed_wire_ultradeath_item = item("barbed_wire_ultradeath", barbed_wire_ultradeath, HbmTab.BLOCKS);
    public static final RegistryObject<BlockItem> spikes_item = item("spikes", spikes, HbmTab.BLOCKS);
    // The barricade item is in no creative tab.
    public static final RegistryObject<BlockItem> barricade_item = item("barricade", barricade, null);
    /**
     * The two metal fence items go in the MACHINES tab, not BLOCKS like the wires and spikes.
     */
    public static final RegistryObject<BlockItem> fence_metal_item = item("fence_metal", fence_metal, HbmTab.MACHINES);
    public static final RegistryObject<BlockItem> fence_metal_post_item = item("fence_metal_post", fence_metal_post, HbmTab.MACHINES);
    public static final RegistryObject<BlockItem> wood_barrier_item = item("wood_barrier", wood_barrier, HbmTab.BLOCKS);
    /**
     * The key forge item goes in the CONSUMABLES tab.
     */
    public static final RegistryObject<BlockItem> machine_keyforge_item = item("machine_keyforge", machine_keyforge, HbmTab.CONSUMABLES);

    /**
     * Builds one barbed wire from its Kind: the Kind is passed into the block, and the blockstate
     * is keyed on the four horizontal facing values; like the other metal blocks it needs the
     * right tool to drop, drops itself and is tagged for pickaxes.
     */
    private static RegistryObject<BarbedWire> wire(BarbedWire.Kind kind) {
        // The registry id is kind.texture, so each Kind needs a distinct texture string or two
        // wires would register under the same id.
        return REG.block(kind.texture, p -> new BarbedWire(p, kind),
                p -> p.strength(5F, 6.0F).noOcclusion().requiresCorrectToolForDrops())
                .transform(Presets.rendered(Variants.uniform("facing", "north", "east", "south", "west")))
                .loot(Loot.self())
                .tag(BlockTag.PICKAXE);
    }

    /**
     * The id argument does not reach the registration shown here; the item comes only from the
     * block handle and Compat::blockDescription.
     */
    private static RegistryObject<BlockItem> item(String id, RegistryObject<? extends Block> block, HbmTab tab) {
        // A null tab leaves the item out of every creative tab.
        Registrar.Handle<BlockItem> item = REG.blockItem(block, Compat::blockDescription);
        if (tab != null) {
            item.tab(tab);
        }
        // The handle is returned as the declared RegistryObject type, so callers get the same
        // object whether or not a tab was set.
        return item;
    }

    /**
     * The names passed to States.multipart must match the block's id by hand, because andThen
     * ignores the handle. The four side parts are the same side model turned by 0, 90, 180 and 270
     * for north, east, south and west, so any set of connections draws one side per true
     * direction. The post part lists ten of the sixteen combinations. For example, north true with
     * the rest false matches the first entry and draws the post plus the north side, while north
     * and south true with west and east false is not listed and draws just those two sides.
     */
    private static void fenceMetalStates() {
        // The post shows on a lone half-connection on one axis while the other axis is empty or
        // full, with no connections, or with all four; a straight north-south or east-west pair,
        // or a plain corner, shows only the sides.
        States.multipart("hbm", "fence_metal")
                .part(When.or(When.of("north", "true", "south", "false", "west", "false", "east", "false"),
                        When.of("north", "true", "south", "false", "west", "true", "east", "true"),
                        When.of("north", "false", "south", "true", "west", "false", "east", "false"),
                        When.of("north", "false", "south", "true", "west", "true", "east", "true"),
                        When.of("north", "false", "south", "false", "west", "true", "east", "false"),
                        When.of("north", "true", "south", "true", "west", "true", "east", "false"),
                        When.of("north", "false", "south", "false", "west", "false", "east", "true"),
                        When.of("north", "true", "south", "true", "west", "false", "east", "true"),
                        When.of("north", "false", "south", "false", "west", "false", "east", "false"),
                        When.of("north", "true", "south", "true", "west", "true", "east", "true")),
                        new Variant("hbm:block/fence_metal_post"))
                .part(When.of("north", "true"), new Variant("hbm:block/fence_metal_side", 0, 0, true))
                .part(When.of("east", "true"), new Variant("hbm:block/fence_metal_side", 0, 90, true))
                .part(When.of("south", "true"), new Variant("hbm:block/fence_metal_side", 0, 180, true))
                .part(When.of("west", "true"), new Variant("hbm:block/fence_metal_side", 0, 270, true))
                .register();
    }

    /**
     * Unlike fence_metal, the post part has no condition, so the post shows in every state, with
     * the same four rotated sides added on top.
     */
    private static void fenceMetalPostStates() {
        States.multipart("hbm", "fence_metal_post")
                .part(new Variant("hbm:block/fence_metal_post"))
                .part(When.of("north", "true"), new Variant("hbm:block/fence_metal_side", 0, 0, true))
                .part(When.of("east", "true"), new Variant("hbm:block/fence_metal_side", 0, 90, true))
                .part(When.of("south", "true"), new Variant("hbm:block/fence_metal_side", 0, 180, true))
                .part(When.of("west", "true"), new Variant("hbm:block/fence_metal_side", 0, 270, true))
                .register();
    }

    /**
     * Each true direction adds its post and rail, plus a cap toward each side neighbour whose
     * connection is false; up adds the top. Example: west and south true, north and east false
     * gives the west post, rail and north cap, and the south post, rail and east cap; the south
     * west cap is left out because west is true.
     */
    private static void woodBarrierStates() {
        // The name must match the "wood_barrier" registration id by hand.
        States.multipart("hbm", "wood_barrier")
                .part(When.of("west", "true"), new Variant("hbm:block/wood_barrier_west_post"))
                .part(When.of("west", "true"), new Variant("hbm:block/wood_barrier_west_rail"))
                .part(When.of("west", "true", "north", "false"), new Variant("hbm:block/wood_barrier_west_cap_north"))
                .part(When.of("west", "true", "south", "false"), new Variant("hbm:block/wood_barrier_west_cap_south"))
                .part(When.of("east", "true"), new Variant("hbm:block/wood_barrier_east_post"))
                .part(When.of("east", "true"), new Variant("hbm:block/wood_barrier_east_rail"))
                .part(When.of("east", "true", "north", "false"), new Variant("hbm:block/wood_barrier_east_cap_north"))
                .part(When.of("east", "true", "south", "false"), new Variant("hbm:block/wood_barrier_east_cap_south"))
                .part(When.of("north", "true"), new Variant("hbm:block/wood_barrier_north_post"))
                .part(When.of("north", "true"), new Variant("hbm:block/wood_barrier_north_rail"))
                .part(When.of("north", "true", "west", "false"), new Variant("hbm:block/wood_barrier_north_cap_west"))
                .part(When.of("north", "true", "east", "false"), new Variant("hbm:block/wood_barrier_north_cap_east"))
                .part(When.of("south", "true"), new Variant("hbm:block/wood_barrier_south_post"))
                .part(When.of("south", "true"), new Variant("hbm:block/wood_barrier_south_rail"))
                .part(When.of("south", "true", "west", "false"), new Variant("hbm:block/wood_barrier_south_cap_west"))
                .part(When.of("south", "true", "east", "false"), new Variant("hbm:block/wood_barrier_south_cap_east"))
                .part(When.of("up", "true"), new Variant("hbm:block/wood_barrier_top"))
                .register();
    }

    /** Loads the class so the static registrations above run. */
    public static void init() {
    }
}
