/*
 * Annihilator block entity. Each server tick it sets the tank's type from slot 1 and refreshes its
 * fluid ports around its own position. It then destroys the whole stack in slot 0 and the whole
 * tank contents, adding each amount to a BigInteger count kept per pool name and per key: the
 * item's registry id, or "fluid:" plus the fluid name. The counts live in the overworld's Pools
 * saved data, so every annihilator with the same pool adds to and reads the same numbers. When a
 * count crosses a milestone of the matching recipe, the reward goes into slots 2-7, or drops above
 * the block if they are full. monitorBigInt holds slot 8's item count for display.
 */
package com.selnera.tileentity.machine;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.container.ContainerMachineAnnihilator;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.recipes.AnnihilatorRecipes;
import com.selnera.tileentity.ModProductionBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;
import com.selnera.util.RegistryUtil;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import dev.golem.core.Ids;

/**
 * Annihilator: destroys whatever it is fed, items from slot 0 and fluid from its tank (slot 1 sets
 * the type), and counts it in its pool; every annihilator with the same pool name shares the count.
 * Passing a milestone of the annihilator recipes pays out its reward into slots 2-7. The item in
 * slot 8 is the one whose count the screen shows.
 */
public class TileEntityMachineAnnihilator extends TileEntityMachineBase implements IControlReceiver, MenuProvider, IFluidStandardReceiverMK2 {

