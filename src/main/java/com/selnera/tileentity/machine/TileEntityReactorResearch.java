/*
 * Simulates a small fission core in steps on each server tick. First the rods step toward their
 * target and the water around the three-block stack is counted. Then, if the rods are not fully
 * in, each fuel plate reacts to the flux its neighbours passed it on the previous tick and hands
 * new flux on. Heat is then cooled in proportion to the water count, less 1 more per tick, and the
 * tick's total flux adds radiation at the block. The control block steers it through
 * requestRodPosition, and clients repeat only the rod step between packets.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.container.ContainerReactorResearch;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.ItemPlateFuel;
import com.selnera.tileentity.ModNuclearMiscBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Research reactor: twelve fuel plates in a staggered grid. Each plate reacts to the flux its
 * neighbours gave it last tick, scaled by how far the control rods are drawn, and the reaction
 * heats the core. Water on the four sides of its three blocks cools it; past 50,000 heat it
 * blows up.
 */
public class TileEntityReactorResearch extends TileEntityMachineBase implements MenuProvider {

	public static final int MAX_HEAT = 50_000;
	/**
	 * Slot adjacency, and it is symmetric: if slot a lists b, then b lists a. Flux a plate gives
	 * off is added to the next-tick input of each listed slot; for example, slot 3 feeds slots 2,
	 * 4 and 8.
	 */
	private static final int[][] NEIGHBOURS = {
		{1, 5}, {0, 6}, {3, 7}, {2, 4, 8}, {3, 9}, {0, 6, 10},
		{1, 5, 11}, {2, 8}, {3, 7, 9}, {4, 8}, {5, 11}, {6, 10}
	};

	public int heat;
	/**
	 * Horizontally adjacent water blocks over the three heights the reactor spans, from 0 to 12.
	 */
	public int water;
	public int totalFlux;
	/**
	 * Flux each slot receives. It is built during one tick's reaction and consumed by the next.
	 */
	public final int[] slotFlux = new int[12];
	/**
	 * Working copy of each plate's wear. It is read from the plate's own data and written back
	 * each tick, and zeroed for slots without a plate.
	 */
	private final int[] plateLife = new int[12];
	public double rodLevel;
	/**
	 * The rod level of the previous tick, stored before each rod step.
	 */
	public double lastRodLevel;
	public double rodTarget;

	public TileEntityReactorResearch(BlockPos pos, BlockState state) {
		super(ModNuclearMiscBlockEntities.REACTOR_RESEARCH.get(), pos, state, 12);
	}

	@Override public String getDefaultName() { return "container.reactorResearch"; }

	public static boolean hasWater(Level level, BlockPos pos) {
		return level.getFluidState(pos).is(FluidTags.WATER);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityReactorResearch te) {
		te.lastRodLevel = te.rodLevel;
		// The rods move at most 0.01 per tick, so a full stroke from 0 to 1 takes 100 ticks; a
		// step that would overshoot lands exactly on the target.
		if(te.rodLevel < te.rodTarget) te.rodLevel = Math.min(te.rodTarget, te.rodLevel + 0.01);
		else if(te.rodLevel > te.rodTarget) te.rodLevel = Math.max(te.rodTarget, te.rodLevel - 0.01);

		te.water = 0;
		for(int y = 0; y < 3; y++) {
			// Four sides at three heights: a fully surrounded reactor counts 12, which is what
			// isSubmerged tests.
			for(Direction dir : Direction.Plane.HORIZONTAL) if(hasWater(level, pos.above(y).relative(dir))) te.water++;
		}

		// Reset before the reaction so the total covers this tick only. With the rods fully in, no
		// plate reacts and slotFlux keeps its old values.
		te.totalFlux = 0;
		if(te.rodLevel > 0) te.reaction();

		if(te.heat > 0) {
			// Removes water/12 × 4% of the heat. For example, heat 10,000 with 6 water blocks
			// loses 10,000 × 6 / 12 × 0.04 = 200, then 1 more on the next line, which also clamps
			// at 0.
			te.heat -= (int) (te.heat * te.water / 12F * 0.04F);
			te.heat = Math.max(0, te.heat - 1);
		}
		// Radiation rises by one hundredth of this tick's total flux.
		if(te.totalFlux > 0) RadiationSystemNT.incrementRad((ServerLevel) level, pos, te.totalFlux / 100D, 500);
		// Checked after cooling, so heat must still exceed MAX_HEAT after this tick's losses. The
		// return skips the packet because the block has been removed.
		if(te.heat > MAX_HEAT) {
			te.explode(level, pos);
			return;
		}
		te.networkPackNT(25);
	}

