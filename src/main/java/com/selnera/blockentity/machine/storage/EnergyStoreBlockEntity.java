/*
 * Base block entity for an energy store whose transfer mode is switched by redstone: one mode
 * applies while unpowered, another while powered, and a connection priority is clamped to storage
 * levels. Within this class, writes to the modes, priority and delta go through the sync setters
 * at the bottom, which keep bindings and sync units current. The setters, settings paste and
 * remote functions all funnel into setModes and setPriority, which skip no-op writes, mark the
 * entity changed and call activeModeChanged only when the mode in force moved. On the server,
 * refreshMode asks the subclass's signalled check and reports flips through poweredChanged, then
 * activeModeChanged. Subclasses feed meter with one sample per tick to maintain delta, which
 * drives the readout.
 */
package com.selnera.blockentity.machine.storage;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.redstoneoverradio.RadioCommandParser;
import com.selnera.api.redstoneoverradio.RadioControlHandler;
import com.selnera.api.redstoneoverradio.RadioValueProvider;
import com.selnera.api.tile.MachineReadout;
import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.interfaces.SettingsHandler;
import com.selnera.inventory.container.SyncedData;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.uninos.ConnectionPriority;
import com.selnera.util.NumberFormatter;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class EnergyStoreBlockEntity extends MachineBlockEntity implements EnergyHandler, EnergyTransferSettings, SettingsHandler, SyncUnitSchema,
        MenuProvider, RadioValueProvider, RadioControlHandler, MachineReadout {

    /** Trailing sample window spanning one second. */
    public static final int METER_WINDOW = 20;

    // Function keys offered for remote control.
    protected static final String FUN_SET_MODE = "FUN:setmode";
    protected static final String FUN_SET_RED_MODE = "FUN:setredmode";
    protected static final String FUN_SET_PRIORITY = "FUN:setpriority";

    /** Mode applied while the store is unpowered, and while it is powered. */
    private TransferMode redLow;
    private TransferMode redHigh;

    /** Priority this store connects with. */
    private ConnectionPriority priority;

    /** Net flow over the last second, signed for the readout. */
    public long delta;

    /**
     * Only refreshMode and restorePowered write this, so it reflects the signal as of the last
     * refreshMode call, not the live signal.
     */
    private boolean powered;
    /**
     * Ring buffer of the last METER_WINDOW samples; after each meter call meterSlot points at the
     * oldest entry, the one the next call compares against and overwrites.
     */
    private final long[] meterLog;
    private int meterSlot;

    static {
        // The three settings are registered with the same arguments their setters pass to
        // bindSyncValue and syncUnitsChanged; delta is only listed with SyncedData and is flagged
        // with other arguments.
        SyncBindings.field(EnergyStoreBlockEntity.class, "redLow", 3, 112L);
        SyncBindings.field(EnergyStoreBlockEntity.class, "redHigh", 3, 112L);
        SyncBindings.field(EnergyStoreBlockEntity.class, "priority", 3, 112L);
        SyncedData.fields(EnergyStoreBlockEntity.class, "delta", "priority", "redHigh", "redLow");
    }

    protected EnergyStoreBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int inventorySize) {
        super(type, pos, state, inventorySize);
        // Defaults go through the sync setters; the fields start null, so each call counts as a
        // change and flags its sync unit.
        hbm$syncSet$EnergyStoreBlockEntity$redLow(TransferMode.RECEIVE);
        hbm$syncSet$EnergyStoreBlockEntity$redHigh(TransferMode.SEND);
        hbm$syncSet$EnergyStoreBlockEntity$priority(ConnectionPriority.LOW);
        this.meterLog = new long[METER_WINDOW];
    }

    /** Whether the store currently counts as powered by redstone. */
    protected abstract boolean signalled(ServerLevel level);

    /** Called after the active mode has changed from {@code before}, once the settings are stored. */
    protected void activeModeChanged(TransferMode before) { }

    /** Called after the stored powered state has flipped, before any mode change it implies. */
    protected void poweredChanged() { }

    // === The redstone switch ============================================================================

    /** The mode currently in force: the high mode while powered, the low mode otherwise. */
    public final TransferMode getActiveMode() {
        return powered ? redHigh : redLow;
    }

    public final boolean isPowered() {
        return powered;
    }

    /** Stores a remembered powered state without the redstone checks. */
    protected final void restorePowered(boolean powered) {
        // Unlike refreshMode, no hooks run, so restoring a state fires neither poweredChanged nor
        // activeModeChanged.
        this.powered = powered;
    }

    // === Settings interfaces ============================================================================

    @Override
    public TransferMode getLowMode() {
        return redLow;
    }

    @Override
    public TransferMode getHighMode() {
        return redHigh;
    }

    public ConnectionPriority getPriority() {
        return priority;
    }

    @Override
    public void setLowMode(TransferMode mode) {
        // Passing the current high mode means only the low mode can differ in setModes.
        setModes(mode, redHigh);
    }

    @Override
    public void setHighMode(TransferMode mode) {
        setModes(redLow, mode);
    }

    /** Stores both modes, but only when one of them changed. */
    public void setModes(TransferMode low, TransferMode high) {
        // Reference comparison; a paste or command that repeats the current modes returns before
        // setChanged, so no save is flagged.
        if (low == redLow && high == redHigh) return;
        // Captured before the writes so settingsChanged can compare: while unpowered, changing low
        // from RECEIVE to BUFFER fires activeModeChanged(RECEIVE), while changing only the high
        // mode fires nothing.
        TransferMode before = getActiveMode();
        hbm$syncSet$EnergyStoreBlockEntity$redLow(low);
        hbm$syncSet$EnergyStoreBlockEntity$redHigh(high);
        settingsChanged(before);
    }

    @Override
    public void setPriority(ConnectionPriority priority) {
        // Clamped to the levels a storage block may use.
        ConnectionPriority clamped = ConnectionPriority.getStoragePriority(priority);
        // Compared after clamping, so any request that clamps to the current priority is a no-op.
        if (clamped == this.priority) return;
        hbm$syncSet$EnergyStoreBlockEntity$priority(clamped);
        // Priority never decides the active mode, so passing the current mode means
        // activeModeChanged cannot fire here; only setChanged has an effect.
        settingsChanged(getActiveMode());
    }

    /** Marks the machine for a save and, if the active mode moved, notifies the subclass. */
    private void settingsChanged(TransferMode before) {
        setChanged();
        if (getActiveMode() != before) {
            activeModeChanged(before);
        }
    }

    public final void cycleRedLow() {
        setLowMode(redLow.next());
    }

    public final void cycleRedHigh() {
        setHighMode(redHigh.next());
    }

    public final void cyclePriority() {
        // Goes through setPriority, so the next value is clamped again.
        setPriority(priority.getNextStoragePriority());
    }

    // === Redstone =======================================================================================

    /** Re-reads the signal and, on an actual flip, notifies the subclass of the new state and mode. */
    public final void refreshMode() {
        // Client levels and an unset level return here, so powered and the hooks only change on
        // the server.
        if (!(level instanceof ServerLevel server)) return;

        boolean now = signalled(server);
        // Repeated calls with an unchanged signal do nothing.
        if (now == powered) return;

        TransferMode before = getActiveMode();
        this.powered = now;
        // poweredChanged fires on every flip; activeModeChanged follows only when the low and high
        // modes differ.
        poweredChanged();
        if (getActiveMode() != before) {
            activeModeChanged(before);
        }
    }

    // === Meter ==========================================================================================

    /** Records one tick's flow and publishes the rolling net delta when it moved. */
    protected final void meter(long average) {
        // The new delta is this sample minus the one from METER_WINDOW calls ago: 1000 then, 1200
        // now gives +200. During the first METER_WINDOW calls the slots still hold 0, so delta
        // equals the sample itself.
        long next = average - meterLog[meterSlot];

        meterLog[meterSlot] = average;
        // Wraps to 0 after slot 19, so the buffer keeps exactly one window of samples.
        meterSlot = (meterSlot + 1) % METER_WINDOW;

        if (next != delta) {
            hbm$syncSet$EnergyStoreBlockEntity$delta(next);
        }
    }

    /** Averages two values without overflowing. */
    protected static long mean(long a, long b) {
        // Halves each operand by arithmetic shift and adds 1 only when both are odd, so no
        // intermediate sum can overflow: mean(5, 7) = 2 + 3 + 1 = 6, mean(Long.MAX_VALUE,
        // Long.MAX_VALUE) = Long.MAX_VALUE. Results round toward negative infinity: mean(-1, 0) =
        // -1 + 0 + 0 = -1.
        return (a >> 1) + (b >> 1) + (a & b & 1L);
    }

    // === Readout ========================================================================================

    @Override
    public void appendReadout(Consumer<Component> out) {
        out.accept(Component.translatable("readout.hbm.change", changeReadout()));
    }

    /** Net flow over the meter window, signed and coloured by direction. */
    protected Component changeReadout() {
        // Zero flow shows yellow; only a strict gain or loss turns green or red.
        ChatFormatting colour = delta > 0 ? ChatFormatting.GREEN
                : delta < 0 ? ChatFormatting.RED
                : ChatFormatting.YELLOW;

        MutableComponent rate = Component.translatable("unit.energy_per_second", NumberFormatter.formatCompact(Math.abs(delta)));
        // The sign is prepended separately and the magnitude formatted from Math.abs, so zero gets
        // a plus sign.
        return Component.literal(delta < 0 ? "-" : "+").append(rate).withStyle(colour);
    }

    // === EnergyTransferSettings =========================================================================

    @Override
    public ConnectionPriority getEnergyTier() {
        // Returns the same clamped priority as getPriority.
        return priority;
    }

    // === Endpoint =======================================================================================

    /** Only buffer mode counts as a buffered endpoint. */
    @Override
    public boolean bufferedEndpoint() {
        return getActiveMode() == TransferMode.BUFFER;
    }

    // === Settings copy ==================================================================================

    @Override
    public CompoundTag copySettings(Level level, BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        // Uses narrower tag types than saveAdditional; pasteSettings reads them back with the same
        // short and byte types.
        tag.putShort("redLow", (short) redLow.code());
        tag.putShort("redHigh", (short) redHigh.code());
        tag.putByte("priority", (byte) priority.ordinal());
        return tag;
    }

    @Override
    public void pasteSettings(CompoundTag tag, int anchor, Level level, Player player, BlockPos pos) {
        // Missing keys fall back to the current modes, so a partial tag changes only what it
        // holds; both modes go through one setModes call, so activeModeChanged fires at most once.
        TransferMode low = tag.getShort("redLow").map(TransferMode::of).orElse(redLow);
        TransferMode high = tag.getShort("redHigh").map(TransferMode::of).orElse(redHigh);
        setModes(low, high);
        // The byte indexes VALUES directly, then setPriority clamps the result to storage levels.
        tag.getByte("priority").ifPresent(id -> setPriority(ConnectionPriority.VALUES[id]));
    }

    // === Remote control =================================================================================

    /** Applies the three function keys every store answers; returns whether the key was one of them. */
    protected final boolean runModeFunction(String function, String[] values) {
        // FUN_SET_MODE sets the unpowered mode and FUN_SET_RED_MODE the powered one; each passes
        // its current mode to TransferMode.chosen along with the values.
        if (FUN_SET_MODE.equals(function)) {
            setLowMode(TransferMode.chosen(redLow, values));
            return true;
        }
        if (FUN_SET_RED_MODE.equals(function)) {
            setHighMode(TransferMode.chosen(redHigh, values));
            return true;
        }
        if (FUN_SET_PRIORITY.equals(function)) {
            if (values.length > 0) {
                // The parsed parameter is added to LOW's ordinal, so 0 selects LOW and 1 and 2 the
                // constants after it; setPriority still clamps the pick.
                setPriority(ConnectionPriority.VALUES[ConnectionPriority.LOW.ordinal() + RadioCommandParser.intParam(values[0], 0, 2)]);
            }
            // Counts as handled even with no argument, leaving the priority unchanged.
            return true;
        }
        return false;
    }

    /** The given values as {@code VAL:} keys, followed by the mode functions. */
    protected static String[] modeDescriptors(String... values) {
        String[] functions = {
                FUN_SET_MODE + "!mode (0-3)",
                FUN_SET_MODE + "!mode:fallback (0-3)",
                FUN_SET_RED_MODE + "!mode (0-3)",
                FUN_SET_RED_MODE + "!mode:fallback (0-3)",
                FUN_SET_PRIORITY + "!priority (0-2)"
        };
        // Values come first with a VAL: prefix, then the five function descriptors:
        // modeDescriptors("energy") yields six entries, starting with "VAL:energy".
        String[] all = new String[values.length + functions.length];
        for (int i = 0; i < values.length; i++) {
            all[i] = "VAL:" + values[i];
        }
        System.arraycopy(functions, 0, all, values.length, functions.length);
        return all;
    }

    // === Persistence ====================================================================================

    @Override
    public Component getDisplayName() {
        return this.getName();
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);

        // Missing keys fall back to the constructor defaults, and the loaded priority is clamped
        // again so saved data cannot hold a non-storage level.
        hbm$syncSet$EnergyStoreBlockEntity$redLow(TransferMode.of(in.getIntOr("redLow", TransferMode.RECEIVE.code())));
        hbm$syncSet$EnergyStoreBlockEntity$redHigh(TransferMode.of(in.getIntOr("redHigh", TransferMode.SEND.code())));
        hbm$syncSet$EnergyStoreBlockEntity$priority(ConnectionPriority.getStoragePriority(ConnectionPriority.VALUES[in.getIntOr("priority", ConnectionPriority.LOW.ordinal())]));
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);

        // Mode codes and the priority ordinal are stored as ints under the keys loadAdditional
        // reads.
        out.putInt("redLow", redLow.code());
        out.putInt("redHigh", redHigh.code());
        out.putInt("priority", priority.ordinal());
    }

    // === Network sync ===================================================================================

    protected final void readSettingsUnit(TransferMode low, TransferMode high, ConnectionPriority tier) {
        // Writes through the sync setters only, without setChanged or the mode hooks.
        hbm$syncSet$EnergyStoreBlockEntity$redLow(low);
        hbm$syncSet$EnergyStoreBlockEntity$redHigh(high);
        hbm$syncSet$EnergyStoreBlockEntity$priority(tier);
    }

    // Setters that keep the sync bindings and units up to date.

    public final void hbm$syncSet$EnergyStoreBlockEntity$redLow(TransferMode next) {
        // Only a real change does work: unbind the old value if bindings are live, write, rebind
        // the new value, then flag the unit. Unbinding must come before the write because it is
        // given the outgoing value.
        if (redLow != next) {
            // Read once so the unbind and rebind decisions agree.
            boolean bound = syncBound();
            if (bound) {
                SyncBindings.unbind(this, redLow);
            }
            redLow = next;
            if (bound) {
                bindSyncValue(next, 3, 112L);
            }
            syncUnitsChanged(3, 112L);
        }
    }

    public final void hbm$syncSet$EnergyStoreBlockEntity$redHigh(TransferMode next) {
        // Same unbind, write, rebind order as the redLow setter.
        if (redHigh != next) {
            boolean bound = syncBound();
            if (bound) {
                SyncBindings.unbind(this, redHigh);
            }
            redHigh = next;
            if (bound) {
                bindSyncValue(next, 3, 112L);
            }
            syncUnitsChanged(3, 112L);
        }
    }

    public final void hbm$syncSet$EnergyStoreBlockEntity$priority(ConnectionPriority next) {
        // Same order again; callers pass already clamped values, as this setter does not clamp.
        if (priority != next) {
            boolean bound = syncBound();
            if (bound) {
                SyncBindings.unbind(this, priority);
            }
            priority = next;
            if (bound) {
                bindSyncValue(next, 3, 112L);
            }
            syncUnitsChanged(3, 112L);
        }
    }

    public final void hbm$syncSet$EnergyStoreBlockEntity$delta(long next) {
        // Delta has no binding to swap, so only its sync unit is flagged.
        if (delta != next) {
            delta = next;
            syncUnitsChanged(3, 3L);
        }
    }
}
