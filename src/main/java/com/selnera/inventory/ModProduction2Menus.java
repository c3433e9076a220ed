package com.selnera.inventory;

import com.selnera.inventory.container.ContainerMachineAnnihilator;
import com.selnera.inventory.container.ContainerMachineDiFurnaceRTG;
import com.selnera.inventory.container.ContainerMachineExcavator;
import com.selnera.inventory.container.ContainerOreSlopper;
import com.selnera.inventory.container.ContainerRtgFurnace;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

/**
 * The second group of production machine menus, all of them opened at a block position.
 */
public final class ModProduction2Menus {
	private ModProduction2Menus() {
	}

	/**
	 * A separate register under "hbm", so its ids must not clash with those in the other menu
	 * classes.
	 */
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	private static final Reg REG = Reg.of(MENUS);

	/**
	 * typeWithPos hands the block position to each container constructor, so each constructor has
	 * to match that factory shape.
	 */
	public static final RegistryObject<MenuType<ContainerMachineExcavator>> EXCAVATOR = REG.menu("machine_excavator", () -> Menus.typeWithPos(ContainerMachineExcavator::new));
	public static final RegistryObject<MenuType<ContainerOreSlopper>> ORE_SLOPPER = REG.menu("machine_ore_slopper", () -> Menus.typeWithPos(ContainerOreSlopper::new));
	public static final RegistryObject<MenuType<ContainerMachineAnnihilator>> ANNIHILATOR = REG.menu("machine_annihilator", () -> Menus.typeWithPos(ContainerMachineAnnihilator::new));
	public static final RegistryObject<MenuType<ContainerRtgFurnace>> RTG_FURNACE = REG.menu("machine_rtg_furnace", () -> Menus.typeWithPos(ContainerRtgFurnace::new));
	/**
	 * Both "machine_rtg_furnace" and "machine_difurnace_rtg" exist as separate menu types.
	 */
	public static final RegistryObject<MenuType<ContainerMachineDiFurnaceRTG>> DIFURNACE_RTG = REG.menu("machine_difurnace_rtg", () -> Menus.typeWithPos(ContainerMachineDiFurnaceRTG::new));

	/**
	 * Calling this only loads the class so the suppliers get queued.
	 */
	public static void init() {
	}
}