	/**
	 * Repeats only the rod step so the client's rods advance smoothly; server packets overwrite
	 * rodLevel and rodTarget.
	 */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityReactorResearch te) {
		te.lastRodLevel = te.rodLevel;
		if(te.rodLevel < te.rodTarget) te.rodLevel = Math.min(te.rodTarget, te.rodLevel + 0.01);
		else if(te.rodLevel > te.rodTarget) te.rodLevel = Math.max(te.rodTarget, te.rodLevel - 0.01);
	}

	private void reaction() {
		// New flux is gathered apart from slotFlux so that every plate reacts to last tick's
		// values, not to flux from plates earlier in this same loop.
		int[] incoming = new int[12];
		for(int i = 0; i < 12; i++) {
			ItemStack stack = inventory.getStackInSlot(i);
			if(!(stack.getItem() instanceof ItemPlateFuel plate)) {
				plateLife[i] = 0;
				continue;
			}
			// The wear goes with the plate, so a spent plate taken out and put back stays spent.
			plateLife[i] = ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).getIntOr("life", 0);
			int out = react(plate.stats(), i, slotFlux[i]);
			// The copy gets the new life value and is then set back on the stack as its data
			// component.
			CompoundTag tag = ModDataComponents.PERSISTENT_DATA.getOr(stack, new CompoundTag()).shallowCopy();
			tag.putInt("life", plateLife[i]);
			ModDataComponents.PERSISTENT_DATA.set(stack, tag);
			// Each unit of output adds 2 heat and 1 to this tick's flux total.
			heat += out * 2;
			totalFlux += out;
			// Passed-on flux scales with the rod level. For example, out 40 at rodLevel 0.5 gives
			// each neighbour 20 next tick; the int cast drops fractions.
			for(int n : NEIGHBOURS[i]) incoming[n] += (int) (out * rodLevel);
		}
		System.arraycopy(incoming, 0, slotFlux, 0, 12);
	}

	/** The flux a plate gives off under {@code flux}, wearing it down. */
	private int react(ReactorDataMaps.PlateFuel stats, int slot, int flux) {
		// A worn-out plate returns 0 without further wear; reaction still writes its unchanged
		// life back.
		if(plateLife[slot] >= stats.lifeTime()) return 0;
		plateLife[slot]++;
		int reactivity = stats.reactivity();
		return switch(stats.function()) {
			// For example, flux 99 with reactivity 10 gives log10(100) × 0.5 × 10 = 10.
			case LOGARITHM -> (int) (Math.log10(flux + 1) * 0.5D * reactivity);
			// For example, flux 100 with reactivity 10 gives 10 × 10 / 10 = 10.
			case SQUARE_ROOT -> (int) (Math.sqrt(flux) * reactivity / 10);
			// Integer steps: flux 2,000 gives 2,000 × 2,000 / 10,000 = 400, then 400 / 100 = 4,
			// times reactivity 10 = 40, so 2,000 - 40 = 1,960. The result is clamped at 0.
			case NEGATIVE_QUADRATIC -> Math.max(flux - (flux * flux / 10_000) / 100 * reactivity, 0);
			// Divides before multiplying: flux 250 with reactivity 10 gives 2 × 10 = 20, and any
			// flux below 100 gives 0.
			case LINEAR -> flux / 100 * reactivity;
			case PASSIVE -> {
				// Yields reactivity whatever the flux, and wears reactivity + 1 per tick, counting
				// the increment above.
				plateLife[slot] += reactivity;
				yield reactivity;
			}
		};
	}

	private void explode(Level level, BlockPos pos) {
		// Slots are emptied, then the block is removed, then the explosion is centred on the block
		// above the reactor's base.
		for(int i = 0; i < 12; i++) inventory.setStackInSlot(i, ItemStack.EMPTY);
		level.removeBlock(pos, false);
		level.explode(null, pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5, 18.0F, true, Level.ExplosionInteraction.BLOCK);
		RadiationSystemNT.incrementRad((ServerLevel) level, pos, 1_000, 5_000);
	}

	/** Sets where the control rods should move to, 0 fully in to 1 fully out. */
	public void requestRodPosition(double level) {
		// Any request is clamped into 0..1; the rods then walk there at 0.01 per tick.
		rodTarget = Math.max(0, Math.min(1, level));
		setChanged();
	}

	public boolean isSubmerged() {
		return water >= 12;
	}

	public int getHeatScaled(int scale) {
		// A linear scale; for example, heat 25,000 at scale 100 gives 50.
		return heat * scale / MAX_HEAT;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return stack.getItem() instanceof ItemPlateFuel;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerReactorResearch(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		// The write order must match deserialize. lastRodLevel and plateLife are not sent.
		super.serialize(buf);
		buf.writeInt(heat);
		buf.writeByte(water);
		buf.writeDouble(rodLevel);
		buf.writeDouble(rodTarget);
		buf.writeInt(totalFlux);
		for(int flux : slotFlux) buf.writeInt(flux);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		heat = buf.readInt();
		water = buf.readByte();
		rodLevel = buf.readDouble();
		rodTarget = buf.readDouble();
		totalFlux = buf.readInt();
		for(int i = 0; i < 12; i++) slotFlux[i] = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("heat", heat);
		out.putDouble("level", rodLevel);
		out.putDouble("target", rodTarget);
		out.putIntArray("flux", slotFlux);
		out.putIntArray("life", plateLife);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		heat = in.getIntOr("heat", 0);
		// lastRodLevel is set too, so the first tick after loading does not start from 0.
		rodLevel = lastRodLevel = in.getDoubleOr("level", 0);
		rodTarget = in.getDoubleOr("target", 0);
		int[] flux = in.getIntArray("flux").orElse(new int[0]);
		// Copies at most 12 entries. A short or missing array leaves the remaining slots at their
		// current values.
		System.arraycopy(flux, 0, slotFlux, 0, Math.min(12, flux.length));
		int[] life = in.getIntArray("life").orElse(new int[0]);
		System.arraycopy(life, 0, plateLife, 0, Math.min(12, life.length));
	}
}
