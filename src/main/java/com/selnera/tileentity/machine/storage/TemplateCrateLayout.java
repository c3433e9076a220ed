/*
 * Holds the template crate's slot count and static suppliers for its block entity and menu types.
 * The setters must run during registration before either getter, because the getters dereference
 * the stored suppliers.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerCrateTemplate;

import java.util.function.Supplier;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Size of the template crate and the types it uses, handed in lazily by the registries. */
public final class TemplateCrateLayout {

	public static final int SLOTS = 27;

	private static Supplier<BlockEntityType<TileEntityCrateTemplate>> blockEntityType;
	private static Supplier<MenuType<ContainerCrateTemplate>> menuType;

	private TemplateCrateLayout() {}

	public static void setBlockEntityTypeSupplier(Supplier<BlockEntityType<TileEntityCrateTemplate>> supplier) {
		blockEntityType = supplier;
	}

	public static void setMenuTypeSupplier(Supplier<MenuType<ContainerCrateTemplate>> supplier) {
		menuType = supplier;
	}

	public static BlockEntityType<TileEntityCrateTemplate> blockEntityType() {
		// Resolved on each call rather than stored, and it fails with NullPointerException if the
		// setter has not run.
		return blockEntityType.get();
	}

	public static MenuType<ContainerCrateTemplate> menuType() {
		return menuType.get();
	}
}
