package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.selnera.api.block.IRadarCommandReceiver;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.entity.RadarEntry;
import com.selnera.api.entity.RadarProvider;
import com.selnera.api.entity.RadarScanParams;
import com.selnera.api.entity.RadarTargetType;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.container.ContainerMachineRadarNT;
import com.selnera.items.tool.ItemRadarLinker;
import com.selnera.lib.Library;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.gui.Menus;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Radar: on 500 HE a tick it sweeps for missiles, shells and players (as its toggles say) within
 * its range above its own height, listing them for its screen. In red mode a contact that asks for
 * it makes the radar give a redstone signal. The radar linkers in slots 1-8 can send a launcher
 * a contact's position or the contact itself; slot 0 takes a battery.
 */
public class TileEntityMachineRadarNT extends TileEntityMachineBase implements IControlReceiver, IEnergyReceiverMK2, MenuProvider {

	public static final long MAX_POWER = 100_000L;
	public static final long CONSUMPTION = 500L;

	/** The entities every radar looks at, by dimension, refreshed each server tick. */
	public static final Map<ResourceKey<Level>, List<Entity>> matchingEntities = new HashMap<>();
	/** How entity classes that do not provide radar data themselves are seen. */
	private static final Map<Class<? extends Entity>, Function<Entity, RadarProvider>> CONVERTERS = new LinkedHashMap<>();

	public long power;
	public boolean scanMissiles = true;
	public boolean scanShells = true;
	public boolean scanPlayers = true;
	public boolean smartMode = true;
	public boolean redMode = true;
	public boolean showMap;
	public boolean jammed;
	public int redstonePower;
	public final List<RadarEntry> entries = new ArrayList<>();
	public float rotation;
	public float prevRotation;

	public TileEntityMachineRadarNT(BlockPos pos, BlockState state) {
		this(ModRadarUtilityBlockEntities.RADAR.get(), pos, state);
	}

