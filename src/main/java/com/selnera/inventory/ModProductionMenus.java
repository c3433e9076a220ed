/*
 * Registers nine menu types for production machines, each opened at a block position, in this
 * class's own menu register. REG wraps MENUS, and each field asks REG.menu for an entry whose
 * supplier hands a container constructor to Menus.typeWithPos. The entries come in two groups,
 * separated by a blank line, but all share the same register and pattern. Calling init loads the
 * class so these static fields exist.
 */
package com.selnera.inventory;

import com.selnera.inventory.container.ContainerAutocrafter;
import com.selnera.inventory.container.ContainerFunnel;
import com.selnera.inventory.container.ContainerMachineAnnihilator;
import com.selnera.inventory.container.ContainerMachineDiFurnaceRTG;
import com.selnera.inventory.container.ContainerMachineExcavator;
import com.selnera.inventory.container.ContainerMachineRotaryFurnace;
import com.selnera.inventory.container.ContainerMicrowave;
import com.selnera.inventory.container.ContainerOreSlopper;
import com.selnera.inventory.container.ContainerRtgFurnace;
import com.selnera.registration.Reg;

import dev.golem.core.gui.Menus;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public final class ModProductionMenus {
	private ModProductionMenus() {
	}

	/**
	 * Has its own register, and it only takes effect once it is attached to the event bus.
	 * Its ids, under "hbm", must not clash with those in the other menu classes.
	 */
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "hbm");
	/**
	 * Built from MENUS, so it must be declared after it; static fields initialize in textual
	 * order.
	 */
	private static final Reg REG = Reg.of(MENUS);

	/**
	 * Each id is the string passed here, not the field name; for example MICROWAVE is registered
	 * as "machine_microwave".
	 */
	public static final RegistryObject<MenuType<ContainerMachineRotaryFurnace>> ROTARY_FURNACE = REG.menu("machine_rotary_furnace", () -> Menus.typeWithPos(ContainerMachineRotaryFurnace::new));
	public static final RegistryObject<MenuType<ContainerMicrowave>> MICROWAVE = REG.menu("machine_microwave", () -> Menus.typeWithPos(ContainerMicrowave::new));
	public static final RegistryObject<MenuType<ContainerAutocrafter>> AUTOCRAFTER = REG.menu("machine_autocrafter", () -> Menus.typeWithPos(ContainerAutocrafter::new));
	public static final RegistryObject<MenuType<ContainerFunnel>> FUNNEL = REG.menu("machine_funnel", () -> Menus.typeWithPos(ContainerFunnel::new));

	public static final RegistryObject<MenuType<ContainerMachineExcavator>> EXCAVATOR = REG.menu("machine_excavator", () -> Menus.typeWithPos(ContainerMachineExcavator::new));
	public static final RegistryObject<MenuType<ContainerOreSlopper>> ORE_SLOPPER = REG.menu("machine_ore_slopper", () -> Menus.typeWithPos(ContainerOreSlopper::new));
	public static final RegistryObject<MenuType<ContainerMachineAnnihilator>> ANNIHILATOR = REG.menu("machine_annihilator", () -> Menus.typeWithPos(ContainerMachineAnnihilator::new));
	public static final RegistryObject<MenuType<ContainerRtgFurnace>> RTG_FURNACE = REG.menu("machine_rtg_furnace", () -> Menus.typeWithPos(ContainerRtgFurnace::new));
	/**
	 * The id "machine_difurnace_rtg" is the one lookups must use for this type.
	 */
	public static final RegistryObject<MenuType<ContainerMachineDiFurnaceRTG>> DIFURNACE_RTG = REG.menu("machine_difurnace_rtg", () -> Menus.typeWithPos(ContainerMachineDiFurnaceRTG::new));

	/**
	 * Has no body; a call makes the JVM initialize the class, which runs every static initializer
	 * above.
	 */
	public static void init() {
	}
}
