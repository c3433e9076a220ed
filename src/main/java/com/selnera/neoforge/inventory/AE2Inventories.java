/*
 * Walks an AE2 block entity, or each part on its cable bus, and hands every stored-item slot
 * source it reaches to a consumer. collectHost picks a host kind from the StorageLayouts
 * declarations cached per class in OWNERS and unwraps the inventories that kind exposes. collect
 * then classifies each inventory through LEAVES and recurses into InventoryChildren. An inventory
 * class that is neither SlotSource nor InventoryChildren nor declared EMPTY throws
 * IllegalStateException, so every AE2 inventory type reached must be covered.
 */
package com.selnera.neoforge.inventory;

import appeng.api.inventories.ISegmentedInventory;
import appeng.api.parts.IPart;
import appeng.api.upgrades.IUpgradeableObject;
import appeng.blockentity.AEBaseInvBlockEntity;
import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.blockentity.misc.CellWorkbenchBlockEntity;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.helpers.InterfaceLogic;
import appeng.helpers.InterfaceLogicHost;
import appeng.helpers.externalstorage.GenericStackInv;
import appeng.helpers.patternprovider.PatternProviderLogic;
import appeng.helpers.patternprovider.PatternProviderLogicHost;
import appeng.me.cluster.implementations.CraftingCPUCluster;
import appeng.parts.CableBusContainer;
import appeng.parts.encoding.PatternEncodingTerminalPart;
import appeng.parts.reporting.AbstractTerminalPart;
import appeng.parts.reporting.CraftingTerminalPart;

import com.selnera.inventory.InventoryChildren;
import com.selnera.inventory.SlotSource;
import com.selnera.inventory.StorageLayouts;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class AE2Inventories {
	/**
	 * How collect treats an inventory class.
	 */
	private enum Leaf { SOURCE, CHILDREN, EMPTY }

	/* Parts are looked up by their own class only; block entities also by their superclasses. */
	private static final ClassValue<StorageLayouts.Host> OWNERS = new ClassValue<>() {
		// Takes the first NeoForge declaration whose host is not NONE, so a subclass declaration
		// wins over its superclass. For parts the loop stops after the class itself.
		@Override protected StorageLayouts.Host computeValue(Class<?> type) {
			boolean part = IPart.class.isAssignableFrom(type);
			for (Class<?> scan = type; scan != null; scan = part ? null : scan.getSuperclass()) {
				StorageLayouts.Metadata declaration = StorageLayouts.DECLARATIONS.get(scan.getName());
				if (declaration != null && declaration.loader() == StorageLayouts.Loader.NEOFORGE
						&& declaration.host() != StorageLayouts.Host.NONE) {
					return declaration.host();
				}
			}

			return StorageLayouts.Host.NONE;
		}
	};

	private static final ClassValue<Leaf> LEAVES = new ClassValue<>() {
		@Override protected Leaf computeValue(Class<?> type) {
			// SlotSource is checked before InventoryChildren, so a class that is both is taken as
			// a single source.
			if (SlotSource.class.isAssignableFrom(type)) return Leaf.SOURCE;
			if (InventoryChildren.class.isAssignableFrom(type)) return Leaf.CHILDREN;
			var declaration = StorageLayouts.DECLARATIONS.get(type.getName());
			if (declaration != null && declaration.host() == StorageLayouts.Host.EMPTY) return Leaf.EMPTY;
			throw new IllegalStateException("Untracked AE2 inventory: " + type.getName());
		}
	};

	private AE2Inventories() {}

	public static void sources(BlockEntity owner, Consumer<Object> sources) { collectHost(owner, sources); }

	private static void collectHost(Object host, Consumer<Object> sources) {
		// Ignoring null lets the cable case pass every side's part without checking it.
		if (host == null) return;
		switch (OWNERS.get(host.getClass())) {
			// Visits the part at the null side plus the part at each of the six directions.
			case CABLE -> { CableBusContainer bus = ((CableBusBlockEntity) host).getCableBus(); collectHost(bus.getPart(null), sources); for (Direction side : Direction.values()) collectHost(bus.getPart(side), sources); }
			case INTERFACE -> { InterfaceLogic logic = ((InterfaceLogicHost) host).getInterfaceLogic(); collect(logic.getStorage(), sources); collect(logic.getUpgrades(), sources); }
			// The pattern provider logic itself is also passed as a source, beside its pattern and
			// return inventories.
			case PATTERN -> { PatternProviderLogic logic = ((PatternProviderLogicHost) host).getLogic(); collect(logic.getPatternInv(), sources); collect(logic.getReturnInv(), sources); sources.accept(logic); }
			case WORKBENCH -> collect(((CellWorkbenchBlockEntity) host).getSubInventory(ISegmentedInventory.CELLS), sources);
			// A block with a previous state is its own source. Otherwise only the block that a
			// live cluster names as its anchor passes the cluster's crafting logic, so a
			// multiblock CPU yields it once.
			case CPU -> { var block = (CraftingBlockEntity) host; if (block.getPreviousState() != null) sources.accept(block); else { CraftingCPUCluster cluster = block.getCluster(); if (cluster != null && !cluster.isDestroyed() && cluster.craftingInventoryAnchor() == block) sources.accept(cluster.craftingLogic); } }
			case CHILDREN -> { for (Object child : ((InventoryChildren) host).inventoryChildren()) collect(child, sources); }
			case STANDARD -> collect(((AEBaseInvBlockEntity) host).getInternalInventory(), sources);
			case STANDARD_UPGRADES -> { collect(((AEBaseInvBlockEntity) host).getInternalInventory(), sources); collect(((IUpgradeableObject) host).getUpgrades(), sources); }
			case UPGRADES -> collect(((IUpgradeableObject) host).getUpgrades(), sources);
			case TERMINAL -> collect(((AbstractTerminalPart) host).getViewCellStorage(), sources);
			case CRAFTING -> { var part = (CraftingTerminalPart) host; collect(part.getViewCellStorage(), sources); collect(part.getSubInventory(CraftingTerminalPart.INV_CRAFTING), sources); }
			case ENCODING -> { var part = (PatternEncodingTerminalPart) host; collect(part.getViewCellStorage(), sources); collect(part.getLogic().getBlankPatternInv(), sources); collect(part.getLogic().getEncodedPatternInv(), sources); }
			// NONE and any other host contribute nothing.
			default -> {}
		}
	}

	private static void collect(Object inventory, Consumer<Object> sources) {
		switch (LEAVES.get(inventory.getClass())) {
			case SOURCE -> {
				// Generic stack inventories count only in STORAGE mode. Other sources always pass.
				if (!(inventory instanceof GenericStackInv generic) || generic.getMode() == GenericStackInv.Mode.STORAGE) {
					sources.accept(inventory);
				}
			}
			case CHILDREN -> { for (Object child : ((InventoryChildren) inventory).inventoryChildren()) collect(child, sources); }
			case EMPTY -> {}
		}
	}
}
