/*
 * Lists mass storage tiers, each with a registry id and a capacity. Each tier also holds suppliers
 * for its block entity type and menu type, which the registries set; both getters need their
 * setter to have run first.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.inventory.container.ContainerMassStorage;

import java.util.function.Supplier;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Mass storage tiers: registry id and how many items the stockpile holds. */
public enum MassStorageType {

	WOOD("mass_storage_wood", 100),
	IRON("mass_storage_iron", 10_000),
	DESH("mass_storage_desh", 100_000),
	/**
	 * Capacities are 100, 10,000, 100,000 and 1,000,000.
	 */
	MASS("mass_storage", 1_000_000);

	public final String id;
	public final int capacity;
	private Supplier<? extends BlockEntityType<TileEntityMassStorage>> blockEntityType;
	private Supplier<MenuType<ContainerMassStorage>> menuType;

	MassStorageType(String id, int capacity) {
		this.id = id;
		this.capacity = capacity;
	}

	public void setBlockEntityTypeSupplier(Supplier<? extends BlockEntityType<TileEntityMassStorage>> supplier) {
		this.blockEntityType = supplier;
	}

	public void setMenuTypeSupplier(Supplier<MenuType<ContainerMassStorage>> supplier) {
		this.menuType = supplier;
	}

	public BlockEntityType<TileEntityMassStorage> blockEntityType() {
		// The supplier is resolved on each call; it is null until setBlockEntityTypeSupplier runs.
		return blockEntityType.get();
	}

	public MenuType<ContainerMassStorage> menuType() {
		return menuType.get();
	}
}
