package com.selnera.tileentity.machine.storage;

import com.selnera.config.ServerConfig;
import com.selnera.tileentity.machine.TileEntityLockableBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.registry.Entities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.spider.CaveSpider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A lockable crate. Menus open and close it; a crate set up with spiders lets three cave spiders
 * out the first time it is opened. While broken crates keep their contents, the contents, lock and
 * spiders go into the dropped item's custom data (where a held crate reads them) and come back out
 * when it is placed.
 */
public abstract class TileEntityCrateBase extends TileEntityLockableBase {

	public boolean hasSpiders = false;
	private ResourceKey<LootTable> lootTable;
	private long lootSeed;
	/** Players that have this crate open right now. */
	protected int playersUsing;

	protected TileEntityCrateBase(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	/** How likely a lock pick opens the lock: 0 never, 1 always. */
	public void setPickModifier(double modifier) {
		setMod(modifier);
	}

	public void setPinCode(int pins) {
		setPins(pins);
	}

	/** Sets spiders loose the first time the crate is opened. */
	public void fillWithSpiders() {
		hasSpiders = true;
		setChanged();
	}

	/** Fills the crate from the loot table the first time it is opened. */
	public void setLootTable(ResourceKey<LootTable> table, long seed) {
		lootTable = table;
		lootSeed = seed;
		setChanged();
	}

	private void unpackLoot(ServerLevel server) {
		if(lootTable == null) return;
		LootTable table = server.getServer().reloadableRegistries().getLootTable(lootTable);
		lootTable = null;
		LootParams params = new LootParams.Builder(server).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(worldPosition))
				.create(LootContextParamSets.CHEST);
		table.fill(this, params, lootSeed);
		setChanged();
	}

	public void openInventory() {
		playersUsing++;
		if(level instanceof ServerLevel server) unpackLoot(server);
		if(hasSpiders && level instanceof ServerLevel server) {
			for(int i = 0; i < 3; i++) {
				CaveSpider spider = Entities.createTriggered(EntityType.CAVE_SPIDER, server);
				if(spider == null) continue;
				spider.snapTo(worldPosition.getX() + 0.5 + server.random.nextGaussian() * 2D, worldPosition.getY() + 1D,
						worldPosition.getZ() + 0.5 + server.random.nextGaussian() * 2D, server.random.nextFloat() * 360F, 0F);
				server.addFreshEntity(spider);
			}
			hasSpiders = false;
			setChanged();
		}
	}

	public void closeInventory() {
		if(playersUsing > 0) playersUsing--;
	}

	/** Whether the contents go with the dropped item rather than spill. */
	protected boolean keepsContents() {
		return ServerConfig.CRATE_KEEP_CONTENTS.get();
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		if(!keepsContents()) super.preRemoveSideEffects(pos, state);
	}

	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder components) {
		super.collectImplicitComponents(components);
		if(keepsContents() && level instanceof ServerLevel server) unpackLoot(server);
		// An empty, unlocked crate drops as a plain crate.
		if(!keepsContents() || isEmpty() && !isLocked() && !hasSpiders) return;
		List<ItemStack> items = new ArrayList<>();
		for(int i = 0; i < getContainerSize(); i++) items.add(getItem(i).copy());
		CompoundTag carried = new CompoundTag();
		carried.store("inventory", ItemStack.OPTIONAL_CODEC.listOf(), items);
		if(isLocked()) carried.putInt("lock", getPins());
		carried.putBoolean("spiders", hasSpiders);
		components.set(DataComponents.CUSTOM_DATA, CustomData.of(carried));
		if(hasCustomName()) components.set(DataComponents.CUSTOM_NAME, Component.literal(getName()));
	}

	@Override
	protected void applyImplicitComponents(DataComponentGetter components) {
		super.applyImplicitComponents(components);
		CompoundTag carried = components.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		List<ItemStack> items = carried.read("inventory", ItemStack.OPTIONAL_CODEC.listOf()).orElse(List.of());
		for(int i = 0; i < Math.min(items.size(), getContainerSize()); i++) inventory.setStackInSlot(i, items.get(i));
		int pins = carried.getIntOr("lock", 0);
		if(pins != 0) {
			setPins(pins);
			lock();
		}
		if(carried.getBooleanOr("spiders", false)) hasSpiders = true;
		Component name = components.get(DataComponents.CUSTOM_NAME);
		if(name != null) setCustomName(name.getString());
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		output.putBoolean("spiders", hasSpiders);
		if(lootTable != null) {
			output.store("lootTable", ResourceKey.codec(Registries.LOOT_TABLE), lootTable);
			output.putLong("lootSeed", lootSeed);
		}
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		hasSpiders = input.getBooleanOr("spiders", false);
		lootTable = input.read("lootTable", ResourceKey.codec(Registries.LOOT_TABLE)).orElse(null);
		lootSeed = input.getLongOr("lootSeed", 0L);
	}
}