	protected TileEntityMachineRadarNT(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 9);
	}

	@Override public String getDefaultName() { return "container.radar"; }

	/** How far out contacts are seen, in blocks. */
	public int getRange() {
		return 1_000;
	}

	/** Registers the entity classes seen without providing radar data themselves. */
	public static void registerEntityClasses() {
		CONVERTERS.putIfAbsent(Player.class, entity -> new PlayerContact((Player) entity));
	}

	/** Registers the built-in converters; each class added by {@link #registerEntityClasses} has one. */
	public static void registerConverters() {
		registerEntityClasses();
	}

	/** Whether the entity is something radars keep track of. */
	public static boolean tracks(Entity entity) {
		return provider(entity) != null;
	}

	private static RadarProvider provider(Entity entity) {
		if(entity instanceof RadarProvider provider) return provider;
		for(Map.Entry<Class<? extends Entity>, Function<Entity, RadarProvider>> entry : CONVERTERS.entrySet()) {
			if(entry.getKey().isInstance(entity)) return entry.getValue().apply(entity);
		}
		return null;
	}

	/** Refreshes the shared target lists; called once a server tick. */
	public static void updateSystem(MinecraftServer server) {
		matchingEntities.clear();
		for(ServerLevel level : server.getAllLevels()) {
			List<Entity> list = new ArrayList<>();
			for(Entity entity : level.hbm$radarTargets()) if(entity.isAlive()) list.add(entity);
			matchingEntities.put(level.dimension(), list);
		}
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRadarNT te) {
		te.power = Library.chargeTEFromItems(te.inventory, 0, te.power, MAX_POWER);
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();

		int prevRedstone = te.redstonePower;
		if(te.power >= CONSUMPTION) {
			te.power -= CONSUMPTION;
			if(level.getGameTime() % 10 == 0) te.scan(level, pos);
		} else {
			te.entries.clear();
			te.redstonePower = 0;
		}
		if(prevRedstone != te.redstonePower) level.updateNeighborsAt(pos, state.getBlock());
		te.networkPackNT(15);
	}

	private void scan(Level level, BlockPos pos) {
		entries.clear();
		redstonePower = 0;
		RadarScanParams params = new RadarScanParams(scanMissiles, scanShells, scanPlayers, smartMode);
		int range = getRange();
		for(Entity entity : matchingEntities.getOrDefault(level.dimension(), List.of())) {
			if(entity.getY() < pos.getY()) continue;
			double dx = entity.getX() - pos.getX();
			double dz = entity.getZ() - pos.getZ();
			if(dx * dx + dz * dz > (double) range * range) continue;
			RadarProvider provider = provider(entity);
			if(provider == null || !provider.canBeSeenBy(this) || !provider.matchesScan(params)) continue;
			RadarEntry entry = new RadarEntry(provider, entity, params);
			entries.add(entry);
			if(redMode && entry.redstone()) redstonePower = 15;
		}
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRadarNT te) {
		te.prevRotation = te.rotation;
		if(te.power > 0) te.rotation += 5F;
		if(te.rotation >= 360F) {
			te.rotation -= 360F;
			te.prevRotation -= 360F;
		}
	}

	/** Sets the scan toggles from the panel; {@code clear} drops the map drawn so far. */
	public void applyControlToggles(boolean missiles, boolean shells, boolean players, boolean smart, boolean red, boolean map, boolean clear) {
		scanMissiles = missiles;
		scanShells = shells;
		scanPlayers = players;
		smartMode = smart;
		redMode = red;
		showMap = map;
		if(clear) entries.clear();
		setChanged();
	}

	/** The launcher the linker in {@code linkSlot} (1-8) points at, if loaded. */
	private IRadarCommandReceiver linkedReceiver(int linkSlot) {
		if(linkSlot < 0 || linkSlot > 7) return null;
		ItemStack linker = inventory.getStackInSlot(linkSlot + 1);
		if(!(linker.getItem() instanceof ItemRadarLinker)) return null;
		BlockPos target = ItemRadarLinker.getPosition(linker);
		if(target == null || level == null || !level.isLoaded(target)) return null;
		BlockEntity te = level.getBlockEntity(target);
		return te instanceof IRadarCommandReceiver receiver ? receiver : null;
	}

	/** Sends the launcher behind the linker the contact with this entity id. */
	public void dispatchLinkEntity(ServerPlayer player, int linkSlot, int entityId) {
		IRadarCommandReceiver receiver = linkedReceiver(linkSlot);
		if(receiver == null) return;
		Entity entity = level.getEntity(entityId);
		if(entity != null && tracks(entity) && isContact(entity)) receiver.sendCommandEntity(entity);
	}

	/** Whether the entity passes the same checks the sweep uses to list it as a contact. */
	private boolean isContact(Entity entity) {
		if(entries.isEmpty() || !matchingEntities.getOrDefault(level.dimension(), List.of()).contains(entity)) return false;
		if(entity.getY() < worldPosition.getY()) return false;
		double dx = entity.getX() - worldPosition.getX();
		double dz = entity.getZ() - worldPosition.getZ();
		int range = getRange();
		if(dx * dx + dz * dz > (double) range * range) return false;
		RadarProvider provider = provider(entity);
		return provider != null && provider.canBeSeenBy(this) && provider.matchesScan(new RadarScanParams(scanMissiles, scanShells, scanPlayers, smartMode));
	}

	/** Sends the launcher behind the linker a map position. */
	public void dispatchLinkPosition(ServerPlayer player, int linkSlot, int x, int z) {
		IRadarCommandReceiver receiver = linkedReceiver(linkSlot);
		if(receiver == null) return;
		receiver.sendCommandPosition(x, level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, z), z);
	}

	/** Leaves the slot screen for the map; the contacts are sent along. */
	public boolean openMap(ServerPlayer player) {
		if(player.containerMenu != player.inventoryMenu) player.closeContainer();
		networkPackNT(15);
		return true;
	}

	/** Opens the screen with the battery and linker slots. */
	public boolean openSlots(ServerPlayer player) {
		Menus.openWithPos(player, this, worldPosition);
		return true;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return slot == 0 ? Library.isBattery(stack) : stack.getItem() instanceof ItemRadarLinker;
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerMachineRadarNT(id, inventory, worldPosition);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeLong(power);
		buf.writeByte((scanMissiles ? 1 : 0) | (scanShells ? 2 : 0) | (scanPlayers ? 4 : 0) | (smartMode ? 8 : 0)
				| (redMode ? 16 : 0) | (showMap ? 32 : 0) | (jammed ? 64 : 0));
		buf.writeVarInt(entries.size());
		for(RadarEntry entry : entries) entry.toBytes(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = buf.readLong();
		int flags = buf.readByte();
		scanMissiles = (flags & 1) != 0;
		scanShells = (flags & 2) != 0;
		scanPlayers = (flags & 4) != 0;
		smartMode = (flags & 8) != 0;
		redMode = (flags & 16) != 0;
		showMap = (flags & 32) != 0;
		jammed = (flags & 64) != 0;
		entries.clear();
		int count = buf.readVarInt();
		for(int i = 0; i < count; i++) entries.add(new RadarEntry(buf));
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
		out.putBoolean("scanMissiles", scanMissiles);
		out.putBoolean("scanShells", scanShells);
		out.putBoolean("scanPlayers", scanPlayers);
		out.putBoolean("smartMode", smartMode);
		out.putBoolean("redMode", redMode);
		out.putBoolean("showMap", showMap);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
		scanMissiles = in.getBooleanOr("scanMissiles", true);
		scanShells = in.getBooleanOr("scanShells", true);
		scanPlayers = in.getBooleanOr("scanPlayers", true);
		smartMode = in.getBooleanOr("smartMode", true);
		redMode = in.getBooleanOr("redMode", true);
		showMap = in.getBooleanOr("showMap", false);
	}

	/** How a player shows up: seen while player scanning is on, and always trips red mode. */
	private record PlayerContact(Player player) implements RadarProvider {
		@Override public String getRadarName() { return player.getName().getString(); }
		@Override public RadarTargetType getTargetType() { return RadarTargetType.PLAYER; }
		@Override public boolean canBeSeenBy(BlockEntity radar) { return !player.isSpectator(); }
		@Override public boolean matchesScan(RadarScanParams scan) { return scan.scanPlayers(); }
		@Override public boolean suppliesRedstone(RadarScanParams scan) { return true; }
	}

	@Override
	public boolean hasPermission(Player player) {
		return player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 16 * 16;
	}

	/** Each switch named in the data is flipped; "clear" drops the map, "slots" opens the slot menu. */
	@Override
	public void receiveControl(Player player, CompoundTag data) {
		applyControlToggles(scanMissiles ^ data.getBooleanOr("missiles", false), scanShells ^ data.getBooleanOr("shells", false), scanPlayers ^ data.getBooleanOr("players", false),
				smartMode ^ data.getBooleanOr("smart", false), redMode ^ data.getBooleanOr("red", false), showMap ^ data.getBooleanOr("map", false), data.getBooleanOr("clear", false));
		if(data.getBooleanOr("slots", false) && player instanceof ServerPlayer server) openSlots(server);
	}

	@Override
	public void receiveControl(CompoundTag data) {
		receiveControl(null, data);
	}
}
