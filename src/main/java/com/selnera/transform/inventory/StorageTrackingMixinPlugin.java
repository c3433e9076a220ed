/*
 * Chooses which mixin's application triggers the storage rewrite of each target class, and checks
 * at load that the targets match the declared layouts. `onLoad` reads the marker mixin's class
 * bytes with ASM, collects its `@Mixin` string targets, adds the keys of `WEAVING_MIXINS`, and
 * requires the result to equal the keys of `StorageLayouts.TARGETS`. `postApply` then runs the
 * writes, members and hooks transforms, in that order, for the one chosen mixin per target.
 */
package com.selnera.transform.inventory;

import com.selnera.inventory.StorageLayouts;
import com.selnera.transform.OptionalModMixinPlugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/// Optional-mod mixin roster.
///
/// Targets listed in `WEAVING_MIXINS` are woven by their own mixin; every other storage target is declared on the
/// marker mixin. After a target's mixin is applied, its declared layout rewrites the class's writes, members and hooks.
public final class StorageTrackingMixinPlugin extends OptionalModMixinPlugin {
	private static final String MARKER = "com.selnera.mixin.MixinStorageTargets";

	private static final Map<String, String> WEAVING_MIXINS = Map.ofEntries(
		Map.entry("appeng.blockentity.crafting.CraftingBlockEntity",
			"com.selnera.neoforge.mixin.storage.MixinCraftingBlockEntity"),
		Map.entry("appeng.blockentity.inventory.AppEngCellInventory",
			"com.selnera.neoforge.mixin.storage.MixinAppEngCellInventory"),
		Map.entry("appeng.crafting.execution.CraftingCpuLogic",
			"com.selnera.neoforge.mixin.storage.MixinCraftingCpuLogic"),
		Map.entry("appeng.debug.ItemGenBlockEntity",
			"com.selnera.neoforge.mixin.storage.MixinItemGenBlockEntity"),
		Map.entry("appeng.helpers.externalstorage.GenericStackInv",
			"com.selnera.neoforge.mixin.storage.MixinGenericStackInv"),
		Map.entry("appeng.helpers.patternprovider.PatternProviderLogic",
			"com.selnera.neoforge.mixin.storage.MixinPatternProviderLogic"),
		Map.entry("appeng.util.inv.AppEngInternalInventory",
			"com.selnera.neoforge.mixin.storage.MixinAppEngInternalInventory"),
		Map.entry("com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.StandardDrawerGroup$DrawerData",
			"com.selnera.mixin.storage.MixinDrawerData"),
		Map.entry("net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity",
			"com.selnera.mixin.MixinAbstractFurnaceBlockEntity"),
		Map.entry("net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler",
			"com.selnera.neoforge.mixin.MixinItemStacksResourceHandler"),
		Map.entry("net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity",
			"com.selnera.neoforge.mixin.storage.MixinBackpackBlockEntity"),
		Map.entry("net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler",
			"com.selnera.neoforge.mixin.storage.MixinUpgradeHandler"),
		Map.entry("net.p3pp3rf1y.sophisticatedstorage.block.StorageBlockEntity",
			"com.selnera.neoforge.mixin.storage.MixinStorageBlockEntity"),
		Map.entry("reborncore.api.items.InventoryBase",
			"com.selnera.fabric.mixin.storage.MixinInventoryBase"),
		Map.entry("techreborn.blockentity.storage.item.StorageUnitBaseBlockEntity",
			"com.selnera.fabric.mixin.storage.MixinStorageUnitBaseBlockEntity")
	);

	@Override
	public void postApply(String target, ClassNode node, String mixin, IMixinInfo info) {
		// A target listed in `WEAVING_MIXINS` proceeds only for its own mixin, and every other
		// target only for `MARKER`, so any other mixin applied to the same class returns here
		// untouched.
		if (!mixin.equals(WEAVING_MIXINS.getOrDefault(target, MARKER))) return;

		var layout = StorageLayouts.TARGETS.get(target);
		// A target whose chosen mixin applied but which has no layout fails loudly rather than
		// staying unrewritten.
		if (layout == null) throw new IllegalStateException("Undeclared storage target: " + target);
		StorageWrites.transform(node, layout.writes());
		StorageMembers.transform(node, layout);
		StorageHooks.transform(node, layout.hooks());
	}

	/// Roster guard: the marker's `@Mixin` targets together with the weaving mixins' targets must match the declared
	/// storage layouts exactly.
	@Override
	public void onLoad(String mixinPackage) {
		try (var in = getClass().getClassLoader().getResourceAsStream(
			MARKER.replace('.', '/') + ".class")) {
			var node = new ClassNode();
			// Only class-level annotations are needed, so method bodies, debug data and frames are
			// skipped.
			new ClassReader(in).accept(node,
				ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
			var declared = new HashSet<String>();
			// Both visible and invisible annotation lists are read, so the `@Mixin` annotation is
			// found whichever retention it carries.
			targets(node.visibleAnnotations, declared);
			targets(node.invisibleAnnotations, declared);
			declared.addAll(WEAVING_MIXINS.keySet());
			// Set equality fails both ways: a marker or weaving target without a layout, or a
			// layout with no target. A name that appears both on the marker and in
			// `WEAVING_MIXINS` collapses into one set entry.
			if (!declared.equals(StorageLayouts.TARGETS.keySet()))
				throw new IllegalStateException("Storage target roster differs from its layouts");

		} catch (IOException ex) {
			// A failure to read the marker class surfaces as an unchecked exception from `onLoad`.
			throw new UncheckedIOException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	private static void targets(List<AnnotationNode> annotations, Set<String> targets) {
		// ASM leaves the list null when the class has no annotations of that visibility.
		if (annotations == null) return;
		for (var annotation : annotations) {
			// Only `@Mixin` annotations are read, matched by their type descriptor.
			if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
			// `AnnotationNode.values` alternates names and values, so it is stepped by two. Only
			// the string array under `targets` is collected; class literals given under `value`
			// are not.
			for (int i = 0; i < annotation.values.size(); i += 2)
				if (annotation.values.get(i).equals("targets"))
					for (var name : (List<String>) annotation.values.get(i + 1))
						targets.add(name);
		}
	}
}
