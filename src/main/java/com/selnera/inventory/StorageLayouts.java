/*
 * Builds three immutable lookup tables when the class is initialized, all from one declaration
 * pass. Each table is keyed by a fully qualified class name, and a few also carry block type ids.
 * DECLARATIONS maps every name to Metadata combining admission mode, loader, host kind, optional
 * packed save fields and optional weaving layout. TARGETS and BLOCK_TYPES are then derived from
 * DECLARATIONS, so they depend on it being filled first. Small factory helpers supply the fixed
 * parts of Metadata and Layout for recurring combinations.
 */
package com.selnera.inventory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** Storage metadata used by weaving, admission, and packing. */
public final class StorageLayouts {
	/**
	 * Shared package prefix for the game's block entity classes, concatenated into most of the
	 * constants below.
	 */
	private static final String BE = "net.minecraft.world.level.block.entity.";
	public static final String BASE = BE + "BaseContainerBlockEntity";
	public static final String CHEST = BE + "ChestBlockEntity", BARREL = BE + "BarrelBlockEntity";
	public static final String HOPPER = BE + "HopperBlockEntity", DISPENSER = BE + "DispenserBlockEntity";
	public static final String SHULKER = BE + "ShulkerBoxBlockEntity", BREWING = BE + "BrewingStandBlockEntity";
	public static final String CRAFTER = BE + "CrafterBlockEntity", FURNACE = BE + "AbstractFurnaceBlockEntity";
	public static final String CAMPFIRE = BE + "CampfireBlockEntity", SHELF = BE + "ShelfBlockEntity";
	public static final String BOOKSHELF = BE + "ChiseledBookShelfBlockEntity", LECTERN = BE + "LecternBlockEntity";
	/**
	 * The "$1" suffix is the JVM binary name of the first anonymous class nested in
	 * LecternBlockEntity; REBORN_TRANSFER uses the same form.
	 */
	public static final String LECTERN_MENU = BE + "LecternBlockEntity$1", BRUSHABLE = BE + "BrushableBlockEntity";
	public static final String JUKEBOX = BE + "JukeboxBlockEntity", POT = BE + "DecoratedPotBlockEntity";
	public static final String VAULT = BE + "vault.VaultBlockEntity", CRAFTING = "net.minecraft.world.inventory.TransientCraftingContainer";
	public static final String TOM_MATRIX = "com.tom.storagemod.util.CraftingMatrix";
	public static final String COMPACT = "com.witchica.compactstorage.block.entity.base.BaseCompactStorageBlockEntity";
	public static final String DRUM = "com.witchica.compactstorage.block.entity.base.BaseItemDrumBlockEntity";
	public static final String REBORN_INVENTORY = "reborncore.api.items.InventoryBase";
	public static final String REBORN_BULK = "techreborn.blockentity.storage.item.StorageUnitBaseBlockEntity";
	public static final String REBORN_TRANSFER = REBORN_BULK + "$1";
	public static final String STACK_HANDLER = "net.neoforged.neoforge.transfer.StacksResourceHandler";
	public static final String ITEM_HANDLER = "net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler";
	public static final String UPGRADES = "net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler";
	public static final String SOPH_STORAGE = "net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity";
	public static final String SOPH_BACKPACK = "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity";
	public static final String SOPH_INVENTORY_DATA = "net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents$InventoryData";
	public static final String SOPH_UPGRADE_DATA = "net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents$UpgradeData";
	public static final String DRAWER = "com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.StandardDrawerGroup$DrawerData";
	public static final String AE_INVENTORY = "appeng.util.inv.AppEngInternalInventory", AE_CELL_INVENTORY = "appeng.blockentity.inventory.AppEngCellInventory";
	public static final String AE_COMBINED = "appeng.util.inv.CombinedInternalInventory", AE_ITEM_GEN = "appeng.debug.ItemGenBlockEntity";
	public static final String AE_GENERIC = "appeng.helpers.externalstorage.GenericStackInv";
	public static final String AE_RETURN = "appeng.helpers.patternprovider.PatternProviderReturnInventory";
	public static final String AE_PATTERN = "appeng.helpers.patternprovider.PatternProviderLogic", AE_CABLE_BUS = "appeng.parts.CableBusContainer";
	public static final String AE_CPU_LOGIC = "appeng.crafting.execution.CraftingCpuLogic", AE_CPU_BLOCK = "appeng.blockentity.crafting.CraftingBlockEntity";

