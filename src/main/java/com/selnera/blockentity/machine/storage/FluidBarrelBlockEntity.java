/*
 * Runs a single-tank fluid barrel. Each server tick it moves fluid between the tank and its item
 * slots, flushes into neighbours in SEND mode, checks whether the contents destroy the barrel, and
 * calls networkPackNT. The TransferMode decides the receive and provide rates and the sending
 * tanks. In BUFFER mode it also registers a node on the fluid pipe graph for the declared fluid. A
 * change of declared fluid (through the tank callback) or of mode re-evaluates that node, and
 * fluid changes also re-evaluate the connector arms. The tank and mode are saved to tags, carried
 * as item components when the barrel holds fluid, and synced to clients as two units.
 */
package com.selnera.blockentity.machine.storage;

import com.selnera.api.fluidmk2.ComponentFluidProvider;
import com.selnera.api.fluidmk2.ComponentFluidReceiver;
import com.selnera.api.fluidmk2.FluidFlushOutputs;
import com.selnera.api.fluidmk2.FluidFlushSender;
import com.selnera.api.fluidmk2.FluidPipeGraph;
import com.selnera.api.fluidmk2.FlushFaces;
import com.selnera.api.fluidmk2.FlushLanes;
import com.selnera.api.fluidmk2.PipeData;
import com.selnera.api.redstoneoverradio.RadioControlHandler;
import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.blockentity.FluidSettingsHandler;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blockentity.PersistentDrop;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.machine.storage.FluidBarrelBlock;
import com.selnera.inventory.container.BarrelMenu;
import com.selnera.inventory.fluid.FluidStackNTM;
import com.selnera.inventory.fluid.NTMFluidProperties;
import com.selnera.inventory.fluid.NTMFluidProperty;
import com.selnera.inventory.fluid.NTMFluids;
import com.selnera.inventory.fluid.tank.FluidTankAccess;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.CorrosiveTrait;
import com.selnera.inventory.fluid.trait.FluidTraitSimple;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.ItemFluidId;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.saveddata.TomSaveData;
import com.selnera.sound.WorldSounds;
import com.selnera.uninos.graph.PhysicalGraph;
import com.selnera.util.ChunkUtil;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/// One-tank fluid drum. Slots: identifier filter (0), fill-from-container (2), drain-into-container (4). Behaviour depends
/// on {@link TransferMode}: SEND flushes into neighbours, and only BUFFER registers a node on the fluid graph.
public class FluidBarrelBlockEntity extends MachineBlockEntity
		implements FluidTankAccess, FluidFlushSender, ComponentFluidProvider, ComponentFluidReceiver,
		FluidSettingsHandler, PersistentDrop, SyncUnitSchema, RadioValueProvider, RadioControlHandler, MenuProvider {

	/**
	 * Each input slot sits at an even index with its output slot right after it; SLOT_COUNT is the
	 * inventory size handed to the superclass.
	 */
	public static final int SLOT_IDENTIFIER = 0;
	public static final int SLOT_IDENTIFIER_OUT = 1;
	public static final int SLOT_LOAD = 2;
	public static final int SLOT_LOAD_OUT = 3;
	public static final int SLOT_UNLOAD = 4;
	public static final int SLOT_UNLOAD_OUT = 5;
	public static final int SLOT_COUNT = 6;

	/// Automation only reaches the four container slots, not the identifier slots.
	private static final int[] FACE_SLOTS = { SLOT_LOAD, SLOT_LOAD_OUT, SLOT_UNLOAD, SLOT_UNLOAD_OUT };

	/// Horizontal sides, index-matched with [#ARMS].
	private static final net.minecraft.core.Direction[] ARM_SIDES = {
			net.minecraft.core.Direction.NORTH, net.minecraft.core.Direction.EAST,
			net.minecraft.core.Direction.SOUTH, net.minecraft.core.Direction.WEST };
	/**
	 * ARMS[i] is the block-state property for ARM_SIDES[i]; refreshArms walks both arrays with one
	 * index, so their orders must stay matched.
	 */
	private static final net.minecraft.world.level.block.state.properties.BooleanProperty[] ARMS = {
			com.selnera.blocks.machine.storage.FluidBarrelBlock.NORTH, com.selnera.blocks.machine.storage.FluidBarrelBlock.EAST,
			com.selnera.blocks.machine.storage.FluidBarrelBlock.SOUTH, com.selnera.blocks.machine.storage.FluidBarrelBlock.WEST };

	/**
	 * Assigned only inside the generated sync setter, which keeps the sync binding and the
	 * changed-unit flag in step with the value.
	 */
	private TransferMode mode;

	/**
	 * The tank is also wrapped in the one-element tanks array, which getSendingTanks and tank(int)
	 * return.
	 */
	public final FluidTankNTM tank;
	private final FluidTankNTM[] tanks;
	/**
	 * Flush output cache; it is invalidated whenever the declared fluid changes and after loading.
	 */
	private final FluidFlushOutputs flush;
	/// The fluid this barrel currently owns a node for, null off the BUFFER mode or the stock.
	private @Nullable Fluid bufferFluid;

	static {
		// The mode field is registered with bit mask 1L and the tank with 2L; the mode setter
		// passes the same 3 and 1L to bindSyncValue and syncUnitsChanged.
		SyncBindings.field(FluidBarrelBlockEntity.class, "mode", 3, 1L);
		SyncBindings.field(FluidBarrelBlockEntity.class, "tank", 3, 2L);
	}

	/**
	 * The capacity comes from the block, so the state must belong to a FluidBarrelBlock or the
	 * cast throws.
	 */
	public FluidBarrelBlockEntity(BlockPos pos, BlockState state) {
		this(ModBlockEntities.FLUID_BARREL.get(), pos, state,
				((FluidBarrelBlock) state.getBlock()).capacity);
	}

	protected FluidBarrelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
		super(type, pos, state, SLOT_COUNT);
		// mode is still null here, so the setter's equality check passes and RECEIVE is stored and
		// flagged for sync.
		hbm$syncSet$FluidBarrelBlockEntity$mode(TransferMode.RECEIVE);
		this.flush = new FluidFlushOutputs();
		// The anonymous subclass forwards declared-fluid changes to this barrel. Any change fired
		// before a ServerLevel is set does nothing, because the handler returns early.
		this.tank = new FluidTankNTM(capacity) {
			@Override
			protected void declaredFluidChanged(@Nullable Fluid previous) {
				FluidBarrelBlockEntity.this.declaredFluidChanged();
			}
		}.storesComponents();
		this.tanks = new FluidTankNTM[] { tank };
	}

	@Override
	public void tickServer() {
		// The |= operator always evaluates its right side, so all three slot transfers run every
		// tick in this order, even after an earlier one moved something.
		boolean moved = tank.setType(SLOT_IDENTIFIER, SLOT_IDENTIFIER_OUT, inventory);
		moved |= tank.loadTank(SLOT_LOAD, SLOT_LOAD_OUT, inventory);
		moved |= tank.unloadTank(SLOT_UNLOAD, SLOT_UNLOAD_OUT, inventory);
		if (moved) setChanged();

		// Flushing happens only in SEND mode and is skipped while leaning; BUFFER and RECEIVE
		// never push out here.
		if (mode == TransferMode.SEND && !leaning()) {
			flush.provide((ServerLevel) level, this);
		}

		// Hazard checks run only while the tank holds fluid.
		if (tank.getFill() > 0) checkHazards();
		networkPackNT(50);
	}

	/// Overridden by subtypes; while true the barrel reports no demand and does not flush out.
	protected boolean leaning() {
		return false;
	}

	/// Destroys the barrel when its contents do not suit it.
	protected void checkHazards() {
		// The checks run antimatter first, then plastic, then water; each destroying branch
		// returns, so at most one of them applies per tick.
		Fluid type = tank.getTankType();
		double x = worldPosition.getX() + 0.5;
		double y = worldPosition.getY() + 0.5;
		double z = worldPosition.getZ() + 0.5;
		BlockState state = getBlockState();

		// Antimatter in any block other than the antimatter barrel removes the block without drops
		// and then explodes with power 5 at its centre.
		if (NTMFluidProperties.hasTrait(type, FluidTraitSimple.FT_Amat.class) && !state.is(ModBlocks.BARREL_ANTIMATTER.get())) {
			level.destroyBlock(worldPosition, false);
			level.explode(null, x, y, z, 5F, true, Level.ExplosionInteraction.BLOCK);
			return;
		}

		// A plastic barrel holding a corrosive fluid or one at 100 degrees or more is removed
		// without drops, with only an extinguish sound.
		if (state.is(ModBlocks.BARREL_PLASTIC.get()) && (NTMFluidProperties.hasTrait(type, CorrosiveTrait.class) || hot(type))) {
			level.destroyBlock(worldPosition, false);
			WorldSounds.play(level, null, x, y, z, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1F, 1F);
			return;
		}

		/* Water under open sky explodes once the impact fire value is set. */
		if (type == NTMFluids.WATER && level.getBrightness(LightLayer.SKY, worldPosition) > 7) {
			// The published data can be null, and then nothing happens. This explosion does not
			// remove the block first, unlike the antimatter case.
			var impact = TomSaveData.published((ServerLevel) level);
			if (impact != null && impact.fire > 1e-5F) {
				level.explode(null, x, y, z, 5F, true, Level.ExplosionInteraction.BLOCK);
			}
		}
	}

	/**
	 * A fluid with no registered property counts as not hot. For example, a temperature of 100 is
	 * hot and 99 is not.
	 */
	private static boolean hot(Fluid type) {
		NTMFluidProperty property = NTMFluidProperties.get(type);
		return property != null && property.temperature() >= 100;
	}

	/* ---- mode ---- */

	public TransferMode getMode() {
		return mode;
	}

	/**
	 * Equal modes are a no-op. Otherwise the sync setter runs, the block is marked changed, and
	 * the buffer node is re-evaluated, since entering or leaving BUFFER joins or leaves the graph.
	 */
	public void setMode(TransferMode next) {
		if (next == mode) return;
		hbm$syncSet$FluidBarrelBlockEntity$mode(next);
		setChanged();
		refreshBufferNodes();
	}

	public void cycleMode() {
		setMode(mode.next());
	}

	/* ---- the node ---- */

	public boolean connectsFluid(Fluid fluid) {
		return tank.joins(fluid);
	}

	/// The fluid a BUFFER node should be registered for, or null when not buffering or no type is declared.
	private @Nullable Fluid wantedBufferFluid() {
		Fluid fluid = tank.getDeclaredFluid();
		// For example, BUFFER with no declared fluid yields null, so no node is registered.
		return mode == TransferMode.BUFFER && fluid != null && fluid != Fluids.EMPTY ? fluid : null;
	}

	/// Server side only: resets the flush cache, the buffer node and the arms, then notifies neighbours.
	private void declaredFluidChanged() {
		// Client-side changes stop here. On the server, the flush cache is reset before the node
		// and arms are recomputed, and neighbours are notified last so they see the new arms.
		if (!(level instanceof ServerLevel server)) return;
		flush.invalidate();
		refreshBufferNodes();
		refreshArms(server, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
		server.updateNeighborsAt(worldPosition, getBlockState().getBlock(), null);
	}

	private void refreshBufferNodes() {
		if (!(level instanceof ServerLevel server)) return;
		Fluid wanted = wantedBufferFluid();
		// A reference comparison; an unchanged wanted fluid, including null to null, does no graph
		// work.
		if (wanted == bufferFluid) return;
		// Leave the old node before joining the new one.
		if (bufferFluid != null) leaveFluidGraph(server);
		if (wanted != null) joinFluidGraph(server, wanted);
		// Recorded only after the graph calls, so bufferFluid always names the fluid whose node is
		// currently held.
		bufferFluid = wanted;
	}

	/// Registers this barrel as a machine node on the fluid's graph, open on all six sides (mask 63).
	protected void joinFluidGraph(ServerLevel server, Fluid fluid) {
		FluidPipeGraph.get(server, fluid).addMachineNode(worldPosition.asLong(),
				new PipeData(fluid), 63, true);
	}

	protected void leaveFluidGraph(ServerLevel server) {
		// The release is keyed by position alone, so it does not need to know which fluid the node
		// was for.
		FluidBufferCells.release(server, worldPosition.asLong());
	}

	@Override
	public void onGraphLoad(ServerLevel server) {
		refreshArms(server, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
		Fluid wanted = wantedBufferFluid();
		if (wanted != null) joinFluidGraph(server, wanted);
		else leaveFluidGraph(server);
		bufferFluid = wanted;
	}

	@Override
	public void onGraphDetach(ServerLevel server) {
		// bufferFluid is cleared so a later refresh sees no held node and joins again.
		if (bufferFluid != null) leaveFluidGraph(server);
		bufferFluid = null;
	}

	/// Drops the buffer node before the block goes.
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		// Detaching happens on the server only, and before the superclass removal work.
		if (level instanceof ServerLevel server) onGraphDetach(server);
		super.preRemoveSideEffects(pos, state);
	}

	/* ---- connectors ---- */

	/// Whether this barrel shows connector arms toward neighbouring pipes.
	protected boolean hasArms() {
		return true;
	}

	/**
	 * Client calls are ignored; on the server the arms are recomputed with client-update flags.
	 */
	public void refreshConnectors() {
		if (level instanceof ServerLevel server) refreshArms(server, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
	}

	/// Opens each horizontal arm whose neighbour makes fluid contact for the declared fluid; a barrel without a declared
	/// fluid opens none.
	private void refreshArms(ServerLevel server, int flags) {
		// Subtypes that return false from hasArms leave the arm properties untouched.
		if (!hasArms()) return;
		BlockState state = getBlockState();
		BlockState armed = state;
		Fluid fluid = tank.getDeclaredFluid();
		for (int i = 0; i < ARM_SIDES.length; i++) {
			net.minecraft.core.Direction side = ARM_SIDES[i];
			/* Arms toward unloaded neighbours are left as they are. */
			if (ChunkUtil.chunkIfLoaded(server, worldPosition.relative(side)) == null) continue;
			// setValue returns the same shared state when a value does not change, so the
			// reference check below detects any real change.
			armed = armed.setValue(ARMS[i], fluid != null && fluid != Fluids.EMPTY && arm(server, side, fluid));
		}
		// The block is written only when an arm changed, avoiding needless block updates.
		if (armed != state) server.setBlock(worldPosition, armed, flags);
	}

	private boolean arm(net.minecraft.world.level.LevelReader level, net.minecraft.core.Direction side, Fluid fluid) {
		// The neighbour is asked about the face pointing back toward this barrel, hence the
		// opposite side.
		return PhysicalGraph.fluidContact(level, worldPosition.relative(side), side.getOpposite(), fluid);
	}

	/* ---- capability ---- */

	protected long receiveRate() {
		// Either unlimited or zero; there is no partial rate.
		return mode.receives() ? Long.MAX_VALUE : 0L;
	}

	protected long provideRate() {
		// BUFFER provides even while leaning; SEND provides only when not leaning.
		return mode == TransferMode.BUFFER || (mode == TransferMode.SEND && !leaning()) ? Long.MAX_VALUE : 0L;
	}

	/// Free room in the tank, or 0 when leaning, not receiving, or the pressure, type or components do not match.
	@Override
	public long getDemand(Fluid type, DataComponentPatch components, int pressure) {
		// Pressure must match exactly. For example, capacity 16000 and fill 4000 give a demand of
		// 12000.
		if (leaning() || !mode.receives() || tank.getPressure() != pressure || !tank.accepts(type, components)) return 0L;
		return tank.getMaxFill() - tank.getFill();
	}

	@Override
	public long transferFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		// The return value is the leftover, so a mismatch hands back the whole amount.
		if (tank.getPressure() != pressure || !tank.accepts(type, components)) return amount;
		int before = tank.getFill();
		// The request is clamped to int, so a Long.MAX_VALUE offer becomes Integer.MAX_VALUE
		// before the tank limits it.
		int added = tank.receive(type, components, (int) Math.min(amount, Integer.MAX_VALUE));
		if (added > 0) stockMoved(before);
		return amount - added;
	}

	@Override
	public long getFluidAvailable(Fluid type, DataComponentPatch components, int pressure) {
		return tank.getPressure() == pressure && tank.provides(type, components) ? tank.getFill() : 0L;
	}

	@Override
	public void useUpFluid(Fluid type, DataComponentPatch components, int pressure, long amount) {
		if (tank.getPressure() != pressure || !tank.provides(type, components)) return;
		int before = tank.getFill();
		// Capped at the current fill. For example, fill 300 and a request of 1000 take 300 and
		// leave 0.
		int taken = (int) Math.min(amount, before);
		if (taken <= 0) return;
		tank.setFill(before - taken);
		stockMoved(before);
	}

	/// Full change notification when the tank empties, starts filling or the comparator level changes; a lighter mark otherwise.
	private void stockMoved(int before) {
		// For example, with capacity 16000, going from 0 to 500 always fully marks the block
		// changed. A move that keeps the comparator level the same only calls markChanged.
		int after = tank.getFill();
		int capacity = tank.getMaxFill();
		if (before == 0 || after == 0 || StorageComparatorSignal.rising(before, capacity)
				!= StorageComparatorSignal.rising(after, capacity)) setChanged();
		else markChanged();
	}

	/* ---- speeds and sending tanks ---- */

	@Override
	public long getProviderSpeed(Fluid type, int pressure) {
		return provideRate();
	}

	@Override
	public long getReceiverSpeed(Fluid type, int pressure) {
		return receiveRate();
	}

	@Override
	public FluidTankNTM[] getSendingTanks() {
		// The shared empty array means non-sending modes expose no tanks without allocating.
		return mode.sends() ? tanks : NONE;
	}

	private static final FluidTankNTM[] NONE = new FluidTankNTM[0];

	/* ---- flush ---- */

	@Override
	public void declareFlush(FlushLanes out) {
		out.add(tank, FlushFaces.own());
	}

	@Override
	public boolean canReceiveFluid(Fluid type) {
		return tank.joins(type);
	}

	@Override
	public boolean canProvideFluid(Fluid type) {
		return tank.joins(type);
	}

	/* ---- tanks ---- */

	@Override
	public void forEachTank(Consumer<FluidTankNTM> visitor) {
		visitor.accept(tank);
	}

	/* ---- the node, component side. ---- */

	@Override
	public void providedComponents(Fluid type, Consumer<DataComponentPatch> visitor) {
		DataComponentPatch patch = tank.getComponents();
		// The patch is offered only when sending, non-empty, the tank has fluid, and the tank
		// holds exactly the asked type.
		if (mode.sends() && !patch.isEmpty() && tank.getFill() > 0 && tank.getFluid() == type) visitor.accept(patch);
	}

	@Override
	public int providingPressureMask(Fluid type, DataComponentPatch components) {
		// One bit per pressure level, so pressure 2 gives mask 4. Zero means no pressure at all.
		return tank.provides(type, components) ? 1 << tank.getPressure() : 0;
	}

	@Override
	public int receivingPressureMask(Fluid type, DataComponentPatch components) {
		return tank.accepts(type, components) ? 1 << tank.getPressure() : 0;
	}

	/// Buffers rank below ordinary endpoints.
	@Override
	public com.selnera.uninos.ConnectionPriority getFluidPriority() {
		// BUFFER ranks LOW; every other mode is NORMAL.
		return mode == TransferMode.BUFFER ? com.selnera.uninos.ConnectionPriority.LOW : com.selnera.uninos.ConnectionPriority.NORMAL;
	}

	@Override
	public boolean bufferedEndpoint() {
		return mode == TransferMode.BUFFER;
	}

	/* ---- tank access ---- */

	@Override
	public int tankCount() {
		return 1;
	}

	@Override
	public FluidTankNTM tank(int index) {
		// Any index other than 0 throws, since tanks has a single element.
		return tanks[index];
	}

	/* ---- comparators ---- */

	@Override
	public int getComparatorPower() {
		// The same rising scale that stockMoved compares, so comparator changes and full change
		// notices line up.
		return StorageComparatorSignal.rising(tank.getFill(), tank.getMaxFill());
	}

	/* ---- items ---- */

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		// Only the three input slots accept insertion; every output slot rejects placed items.
		return switch (slot) {
			case SLOT_IDENTIFIER -> stack.getItem() instanceof ItemFluidId;
			case SLOT_LOAD -> fits(tank.containerContent(stack));
			case SLOT_UNLOAD -> fits(tank.containerRoom(stack));
			default -> false;
		};
	}

	/// A non-empty amount that does not exceed the tank's capacity.
	private boolean fits(long amount) {
		// For example, with capacity 16000 an amount of 24000 is rejected, and so is 0.
		return amount > 0 && amount <= tank.getMaxFill();
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// Every side exposes the same four slots.
		return FACE_SLOTS;
	}

	@Override
	public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
		// Extraction is allowed only from the two container output slots, whatever the side.
		return slot == SLOT_LOAD_OUT || slot == SLOT_UNLOAD_OUT;
	}

	/* ---- settings copy and paste ---- */

	@Override
	public @Nullable FluidTankNTM pasteTank() {
		return tank;
	}

	@Override
	public String[] settingsFluidIds() {
		// A null declared fluid is written as the empty fluid's registry key.
		Fluid fluid = tank.getDeclaredFluid();
		return new String[] { net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(
				fluid == null ? Fluids.EMPTY : fluid).toString() };
	}

	@Override
	public void pasteSettings(net.minecraft.nbt.CompoundTag settings, int option, net.minecraft.world.level.Level level,
			net.minecraft.world.entity.player.Player player, BlockPos pos) {
		// An unreadable option leaves the tank untouched. The block is marked changed only if the
		// declared fluid or strictness actually changed.
		Fluid fluid = FluidSettingsHandler.readFluid(settings, option);
		if (fluid == null) return;
		Fluid before = tank.getDeclaredFluid();
		boolean strict = tank.isStrict();
		tank.setTankTypeByIdentifier(fluid);
		if (tank.getDeclaredFluid() != before || tank.isStrict() != strict) setChanged();
	}

	/* ---- radio ---- */

	private static final String FUN_SET_MODE = "FUN:setmode";
	/**
	 * Three readable value keys and two forms of the set-mode function; the text after the bang
	 * describes the parameters.
	 */
	private static final String[] ROR = { "VAL:type", "VAL:fill", "VAL:fillpercent",
			FUN_SET_MODE + "!mode (0-3)", FUN_SET_MODE + "!mode:fallback (0-3)" };

	@Override
	public String[] getFunctionInfo() {
		return ROR;
	}

	@Override
	public @Nullable String getRadioValue(String key) {
		return switch (key) {
			case "VAL:type" -> NTMFluids.legacyName(tank.getTankType());
			case "VAL:fill" -> Integer.toString(tank.getFill());
			// Long arithmetic keeps 100 times the fill from overflowing. Integer division rounds
			// down, so 4000 of 16000 gives 25.
			case "VAL:fillpercent" -> Long.toString(100L * tank.getFill() / tank.getMaxFill());
			default -> null;
		};
	}

	@Override
	public void runRadioFunction(String key, String[] params) {
		if (FUN_SET_MODE.equals(key))
			setMode(TransferMode.chosen(mode, params));
	}

	/* ---- menu ---- */

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.hbm.barrel");
	}

	@Override
	public Component getDisplayName() {
		return getName();
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
		return new BarrelMenu(containerId, inventory, this);
	}

	/* ---- persistence ---- */

	/* Content and mode are only carried when the tank actually holds fluid. */
	@Override
	public void writePersistent(DataComponentMap.Builder components) {
		Fluid fluid = tank.getFluid();
		// An empty barrel writes nothing, not even its mode, so its item carries no mode either.
		if (fluid == null || fluid == Fluids.EMPTY || tank.getFill() <= 0) return;
		components.set(ModDataComponents.FLUID_CONTENT.get(),
				new FluidStackNTM(fluid, tank.getFill(), tank.getPressure(), tank.getComponents()));
		components.set(ModDataComponents.TRANSFER_MODE.get(), mode);
	}

	@Override
	public void readPersistent(DataComponentGetter components) {
		FluidStackNTM content = components.get(ModDataComponents.FLUID_CONTENT.get());
		if (content != null) {
			// The type and pressure are declared before receiving, since receive only takes fluid
			// the tank accepts and a pressure change empties the tank.
			tank.setTankTypeByIdentifier(content.type());
			tank.withPressure(content.pressure());
			// The amount is clamped to int as in transferFluid; receive may still take less if the
			// tank is smaller.
			tank.receive(content.type(), content.components(), (int) Math.min(content.amount(), Integer.MAX_VALUE));
		}
		TransferMode carried = components.get(ModDataComponents.TRANSFER_MODE.get());
		// setMode is used, so on the server the buffer node is re-evaluated for the carried mode.
		if (carried != null) setMode(carried);
	}

	/// Save keys stripped from the tag when the barrel's data is carried as components.
	private static final String[] PERSISTENT_KEYS = { "tank", "mode" };

	@Override
	public String[] persistentKeys() {
		return PERSISTENT_KEYS;
	}

	@Override
	public void stripPersistent(ValueOutput output) {
		// These keys are discarded so data already carried as components is not stored twice in
		// the tag.
		for (String key : persistentKeys()) {
			output.discard(key);
		}
	}

	@Override
	protected void collectImplicitComponents(DataComponentMap.Builder components) {
		super.collectImplicitComponents(components);
		// The barrel's content and mode are added after the superclass components.
		writePersistent(components);
	}

	@Override
	protected void applyImplicitComponents(DataComponentGetter components) {
		super.applyImplicitComponents(components);
		// The superclass components are applied before the tank and mode are restored.
		readPersistent(components);
	}

	@Override
	public void removeComponentsFromTag(ValueOutput output) {
		super.removeComponentsFromTag(output);
		stripPersistent(output);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A missing key falls back to RECEIVE's code, and the value goes through the sync setter.
		hbm$syncSet$FluidBarrelBlockEntity$mode(TransferMode.of(input.getIntOr("mode", TransferMode.RECEIVE.code())));
		// A save without a tank entry leaves the tank as constructed.
		input.child("tank").ifPresent(tank::deserialize);
		flush.invalidate();
		// This does nothing until the level is a ServerLevel, since refreshBufferNodes returns
		// early otherwise.
		refreshBufferNodes();
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// Stored as the mode's integer code, which TransferMode.of reads back on load.
		output.putInt("mode", mode.code());
		tank.serialize(output.child("tank"));
	}

	/* ---- sync: unit 0 is the mode, unit 1 the tank ---- */

	@Override
	public long syncUnitMask() {
		// Bits 0 and 1 mark units 0 and 1 as the only sync units.
		return 0b11L;
	}

	@Override
	public void writeSyncUnit(int unit, ByteBuf output) {
		switch (unit) {
			// Each unit's write must mirror its read in readSyncUnit, or the client reads
			// misaligned bytes.
			case 0 -> output.writeInt(mode.code());
			case 1 -> tank.packetSerialize(output);
			default -> throw new IllegalArgumentException("barrel sync unit " + unit);
		}
	}

	@Override
	public void readSyncUnit(int unit, ByteBuf input) {
		switch (unit) {
			// The mode goes through the setter so the client's sync binding also moves to the new
			// value.
			case 0 -> hbm$syncSet$FluidBarrelBlockEntity$mode(TransferMode.of(input.readInt()));
			case 1 -> tank.packetDeserialize(input);
			default -> throw new IllegalArgumentException("barrel sync unit " + unit);
		}
	}

	/// Sets the mode, rebinding the synced value and flagging sync unit 0 as changed.
	public final void hbm$syncSet$FluidBarrelBlockEntity$mode(TransferMode next) {
		// Leaving early when the mode is equal avoids flagging the unit; otherwise the old value
		// is unbound before assignment and the new one is bound after, if the entity is bound.
		if (mode == next) return;
		boolean bound = syncBound();
		if (bound) SyncBindings.unbind(this, mode);
		mode = next;
		if (bound) bindSyncValue(next, 3, 1L);
		syncUnitsChanged(3, 1L);
	}
}
