/*
 * Declares every menu type of the "hbm" namespace through one deferred register. Each holder pairs
 * a registry path with a factory that builds the menu on the client from the container id and the
 * player's inventory when the server opens it. Only the anvil factory reads the extra buffer sent
 * with that open request; all the others ignore it. The types exist only after register(bus) hooks
 * MENUS onto the mod event bus and the registry event fires, so get() on any holder has to wait
 * until then.
 */
package com.selnera;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holder of static fields only: its whole state is the register and its holders, created when the
 * class is first loaded.
 */
public final class HbmMenus {
	/**
	 * Every entry below is keyed in the menu registry as "hbm:" plus its path, for example
	 * "hbm:nuke_gadget"; DeferredRegister rejects a path that is added twice.
	 */
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");

	/**
	 * The holder's second type argument keeps the concrete menu class, so get() yields a
	 * MenuType<HbmNukeGadgetMenu> without a cast. The lambda's data argument is the buffer from
	 * the open request; because it is left unread, this factory passes nothing about the opened
	 * block to the menu constructor.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeGadgetMenu>> NUKE_GADGET = MENUS.register("nuke_gadget", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeGadgetMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeBoyMenu>> NUKE_BOY = MENUS.register("nuke_boy", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeBoyMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeManMenu>> NUKE_MAN = MENUS.register("nuke_man", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeManMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeCustomMenu>> NUKE_CUSTOM = MENUS.register("nuke_custom", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeCustomMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukePrototypeMenu>> NUKE_PROTOTYPE = MENUS.register("nuke_prototype", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukePrototypeMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeSoliniumMenu>> NUKE_SOLINIUM = MENUS.register("nuke_solinium", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeSoliniumMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeFleijaMenu>> NUKE_FLEIJA = MENUS.register("nuke_fleija", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeFleijaMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeTsarMenu>> NUKE_TSAR = MENUS.register("nuke_tsar", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeTsarMenu(id, inventory)));
	/**
	 * Every nuke entry has the same shape: a new one needs its own unique path and a menu class
	 * whose constructor takes the container id and the player's Inventory.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<HbmNukeMikeMenu>> NUKE_MIKE = MENUS.register("nuke_mike", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmNukeMikeMenu(id, inventory)));

	/**
	 * Machine menus follow the same pattern. Paths are lowercase with underscores because resource
	 * location paths allow only a restricted character set, and an invalid path fails when the
	 * holder's id is built.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<HbmCrystallizerMenu>> CRYSTALLIZER = MENUS.register("crystallizer", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmCrystallizerMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmBreedingReactorMenu>> BREEDING_REACTOR = MENUS.register("breeding_reactor", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmBreedingReactorMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmLegacyBrickFurnaceMenu>> LEGACY_BRICK_FURNACE = MENUS.register("legacy_brick_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmLegacyBrickFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmCyclotronMenu>> CYCLOTRON = MENUS.register("cyclotron", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmCyclotronMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmExposureChamberMenu>> EXPOSURE_CHAMBER = MENUS.register("exposure_chamber", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmExposureChamberMenu(id, inventory)));
	/**
	 * Changing any path string renames the registry id, so code or data that names the old id,
	 * such as "hbm:radgen", stops resolving.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRadGenMenu>> RADGEN = MENUS.register("radgen", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRadGenMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmLegacyElectricFurnaceMenu>> LEGACY_ELECTRIC_FURNACE = MENUS.register("legacy_electric_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmLegacyElectricFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmArcFurnaceMenu>> ARC_FURNACE = MENUS.register("arc_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmArcFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmSilexMenu>> SILEX = MENUS.register("silex", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmSilexMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmFelMenu>> FEL = MENUS.register("fel", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmFelMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmBlastFurnaceMenu>> BLAST_FURNACE = MENUS.register("blast_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmBlastFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmDiFurnaceMenu>> DIFURNACE = MENUS.register("difurnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmDiFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmBatterySocketMenu>> BATTERY_SOCKET = MENUS.register("battery_socket", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmBatterySocketMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmCentrifugeMenu>> CENTRIFUGE = MENUS.register("centrifuge", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmCentrifugeMenu(id, inventory)));
	/**
	 * The anvil factory is the only one that reads the open buffer: it takes a single VarInt and
	 * hands it to the menu constructor. The code that opens this menu on the server must write
	 * exactly that VarInt into the buffer first. With an empty buffer the client read fails, and
	 * extra bytes are left unread.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<HbmAnvilMenu>> ANVIL = MENUS.register("anvil", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmAnvilMenu(id, inventory, data.readVarInt())));
	/**
	 * This is distinct from LEGACY_ELECTRIC_FURNACE above: it has a different path and menu class,
	 * so each must be opened through its own holder.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<HbmElectricFurnaceMenu>> ELECTRIC_FURNACE = MENUS.register("electric_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmElectricFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmGasCentrifugeMenu>> GAS_CENTRIFUGE = MENUS.register("gas_centrifuge", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmGasCentrifugeMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmPressMenu>> PRESS = MENUS.register("press", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmPressMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmShredderMenu>> SHREDDER = MENUS.register("shredder", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmShredderMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmAutocrafterMenu>> AUTOCRAFTER = MENUS.register("autocrafter", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmAutocrafterMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmChemicalPlantMenu>> CHEMICAL_PLANT = MENUS.register("chemical_plant", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmChemicalPlantMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRtgFurnaceMenu>> RTG_FURNACE = MENUS.register("rtg_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRtgFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRtgMenu>> RTG = MENUS.register("rtg", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRtgMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmSteelFurnaceMenu>> STEEL_FURNACE = MENUS.register("steel_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmSteelFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmIronFurnaceMenu>> IRON_FURNACE = MENUS.register("iron_furnace", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmIronFurnaceMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmMicrowaveMenu>> MICROWAVE = MENUS.register("microwave", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmMicrowaveMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmAssemblyMachineMenu>> ASSEMBLY_MACHINE = MENUS.register("assembly_machine", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmAssemblyMachineMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmSolidHeaterMenu>> SOLID_HEATER = MENUS.register("solid_heater", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmSolidHeaterMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmProcessMenu>> PROCESS_MACHINE = MENUS.register("process_machine", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmProcessMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmFactoryMenu>> FACTORY_MACHINE = MENUS.register("factory_machine", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmFactoryMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmWasteDrumMenu>> WASTE_DRUM = MENUS.register("waste_drum", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmWasteDrumMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRbmkMenu>> RBMK = MENUS.register("rbmk", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRbmkMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRbmkAutoloaderMenu>> RBMK_AUTOLOADER = MENUS.register("rbmk_autoloader", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRbmkAutoloaderMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRbmkStorageMenu>> RBMK_STORAGE = MENUS.register("rbmk_storage", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRbmkStorageMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRbmkOutgasserMenu>> RBMK_OUTGASSER = MENUS.register("rbmk_outgasser", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRbmkOutgasserMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRbmkHeaterMenu>> RBMK_HEATER = MENUS.register("rbmk_heater", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRbmkHeaterMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmRadarMenu>> RADAR = MENUS.register("radar", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmRadarMenu(id, inventory)));
	public static final DeferredHolder<MenuType<?>, MenuType<HbmSatelliteLinkerMenu>> SATELLITE_LINKER = MENUS.register("satellite_linker", () -> IMenuTypeExtension.create((id, inventory, data) -> new HbmSatelliteLinkerMenu(id, inventory)));

	/**
	 * Not instantiable; use the static fields.
	 */
	private HbmMenus() {
	}

	/**
	 * Must be called once with the mod event bus during mod construction, before the registry
	 * event. DeferredRegister refuses a second bus and rejects holders added after the event has
	 * fired. Touching MENUS here triggers class initialisation, so every field above is already
	 * queued when this runs.
	 */
	public static void register(IEventBus bus) {
		// This only subscribes the register; the MenuType objects are built later, when the menu
		// registry event is posted.
		MENUS.register(bus);
	}
}