	/**
	 * In the declarations, LIST, CHILDREN, STACK, ARRAY and INTERIOR sources always name a field,
	 * while METHODS, DECLARED and KEYED sources leave field null.
	 */
	public enum Kind { METHODS, LIST, STACK, DECLARED, ARRAY, CHILDREN, KEYED, INTERIOR }
	public enum Owner { SELF, EXTERNAL, MENU }
	public enum Publish { NONE, CONTAINER, BOOKSHELF, LECTERN, JUKEBOX }
	public enum Event { LIST, ROOT, OWNER }

	/**
	 * fieldOwner is set only for ITEM_HANDLER, which points it at STACK_HANDLER; containerCommit
	 * is true only for TOM_MATRIX.
	 */
	public record Source(Kind kind, String field, String fieldOwner, Owner owner, Publish publish, boolean containerCommit) {}
	/**
	 * The shorter constructors default nullableOld and array to false, and array() sets only
	 * array; nullableOld is true only in the shared Reborn bulk write.
	 */
	public record Write(String owner, String field, boolean nullableOld, boolean array) {
		public Write(String owner, String field) { this(owner, field, false, false); }
		public Write(String owner, String field, boolean nullableOld) { this(owner, field, nullableOld, false); }
		public static Write array(String owner, String field) { return new Write(owner, field, false, true); }
	}
	/**
	 * The two-argument form leaves ownerGetter null; only the cable bus OWNER hooks supply one
	 * ("getBlockEntity").
	 */
	public record Hook(String method, Event event, String ownerGetter) { public Hook(String method, Event event) { this(method, event, null); } }
	/**
	 * descriptor is a JVM method descriptor for the getter's return type; refresh is true only for
	 * the drum.
	 */
	public record Root(String getter, String descriptor, boolean refresh) {}
	/**
	 * source and root may be null, but every declaration passes lists for writes and hooks, using
	 * an empty list rather than null.
	 */
	public record Layout(Source source, List<Write> writes, List<Hook> hooks, Root root) {}

	public enum Admission { NONE, EXACT, FAMILY }
	public enum Loader { COMMON, NEOFORGE }
	public enum Host { NONE, EMPTY, CABLE, INTERFACE, PATTERN, WORKBENCH, CPU, CHILDREN, STANDARD, STANDARD_UPGRADES, TERMINAL, CRAFTING, ENCODING, UPGRADES }
	public enum Format { INV_MAP, ITEM_LIST, KEY_LIST, KEY_MAP }
	/**
	 * capacity is Integer.MAX_VALUE for the KEY_MAP fields; firstSlot is nonzero only for the
	 * condenser, which starts at 1.
	 */
	public record Field(String name, Format format, int capacity, int firstSlot) {}
	/**
	 * coreOnly is true for both CPU declarations, set explicitly for the crafting block and
	 * through host == Host.CPU for the monitor.
	 */
	public record Packed(List<String> typeIds, List<Field> fields, boolean coreOnly) {}
	/**
	 * packed is only ever filled by the ae helpers; weaving is null for every part, for ae(host),
	 * for the typed ae overload and for nativeOwner(null) or family(null).
	 */
	public record Metadata(Admission admission, Loader loader, Host host, @Nullable Packed packed, @Nullable Layout weaving) {}

	/**
	 * Static fields initialize in textual order, and weaving() and blockTypes() read DECLARATIONS.
	 * Moving this line below them would make those reads see null and fail class initialization.
	 */
	public static final Map<String, Metadata> DECLARATIONS = declarations();
	public static final Map<String, Layout> TARGETS = weaving();
	public static final Map<String, Metadata> BLOCK_TYPES = blockTypes();
	private StorageLayouts() {}