	public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 256_000);
	/**
	 * Default pool name; setPool and loadData fall back to it.
	 */
	public String pool = "Recycling";
	/**
	 * Recomputed on every server tick and sent to clients, but not saved.
	 */
	public BigInteger monitorBigInt = BigInteger.ZERO;

	public TileEntityMachineAnnihilator(BlockPos pos, BlockState state) {
		super(ModProductionBlockEntities.ANNIHILATOR.get(), pos, state, 9);
	}

	@Override public String getDefaultName() { return "container.annihilator"; }

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineAnnihilator te) {
		ServerLevel server = (ServerLevel) level;
		te.tank.setType(1, 1, te.inventory);
		// The ports are set up again each tick from the shape around this block's position.
		te.setupFluidPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));

		ItemStack input = te.inventory.getStackInSlot(0);
		if(!input.isEmpty()) {
			// The key is the item's registry id, so a stack of 12 adds 12 to that id's count.
			te.destroy(server, BuiltInRegistries.ITEM.getKey(input.getItem()).toString(), input.getCount(), recipeFor(input));
			te.inventory.setStackInSlot(0, ItemStack.EMPTY);
		}
		// A tank that holds fluid but has type NONE is left untouched.
		if(te.tank.getFill() > 0 && te.tank.getTankType() != Fluids.NONE) {
			FluidType type = te.tank.getTankType();
			// Fluid keys are "fluid:" plus the fluid's name, while the recipe is looked up by the
			// fluid type object itself.
			te.destroy(server, "fluid:" + type.getName(), te.tank.getFill(), AnnihilatorRecipes.recipes().get(type));
			te.tank.setFill(0);
		}

		ItemStack monitored = te.inventory.getStackInSlot(8);
		// An empty slot 8 shows zero. Otherwise it shows the shared pool count for that item's id,
		// whichever annihilator added it.
		te.monitorBigInt = monitored.isEmpty() ? BigInteger.ZERO
				: Pools.get(server).count(te.pool, BuiltInRegistries.ITEM.getKey(monitored.getItem()).toString());
		te.networkPackNT(15);
	}

	private static AnnihilatorRecipes.AnnihilatorRecipe recipeFor(ItemStack stack) {
		// Exact item keys are tried first. Only if none matches are String keys read as item tag
		// ids, and the first tag the stack carries in the map's iteration order wins.
		Map<Object, AnnihilatorRecipes.AnnihilatorRecipe> recipes = AnnihilatorRecipes.recipes();
		AnnihilatorRecipes.AnnihilatorRecipe recipe = recipes.get(stack.getItem());
		if(recipe != null) return recipe;
		for(Map.Entry<Object, AnnihilatorRecipes.AnnihilatorRecipe> entry : recipes.entrySet()) {
			if(entry.getKey() instanceof String tag && stack.is(TagKey.create(Registries.ITEM, Ids.parse(tag)))) return entry.getValue();
		}
		return null;
	}

	/** Counts {@code amount} of {@code key} into the pool and pays out the milestones it passes. */
	private void destroy(ServerLevel level, String key, long amount, AnnihilatorRecipes.AnnihilatorRecipe recipe) {
		Pools pools = Pools.get(level);
		BigInteger before = pools.count(pool, key);
		// BigInteger lets counts grow past the range of long without overflow.
		BigInteger after = before.add(BigInteger.valueOf(amount));
		pools.set(pool, key, after);
		// Without a recipe the amount is still counted, just with no rewards.
		if(recipe == null) return;
		for(var milestone : recipe.milestones) {
			BigInteger mark = new BigInteger(String.valueOf(milestone.amount()));
			// A milestone pays once, when this addition crosses it: before below the mark, after
			// at or above it. With mark 1000, going from 990 to 1010 pays, but a later addition
			// starting at 1010 does not. One large addition pays every milestone it crosses.
			if(before.compareTo(mark) < 0 && after.compareTo(mark) >= 0) payout(milestone.payout().copy());
		}
	}

	private void payout(ItemStack reward) {
		// Fills slots 2-7 in order, carrying the remainder onward. Whatever is left after slot 7
		// drops one block above the machine.
		for(int i = 2; i <= 7 && !reward.isEmpty(); i++) reward = inventory.insertItem(i, reward, false);
		if(!reward.isEmpty() && level != null) net.minecraft.world.level.block.Block.popResource(level, worldPosition.above(), reward);
	}

	/** Sets the pool this annihilator counts into. */
	public void setPool(String pool) {
		// Null or blank names fall back to "Recycling". Longer names are cut to their first 20
		// characters, so a 25-character name loses its last 5.
		this.pool = pool == null || pool.isBlank() ? "Recycling" : pool.length() > 20 ? pool.substring(0, 20) : pool;
		setChanged();
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		// Only the input, fluid-type and monitor slots accept items here.
		return slot == 0 || slot == 1 || slot == 8;
	}

	/**
	 * Automation inserts into slot 0 only, from any side but the bottom, and reaches reward slots
	 * 2-7 from the bottom.
	 */
	@Override public int[] getSlotsForFace(Direction side) { return side == Direction.DOWN ? new int[] {2, 3, 4, 5, 6, 7} : new int[] {0}; }
	@Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) { return slot >= 2 && slot <= 7; }

	/**
	 * A new one-element array is made on each call.
	 */
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineAnnihilator(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeUtf(pool);
		// The count travels as a decimal string because it can exceed any fixed-width number.
		// deserialize reads pool, count and tank in this order.
		buf.writeUtf(monitorBigInt.toString());
		tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		pool = buf.readUtf();
		monitorBigInt = new BigInteger(buf.readUtf());
		tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putString("pool", pool);
		tank.writeToNBT(out, "tank");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A missing pool name loads as the default "Recycling".
		pool = in.getStringOr("pool", "Recycling");
		tank.readFromNBT(in, "tank");
	}

	/** The destroyed amounts of every pool, kept with the overworld. */
	public static final class Pools extends SavedData {

		/**
		 * BigInteger counts are stored as decimal strings.
		 */
		private static final Codec<BigInteger> BIG = Codec.STRING.xmap(BigInteger::new, BigInteger::toString);
		/**
		 * The saved form is a map from pool name to a map from key to count, read straight into
		 * and out of the pools field.
		 */
		private static final Codec<Pools> CODEC = Codec.unboundedMap(Codec.STRING, Codec.unboundedMap(Codec.STRING, BIG))
				.xmap(Pools::new, pools -> pools.pools);
		public static final SavedDataType<Pools> TYPE = new SavedDataType<>(RegistryUtil.id("annihilator_pools"), Pools::new, CODEC, null);

		private final Map<String, Map<String, BigInteger>> pools = new HashMap<>();

		private Pools() {}

		private Pools(Map<String, Map<String, BigInteger>> saved) {
			// Each inner map is copied into a fresh HashMap, which set then writes into with put.
			saved.forEach((name, counts) -> pools.put(name, new HashMap<>(counts)));
		}

		public static Pools get(ServerLevel level) {
			// Always kept in the overworld's data storage, whatever level the annihilator is in,
			// so pools are shared across dimensions.
			return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
		}

		public BigInteger count(String pool, String key) {
			Map<String, BigInteger> counts = pools.get(pool);
			// An unknown pool or key counts as zero.
			return counts == null ? BigInteger.ZERO : counts.getOrDefault(key, BigInteger.ZERO);
		}

		public void set(String pool, String key, BigInteger value) {
			pools.computeIfAbsent(pool, k -> new HashMap<>()).put(key, value);
			// setDirty marks the data as needing to be saved.
			setDirty();
		}
	}

	@Override
	public boolean hasPermission(Player player) {
		// Control is accepted only from a player within 16 blocks of the block centre (squared
		// distance 256).
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Only the "pool" key is read; data without it changes nothing.
		if(data.contains("pool")) setPool(data.getStringOr("pool", pool));
	}
}
