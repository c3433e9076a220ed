/*
 * Keeps an arbitrarily large charge as a BigInteger while the long-based energy network sees only
 * a clamped view of it. getPower caps the charge at WINDOW, and setPower turns the new value into
 * a difference that it applies to the full charge. Each server tick charges from the item in slot
 * 0 and discharges into the item in slot 1. It then gives to or takes from the network through
 * four ports, according to the mode chosen by redstone, and records the tick's change as delta
 * before syncing. Clients use delta only to spin the rotor and to run the sound loop handler.
 */
package com.selnera.tileentity.machine.storage;

import com.selnera.tileentity.machine.MachineAudio;
import com.selnera.blockentity.AudioLoop;
import com.selnera.sound.SoundHandle;
import com.selnera.sound.ModSounds;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.client.sound.FensuSoundHandler;
import com.selnera.inventory.container.ContainerBatteryREDD;
import com.selnera.lib.ForgeDirection;
import com.selnera.lib.Library;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.machine.TileEntityMachineBattery;
import com.selnera.uninos.ConnectionPriority;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.math.BigInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The REDD: a battery of unbounded capacity. The network sees a window of the charge, so it never
 * reads as full; the stored amount itself is a BigInteger.
 */
public class TileEntityBatteryREDD extends TileEntityMachineBase implements IEnergyProviderMK2, IEnergyReceiverMK2, MenuProvider, AudioLoop {

	/**
	 * The three AudioLoop methods below delegate to this helper, which is built around this block
	 * entity and the hum sound.
	 */
	private final MachineAudio audio = new MachineAudio(this, ModSounds.FENSU_HUM::get, 2F, 25F);

	@Override public void audioLoop(boolean playing, float volume) { audio.loop(playing, volume); }
	@Override public void audioLoop(boolean playing, float volume, float pitch) { audio.loop(playing, volume, pitch); }
	@Override public SoundHandle createAudioLoop() { return audio.create(); }


	/** The charge shown to the power network at most; twice this is reported as the capacity. */
	public static final long WINDOW = 92233720368547758L / 2;

	/**
	 * Full stored charge; it never goes negative, since setPower clamps it at zero.
	 */
	public BigInteger power = BigInteger.ZERO;
	/**
	 * Change in charge over the last server tick: positive while charging, negative while
	 * draining. It is sent to clients for the rotor.
	 */
	public BigInteger delta = BigInteger.ZERO;
	private BigInteger prevPower = BigInteger.ZERO;
	/**
	 * Mode used without a redstone signal; redHigh is used while the block receives one.
	 */
	public short redLow = TileEntityMachineBattery.MODE_INPUT;
	public short redHigh = TileEntityMachineBattery.MODE_OUTPUT;
	public ConnectionPriority priority = ConnectionPriority.LOW;
	/** Whether the spinning REDD keeps quiet. */
	public boolean muffled;

	public float rotation;
	public float prevRotation;
	/**
	 * Degrees the rotor turns per client tick, kept between 0 and 15.
	 */
	private float speed;

	protected TilePort.PortDef[] cachedPorts;

	public TileEntityBatteryREDD(BlockPos pos, BlockState state) {
		super(ModBlockEntities.BATTERY_REDD.get(), pos, state, 2);
	}

	@Override
	public String getDefaultName() {
		return "container.batteryREDD";
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityBatteryREDD te) {
		// chargeTEFromItems works on the windowed value, and setPower then moves only its
		// difference onto the full charge.
		te.setPower(Library.chargeTEFromItems(te.inventory, 0, te.getPower(), te.getMaxPower()));
		ItemStack out = te.inventory.getStackInSlot(1);
		if(out.getItem() instanceof EnergyItem item) {
			// Takes the smallest of the item's charge rate, its free room and the windowed charge;
			// for example, rate 1000, room 300 and charge 5000 give 300.
			long moved = Math.min(Math.min(item.getChargeRate(out), item.getMaxCharge(out) - item.getCharge(out)), te.getPower());
			if(moved > 0) {
				item.addCharge(out, moved);
				te.setPower(te.getPower() - moved);
			}
		}
		te.setupPowerPorts(te.getPorts());
		short mode = te.getRelevantMode();
		// Buffer mode provides here and also accepts charge through its receiver speed.
		if(mode == TileEntityMachineBattery.MODE_OUTPUT || mode == TileEntityMachineBattery.MODE_BUFFER) te.providePower();
		if(mode != TileEntityMachineBattery.MODE_NONE) te.updateAllPorts();
		// Measured after both item transfers and the network exchange, so delta covers everything
		// that changed the charge this tick.
		te.delta = te.power.subtract(te.prevPower);
		te.prevPower = te.power;
		te.networkPackNT();
	}