	/**
	 * A repeated name makes declare throw IllegalStateException, which aborts class
	 * initialization. The LinkedHashMap only orders the build, because Map.copyOf at the end does
	 * not keep insertion order.
	 */
	private static Map<String, Metadata> declarations() {
		LinkedHashMap<String, Metadata> targets = new LinkedHashMap<>();
		declare(targets, BASE, weave(source(new Source(Kind.METHODS, null, null, Owner.SELF, Publish.NONE, false))));
		for (String target : List.of(CHEST, BARREL, HOPPER, DISPENSER, SHULKER, BREWING, CRAFTER, FURNACE)) {
			// Every listed class gets a single setItems hook with Event.LIST. The furnace base
			// alone gets Admission.NONE through weave, while the rest get EXACT admission.
			declare(targets, target, target.equals(FURNACE) ? weave(hooks("setItems")) : nativeOwner(hooks("setItems")));
		}
		// These subclasses are admitted exactly but carry no layout of their own.
		for (String name : List.of("TrappedChestBlockEntity", "DropperBlockEntity", "FurnaceBlockEntity",
				"BlastFurnaceBlockEntity", "SmokerBlockEntity")) declare(targets, BE + name, nativeOwner(null));
		// Campfire and shelf share one layout shape, a self-owned list named "items" with no
		// publishing.
		for (String target : List.of(CAMPFIRE, SHELF)) declare(targets, target, nativeOwner(source(list("items", Owner.SELF, Publish.NONE))));
		declare(targets, BOOKSHELF, nativeOwner(source(list("items", Owner.SELF, Publish.BOOKSHELF))));
		declare(targets, CRAFTING, weave(source(list("items", Owner.MENU, Publish.CONTAINER))));
		declare(targets, TOM_MATRIX, weave(source(new Source(Kind.LIST, "items", null, Owner.EXTERNAL, Publish.CONTAINER, true))));
		for (String target : List.of(BRUSHABLE, POT, JUKEBOX, LECTERN)) {
			// The lectern stores its stack in "book" and the others in "item". Only the lectern
			// and jukebox get their own Publish value, and each layout writes back to the same
			// field on the declaring class.
			String field = target.equals(LECTERN) ? "book" : "item";
			Publish publish = target.equals(LECTERN) ? Publish.LECTERN : target.equals(JUKEBOX) ? Publish.JUKEBOX : Publish.NONE;
			declare(targets, target, nativeOwner(new Layout(new Source(Kind.STACK, field, null, Owner.SELF, publish, false),
				List.of(new Write(target, field)), List.of(), null)));
		}
		// The lectern's anonymous class has no source; it only declares a write to the lectern's
		// "book" field.
		declare(targets, LECTERN_MENU, weave(writes(LECTERN, "book")));
		// The list is immutable and shared by both Reborn declarations; only the bulk unit also
		// hooks loadAdditional as a ROOT event.
		List<Write> bulkWrites = List.of(new Write(REBORN_BULK, "storeItemStack", true));
		declare(targets, REBORN_BULK, weave(new Layout(null, bulkWrites, List.of(new Hook("loadAdditional", Event.ROOT)), null)));
		declare(targets, REBORN_TRANSFER, weave(new Layout(null, bulkWrites, List.of(), null)));
		declare(targets, DRAWER, weave(new Layout(null, List.of(new Write(DRAWER, "protoStack"), new Write(DRAWER, "count"), new Write(DRAWER, "missing")), List.of(), null)));
		declare(targets, COMPACT, family(hooks("loadAdditional", "resizeInventory", "setItems")));
		declare(targets, STACK_HANDLER, weave(hooks("setStacks", "deserialize")));
		declare(targets, UPGRADES, weave(hooks("loadUpgradesFromData", "deserialize")));
		// One Source instance is shared by both inventory-data layouts, which differ only in their
		// second LIST hook.
		Source interior = new Source(Kind.INTERIOR, "stacks", null, Owner.EXTERNAL, Publish.NONE, false);
		declare(targets, SOPH_INVENTORY_DATA, weave(new Layout(interior, List.of(),
			List.of(new Hook("reloadFrom", Event.LIST), new Hook("resize", Event.LIST)), null)));
		declare(targets, SOPH_UPGRADE_DATA, weave(new Layout(interior, List.of(),
			List.of(new Hook("reloadFrom", Event.LIST), new Hook("setStacks", Event.LIST)), null)));
		declare(targets, SOPH_STORAGE, family(new Layout(null, List.of(), List.of(new Hook("loadStorageWrapper", Event.ROOT)), null)));
		declare(targets, SOPH_BACKPACK, family(new Layout(null, List.of(), List.of(new Hook("setBackpack", Event.ROOT)), null)));
		declare(targets, REBORN_INVENTORY, weave(new Layout(list("stacks", Owner.EXTERNAL, Publish.NONE), List.of(),
			List.of(new Hook("readData", Event.LIST)), null)));
		// Unlike the other LIST sources, this one names STACK_HANDLER as the class that owns the
		// "stacks" field.
		declare(targets, ITEM_HANDLER, weave(source(new Source(Kind.LIST, "stacks", STACK_HANDLER, Owner.EXTERNAL, Publish.NONE, false))));
		declare(targets, VAULT, nativeOwner(root("getServerData", "()Lnet/minecraft/world/level/block/entity/vault/VaultServerData;", false)));
		declare(targets, DRUM, family(root("getDrumInventory", "()Lcom/witchica/compactstorage/inventory/DrumInventory;", true)));
		// Each of these is family-admitted with no weaving layout, so none of them appears in
		// TARGETS.
		for (String name : List.of("net.minecraft.world.level.block.piston.PistonMovingBlockEntity",
				"com.tom.storagemod.block.entity.FilingCabinetBlockEntity",
				"com.tom.storagemod.block.entity.CraftingTerminalBlockEntity",
				"reborncore.common.blockentity.MachineBaseBlockEntity",
				"com.jaquadro.minecraft.storagedrawers.block.tile.BlockEntityDrawersStandard",
				"com.selnera.blockentity.MachineBlockEntity", "com.selnera.blockentity.machine.FoundryCastingBaseBlockEntity")) {
			declare(targets, name, family(null));
		}
		declare(targets, AE_INVENTORY, weave(source(list("stacks", Owner.EXTERNAL, Publish.NONE))));
		declare(targets, AE_CELL_INVENTORY, weave(source(new Source(Kind.DECLARED, null, null, Owner.EXTERNAL, Publish.NONE, false))));
		declare(targets, AE_COMBINED, weave(source(new Source(Kind.CHILDREN, "inventories", null, Owner.SELF, Publish.NONE, false))));
		// Exactly admitted under the NeoForge loader, with a CHILDREN source reading "inv" and no
		// packed fields.
		declare(targets, AE_ITEM_GEN, ae(Host.CHILDREN, source(new Source(Kind.CHILDREN, "inv", null, Owner.SELF, Publish.NONE, false)), null));
		declare(targets, AE_GENERIC, weave(new Layout(new Source(Kind.ARRAY, "stacks", null, Owner.EXTERNAL, Publish.NONE, false),
			List.of(Write.array(AE_GENERIC, "stacks")), List.of(), null)));
		declare(targets, AE_RETURN, weave(new Layout(null, List.of(Write.array(AE_GENERIC, "stacks")), List.of(), null)));
		declare(targets, AE_PATTERN, weave(source(new Source(Kind.DECLARED, null, null, Owner.EXTERNAL, Publish.NONE, false))));
		declare(targets, AE_CABLE_BUS, weave(new Layout(null, List.of(), List.of(new Hook("updateAfterPartChange", Event.OWNER, "getBlockEntity"),
			new Hook("readFromNBT", Event.OWNER, "getBlockEntity"), new Hook("setHost", Event.OWNER, "getBlockEntity")), null)));
		declare(targets, AE_CPU_LOGIC, weave(source(new Source(Kind.KEYED, null, null, Owner.EXTERNAL, Publish.NONE, false))));
		// One Field instance is reused by the crafting CPU block and the crafting monitor, so both
		// pack the same "inventory" key map.
		Field held = new Field("inventory", Format.KEY_MAP, Integer.MAX_VALUE, 0);
		// The only declaration that has both a weaving layout and packed fields, and the only one
		// mapping two block type ids to one Metadata.
		declare(targets, AE_CPU_BLOCK, ae(Host.CPU, new Layout(new Source(Kind.KEYED, null, null, Owner.EXTERNAL, Publish.NONE, false),
			List.of(), List.of(new Hook("updateStatus", Event.ROOT)), null),
			new Packed(List.of("ae2:crafting_unit", "ae2:crafting_storage"), List.of(held), true)));
		declare(targets, "appeng.blockentity.crafting.CraftingMonitorBlockEntity", ae(Host.CPU, "crafting_monitor", held));
		// For example, inv(10) gives Field("inv", INV_MAP, 10, 0), so the drive packs a single
		// ten-entry inventory map under "ae2:drive".
		declare(targets, "appeng.blockentity.storage.DriveBlockEntity", ae(Host.STANDARD, "drive", inv(10)));
		declare(targets, "appeng.blockentity.storage.MEChestBlockEntity", ae(Host.STANDARD, "chest", inv(2)));
		declare(targets, "appeng.blockentity.storage.SkyStoneChestBlockEntity", ae(Host.STANDARD, "sky_chest", inv(36)));
		declare(targets, "appeng.blockentity.storage.IOPortBlockEntity", ae(Host.STANDARD_UPGRADES, "io_port", inv(12), upgrades(3)));
		declare(targets, "appeng.blockentity.spatial.SpatialIOPortBlockEntity", ae(Host.STANDARD, "spatial_io_port", inv(2)));
		declare(targets, "appeng.blockentity.misc.InterfaceBlockEntity", ae(Host.INTERFACE, "interface", keys("storage", 9), upgrades(1)));
		// Three fields: a nine-item pattern list, an unbounded send key map and a nine-entry
		// return key list.
		declare(targets, "appeng.blockentity.crafting.PatternProviderBlockEntity", ae(Host.PATTERN, "pattern_provider", new Field("patterns", Format.ITEM_LIST, 9, 0), new Field("sendList", Format.KEY_MAP, Integer.MAX_VALUE, 0), keys("returnInv", 9)));
		declare(targets, "appeng.blockentity.crafting.MolecularAssemblerBlockEntity", ae(Host.STANDARD_UPGRADES, "molecular_assembler", inv(11), upgrades(5)));
		declare(targets, "appeng.blockentity.misc.InscriberBlockEntity", ae(Host.STANDARD_UPGRADES, "inscriber", inv(4), upgrades(4)));
		// Built directly rather than through inv(), because slot numbering starts at 1 here
		// instead of 0.
		declare(targets, "appeng.blockentity.misc.CondenserBlockEntity", ae(Host.STANDARD, "condenser", new Field("inv", Format.INV_MAP, 3, 1)));
		declare(targets, "appeng.blockentity.misc.ChargerBlockEntity", ae(Host.STANDARD, "charger", inv(1)));
		declare(targets, "appeng.blockentity.misc.VibrationChamberBlockEntity", ae(Host.STANDARD_UPGRADES, "vibration_chamber", inv(1), upgrades(3)));
		declare(targets, "appeng.blockentity.misc.CellWorkbenchBlockEntity", ae(Host.WORKBENCH, "cell_workbench", new Field("cell", Format.ITEM_LIST, 1, 0)));
		declare(targets, "appeng.blockentity.qnb.QuantumBridgeBlockEntity", ae(Host.STANDARD, "quantum_ring", inv(1)));
		declare(targets, "appeng.blockentity.networking.WirelessAccessPointBlockEntity", ae(Host.STANDARD, "wireless_access_point", inv(1)));
		// No layout and no packed data, so the cable bus appears in neither TARGETS nor
		// BLOCK_TYPES.
		declare(targets, "appeng.blockentity.networking.CableBusBlockEntity", ae(Host.CABLE));
		// Parts get Admission.NONE, the NeoForge loader and only a host kind.
		declare(targets, "appeng.parts.misc.InterfacePart", part(Host.INTERFACE));
		declare(targets, "appeng.parts.crafting.PatternProviderPart", part(Host.PATTERN));
		declare(targets, "appeng.parts.reporting.TerminalPart", part(Host.TERMINAL));
		declare(targets, "appeng.parts.reporting.CraftingTerminalPart", part(Host.CRAFTING));
		declare(targets, "appeng.parts.encoding.PatternEncodingTerminalPart", part(Host.ENCODING));
		for (String name : List.of("appeng.parts.storagebus.StorageBusPart", "appeng.parts.automation.ImportBusPart",
				"appeng.parts.automation.ExportBusPart", "appeng.parts.automation.StorageLevelEmitterPart",
				"appeng.parts.automation.FormationPlanePart")) declare(targets, name, part(Host.UPGRADES));
		// Host.EMPTY marks these three classes, all declared as parts with no other data.
		for (String name : List.of("appeng.api.inventories.EmptyInternalInventory", "appeng.api.upgrades.EmptyUpgradeInventory",
				"appeng.blockentity.misc.CondenserBlockEntity$CondenseItemHandler")) declare(targets, name, part(Host.EMPTY));
		// Map.copyOf returns an unmodifiable map and rejects null keys or values; every key and
		// value here is non-null.
		return Map.copyOf(targets);
	}

