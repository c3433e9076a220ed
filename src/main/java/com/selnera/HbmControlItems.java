/*
 * Declares the simple items under the hbm namespace and groups them into three public lists. The
 * DeferredRegister holds every entry until register attaches it to an event bus, and only then are
 * the items created. Filled cells and filled particle items are built through remainder, so
 * crafting with one hands back the matching empty container. AMS_CATALYST_BLANK and
 * CATALYTIC_CONVERTER are limited to stacks of one. The lists hold only the deferred holders, so
 * other code can walk a group without naming each item. Each list is an immutable List.of, and
 * each entry in it must be non-null.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmControlItems {
    /**
     * Every entry below is registered with the id hbm:<name>. A name such as circuit.pcb keeps its
     * dots in that id.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    public static final DeferredItem<Item> CRT_DISPLAY = ITEMS.registerSimpleItem("crt_display");
    public static final DeferredItem<Item> CIRCUIT_VACUUM_TUBE = ITEMS.registerSimpleItem("circuit.vacuum_tube");
    public static final DeferredItem<Item> CIRCUIT_NUMITRON = ITEMS.registerSimpleItem("circuit.numitron");
    public static final DeferredItem<Item> CIRCUIT_ANALOG = ITEMS.registerSimpleItem("circuit.analog");
    public static final DeferredItem<Item> CIRCUIT_CAPACITOR = ITEMS.registerSimpleItem("circuit.capacitor");
    public static final DeferredItem<Item> CIRCUIT_PCB = ITEMS.registerSimpleItem("circuit.pcb");
    public static final DeferredItem<Item> WIRE_FINE_LEAD = ITEMS.registerSimpleItem("wire_fine_lead");
    public static final DeferredItem<Item> WIRE_FINE_TUNGSTEN = ITEMS.registerSimpleItem("wire_fine_tungsten");
    public static final DeferredItem<Item> WIRE_FINE_COPPER = ITEMS.registerSimpleItem("wire_fine_copper");
    public static final DeferredItem<Item> WIRE_FINE_ALUMINIUM = ITEMS.registerSimpleItem("wire_fine_aluminium");
    public static final DeferredItem<Item> FUSE = ITEMS.registerSimpleItem("fuse");
    public static final DeferredItem<Item> ASSEMBLY_NUKE = ITEMS.registerSimpleItem("assembly_nuke");
    public static final DeferredItem<Item> PISTON_SELENIUM = ITEMS.registerSimpleItem("piston_selenium");
    /**
     * The properties factory runs when the item is built, so stacksTo(1) caps this item at one per
     * stack.
     */
    public static final DeferredItem<Item> AMS_CATALYST_BLANK = ITEMS.registerItem("ams_catalyst_blank", properties -> new Item(properties.stacksTo(1)));
    public static final DeferredItem<Item> CELL_EMPTY = ITEMS.registerSimpleItem("cell_empty");
    /**
     * Each of these leaves a CELL_EMPTY behind when it is used in a crafting grid.
     */
    public static final DeferredItem<Item> CELL_UF6 = remainder("cell_uf6", CELL_EMPTY);
    public static final DeferredItem<Item> CELL_PUF6 = remainder("cell_puf6", CELL_EMPTY);
    public static final DeferredItem<Item> CELL_DEUTERIUM = remainder("cell_deuterium", CELL_EMPTY);
    public static final DeferredItem<Item> CELL_TRITIUM = remainder("cell_tritium", CELL_EMPTY);
    public static final DeferredItem<Item> CELL_BALEFIRE = remainder("cell_balefire", CELL_EMPTY);
    public static final DeferredItem<Item> DEMON_CORE_CLOSED = ITEMS.registerSimpleItem("demon_core_closed");
    public static final DeferredItem<Item> MOLD_BASE = ITEMS.registerSimpleItem("mold_base");
    public static final DeferredItem<Item> PART_LITHIUM = ITEMS.registerSimpleItem("part_lithium");
    public static final DeferredItem<Item> PART_BERYLLIUM = ITEMS.registerSimpleItem("part_beryllium");
    public static final DeferredItem<Item> PART_CARBON = ITEMS.registerSimpleItem("part_carbon");
    public static final DeferredItem<Item> PART_COPPER = ITEMS.registerSimpleItem("part_copper");
    public static final DeferredItem<Item> PART_PLUTONIUM = ITEMS.registerSimpleItem("part_plutonium");
    public static final DeferredItem<Item> THERMO_ELEMENT = ITEMS.registerSimpleItem("thermo_element");
    public static final DeferredItem<Item> CATALYTIC_CONVERTER = ITEMS.registerItem("catalytic_converter", properties -> new Item(properties.stacksTo(1)));
    public static final DeferredItem<Item> GAS_EMPTY = ITEMS.registerSimpleItem("gas_empty");
    public static final DeferredItem<Item> SYRINGE_EMPTY = ITEMS.registerSimpleItem("syringe_empty");
    public static final DeferredItem<Item> SYRINGE_METAL_EMPTY = ITEMS.registerSimpleItem("syringe_metal_empty");
    public static final DeferredItem<Item> PARTICLE_EMPTY = ITEMS.registerSimpleItem("particle_empty");
    /**
     * Each of these leaves a PARTICLE_EMPTY behind when it is used in a crafting grid.
     */
    public static final DeferredItem<Item> PARTICLE_HYDROGEN = remainder("particle_hydrogen", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_COPPER = remainder("particle_copper", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_LEAD = remainder("particle_lead", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_AMAT = remainder("particle_amat", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_ASCHRAB = remainder("particle_aschrab", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_HIGGS = remainder("particle_higgs", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_MUON = remainder("particle_muon", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_TACHYON = remainder("particle_tachyon", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_STRANGE = remainder("particle_strange", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_DARK = remainder("particle_dark", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_SPARKTICLE = remainder("particle_sparkticle", PARTICLE_EMPTY);
    public static final DeferredItem<Item> PARTICLE_LUTECE = remainder("particle_lutece", PARTICLE_EMPTY);
    /**
     * These three lists are fixed groupings of holders that other code can iterate. An item
     * missing from them is still registered, because registration comes from the calls above and
     * not from these lists.
     */
    public static final List<DeferredItem<Item>> PARTS = List.of(CRT_DISPLAY, CIRCUIT_VACUUM_TUBE, CIRCUIT_NUMITRON, CIRCUIT_ANALOG, CIRCUIT_CAPACITOR, CIRCUIT_PCB, WIRE_FINE_LEAD, WIRE_FINE_TUNGSTEN, WIRE_FINE_COPPER, WIRE_FINE_ALUMINIUM, ASSEMBLY_NUKE);
    public static final List<DeferredItem<Item>> CONTROL = List.of(FUSE, PISTON_SELENIUM, AMS_CATALYST_BLANK, CELL_EMPTY, CELL_UF6, CELL_PUF6, CELL_DEUTERIUM, CELL_TRITIUM, CELL_BALEFIRE, PARTICLE_EMPTY, PARTICLE_HYDROGEN, PARTICLE_COPPER, PARTICLE_LEAD, PARTICLE_AMAT, PARTICLE_ASCHRAB, PARTICLE_HIGGS, PARTICLE_MUON, PARTICLE_TACHYON, PARTICLE_STRANGE, PARTICLE_DARK, PARTICLE_SPARKTICLE, PARTICLE_LUTECE, MOLD_BASE, PART_LITHIUM, PART_BERYLLIUM, PART_CARBON, PART_COPPER, PART_PLUTONIUM, THERMO_ELEMENT, CATALYTIC_CONVERTER, GAS_EMPTY);
    public static final List<DeferredItem<Item>> CONSUMABLES = List.of(SYRINGE_EMPTY, SYRINGE_METAL_EMPTY);

    private HbmControlItems() {
    }

    /**
     * container.get() runs inside the factory while the register builds items in declaration
     * order. The container therefore has to be declared above every item that uses it. If a
     * container were moved below one of its users, get() would fail during registration.
     */
    private static DeferredItem<Item> remainder(String name, DeferredItem<Item> container) {
        return ITEMS.registerItem(name, properties -> new Item(properties.craftRemainder(container.get())));
    }

    /**
     * This must be called with the mod event bus while the mod is being constructed. Before that,
     * none of the holders above can be resolved.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