	/** The rotor speeds up while charge flows and slows down when it stops. */
	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityBatteryREDD te) {
		te.prevRotation = te.rotation;
		// Any nonzero delta, in either direction, sets the target speed to 15.
		float target = te.delta.signum() != 0 ? 15F : 0F;
		// Steps the speed by 0.25 toward the target, so from rest the rotor reaches full speed
		// after 60 ticks.
		te.speed += Math.signum(target - te.speed) * 0.25F;
		te.speed = Math.max(0F, Math.min(15F, te.speed));
		te.rotation += te.speed;
		// prevRotation is shifted by the same 360 so the interpolated angle between the two does
		// not jump backwards on wrap.
		if(te.rotation >= 360F) {
			te.rotation -= 360F;
			te.prevRotation -= 360F;
		}
		FensuSoundHandler.tickLoop(te);
	}

	public float getSpeed() {
		return speed;
	}

	/** Ports on the two long sides of the base, one block out from the core each way. */
	public TilePort.PortDef[] getPorts() {
		// Ports are computed from the facing on the first call and reused after that.
		if(cachedPorts == null) {
			ForgeDirection dir = MachineCore.facing(getBlockState());
			ForgeDirection rot = dir.getRotation(ForgeDirection.UP);
			int x = worldPosition.getX();
			int y = worldPosition.getY();
			int z = worldPosition.getZ();
			// Two ports sit two blocks along the facing, front and back, and two sit four blocks
			// along the facing turned about the up axis; each faces away from the core.
			cachedPorts = new TilePort.PortDef[] {
				TilePort.PortDef.make(x + dir.offsetX * 2, y, z + dir.offsetZ * 2, dir),
				TilePort.PortDef.make(x - dir.offsetX * 2, y, z - dir.offsetZ * 2, dir.getOpposite()),
				TilePort.PortDef.make(x + rot.offsetX * 4, y, z + rot.offsetZ * 4, rot),
				TilePort.PortDef.make(x - rot.offsetX * 4, y, z - rot.offsetZ * 4, rot.getOpposite())
			};
		}
		return cachedPorts;
	}

	public short getRelevantMode() {
		// With no level there is no signal to read, so the battery neither gives nor takes.
		if(level == null) return TileEntityMachineBattery.MODE_NONE;
		return level.hasNeighborSignal(worldPosition) ? redHigh : redLow;
	}

	public void cycleRedLow() {
		redLow = TileEntityMachineBattery.nextMode(redLow);
		setChanged();
	}

	public void cycleRedHigh() {
		redHigh = TileEntityMachineBattery.nextMode(redHigh);
		setChanged();
	}

	public void cyclePriority() {
		priority = priority.getNextStoragePriority();
		setChanged();
	}

	public ConnectionPriority getPriority() {
		return priority;
	}

	/** Fifteen once the charge reaches the window, scaled below that. */
	public long getComparatorPower() {
		// Scales linearly against WINDOW with integer division; a charge of WINDOW / 3 gives 5,
		// and anything at or above WINDOW is capped at 15.
		return power.multiply(BigInteger.valueOf(15)).divide(BigInteger.valueOf(WINDOW)).min(BigInteger.valueOf(15)).longValue();
	}

	@Override
	public long getPower() {
		// The clamp keeps the value within a long, so charge beyond WINDOW is hidden from the
		// network.
		return power.min(BigInteger.valueOf(WINDOW)).longValue();
	}

	/** Applies the change against the windowed value to the full charge. */
	@Override
	public void setPower(long value) {
		// Example: with power at WINDOW + 500, getPower reads WINDOW; a network drain of 100 calls
		// setPower(WINDOW - 100), which adds -100 and leaves WINDOW + 400.
		power = power.add(BigInteger.valueOf(value - getPower())).max(BigInteger.ZERO);
	}

	@Override
	public long getMaxPower() {
		// Twice the most getPower can return, so the network never sees this battery as full.
		return WINDOW * 2;
	}

	@Override
	public long getProviderSpeed() {
		short mode = getRelevantMode();
		// Offers up to WINDOW per exchange in output or buffer mode and nothing otherwise;
		// getReceiverSpeed mirrors this for input and buffer.
		return mode == TileEntityMachineBattery.MODE_OUTPUT || mode == TileEntityMachineBattery.MODE_BUFFER ? WINDOW : 0;
	}

	@Override
	public long getReceiverSpeed() {
		short mode = getRelevantMode();
		return mode == TileEntityMachineBattery.MODE_INPUT || mode == TileEntityMachineBattery.MODE_BUFFER ? WINDOW : 0;
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		return Library.isBattery(stack);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerBatteryREDD(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Big integers are sent as two's-complement byte arrays, and deserialize must read the
		// fields in exactly this order.
		buf.writeByteArray(power.toByteArray());
		buf.writeByteArray(delta.toByteArray());
		buf.writeShort(redLow);
		buf.writeShort(redHigh);
		// Priority is sent as its ordinal in one byte and read back as an index into
		// ConnectionPriority.VALUES.
		buf.writeByte(priority.ordinal());
		buf.writeBoolean(muffled);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		power = new BigInteger(buf.readByteArray());
		delta = new BigInteger(buf.readByteArray());
		redLow = buf.readShort();
		redHigh = buf.readShort();
		priority = ConnectionPriority.VALUES[buf.readByte()];
		muffled = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		// Saved as a decimal string, so the size of the charge is not limited; delta and prevPower
		// are not saved.
		out.putString("power", power.toString());
		out.putInt("redLow", redLow);
		out.putInt("redHigh", redHigh);
		out.putInt("priority", priority.ordinal());
		out.putBoolean("muffled", muffled);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = new BigInteger(in.getStringOr("power", "0"));
		redLow = (short) in.getIntOr("redLow", TileEntityMachineBattery.MODE_INPUT);
		redHigh = (short) in.getIntOr("redHigh", TileEntityMachineBattery.MODE_OUTPUT);
		// floorMod folds any stored ordinal, negative ones included, into the range of VALUES; a
		// missing entry gives index 1.
		priority = ConnectionPriority.VALUES[Math.floorMod(in.getIntOr("priority", 1), ConnectionPriority.VALUES.length)];
		muffled = in.getBooleanOr("muffled", false);
	}
}