	/**
	 * Keeps only the entries whose weaving layout is non-null and returns them as an unmodifiable
	 * map.
	 */
	private static Map<String, Layout> weaving() {
		LinkedHashMap<String, Layout> targets = new LinkedHashMap<>();
		DECLARATIONS.forEach((name, metadata) -> { if (metadata.weaving() != null) targets.put(name, metadata.weaving()); });
		return Map.copyOf(targets);
	}

	/**
	 * Inverts packed type ids to their Metadata. If two declarations, or one Packed, list the same
	 * id, the method throws, so the result does not depend on the unspecified iteration order of
	 * DECLARATIONS.
	 */
	private static Map<String, Metadata> blockTypes() {
		LinkedHashMap<String, Metadata> types = new LinkedHashMap<>();
		for (Metadata metadata : DECLARATIONS.values()) {
			if (metadata.packed() == null) continue;
			for (String id : metadata.packed().typeIds()) if (types.putIfAbsent(id, metadata) != null) throw new IllegalStateException("Duplicate storage block type: " + id);
		}
		return Map.copyOf(types);
	}

	/**
	 * putIfAbsent returns the earlier value on a repeat, which makes the duplicate check and the
	 * insert a single step.
	 */
	private static void declare(Map<String, Metadata> targets, String name, Metadata metadata) {
		if (targets.putIfAbsent(name, metadata) != null) throw new IllegalStateException("Duplicate storage declaration: " + name);
	}

	/**
	 * Weave-only entries: no admission, common loader, no host and no packed data.
	 */
	private static Metadata weave(Layout layout) { return new Metadata(Admission.NONE, Loader.COMMON, Host.NONE, null, layout); }
	/**
	 * Same as weave but with EXACT admission; the layout may be null.
	 */
	private static Metadata nativeOwner(@Nullable Layout layout) { return new Metadata(Admission.EXACT, Loader.COMMON, Host.NONE, null, layout); }
	/**
	 * Same as nativeOwner but with FAMILY admission.
	 */
	private static Metadata family(@Nullable Layout layout) { return new Metadata(Admission.FAMILY, Loader.COMMON, Host.NONE, null, layout); }
	private static Metadata part(Host host) { return new Metadata(Admission.NONE, Loader.NEOFORGE, host, null, null); }
	/**
	 * Every ae variant sets EXACT admission and the NeoForge loader.
	 */
	private static Metadata ae(Host host, @Nullable Layout layout, @Nullable Packed packed) { return new Metadata(Admission.EXACT, Loader.NEOFORGE, host, packed, layout); }
	/**
	 * The cast selects the Layout/Packed overload. Without it, a bare null could also match the
	 * String/Field varargs overload, and the call would be ambiguous.
	 */
	private static Metadata ae(Host host) { return ae(host, null, (Packed) null); }
	private static Metadata ae(Host host, String type, Field... fields) {
		// The type gets an "ae2:" prefix. For example, ae(Host.CPU, "crafting_monitor", held)
		// yields Packed(["ae2:crafting_monitor"], [held], true), because coreOnly follows host ==
		// Host.CPU.
		return ae(host, null, new Packed(List.of("ae2:" + type), List.of(fields), host == Host.CPU));
	}
	/**
	 * Inventory maps always use the name "inv" and start at slot 0.
	 */
	private static Field inv(int capacity) { return new Field("inv", Format.INV_MAP, capacity, 0); }
	private static Field upgrades(int capacity) { return new Field("upgrades", Format.ITEM_LIST, capacity, 0); }
	private static Field keys(String name, int capacity) { return new Field(name, Format.KEY_LIST, capacity, 0); }
	private static Source list(String field, Owner owner, Publish publish) { return new Source(Kind.LIST, field, null, owner, publish, false); }
	private static Layout source(Source source) { return new Layout(source, List.of(), List.of(), null); }
	/**
	 * Every hook built here uses Event.LIST with no owner getter; for example, hooks("setItems")
	 * gives a layout with one Hook("setItems", LIST, null) and no source, writes or root.
	 */
	private static Layout hooks(String... methods) { return new Layout(null, List.of(), Arrays.stream(methods).map(method -> new Hook(method, Event.LIST)).toList(), null); }
	private static Layout writes(String owner, String field) { return new Layout(null, List.of(new Write(owner, field)), List.of(), null); }
	/**
	 * Yields a layout whose only content is the root getter, with empty writes and hooks and no
	 * source.
	 */
	private static Layout root(String getter, String descriptor, boolean refresh) { return new Layout(null, List.of(), List.of(), new Root(getter, descriptor, refresh)); }
}
