package com.selnera.blockentity.machine.rbmk;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.radio.RadioSystem;
import com.selnera.inventory.container.ModMenus;
import com.selnera.inventory.container.ScreenMenu;
import com.selnera.packet.SyncBindings;
import com.selnera.packet.SyncSource;
import com.selnera.packet.SyncUnitSchema;
import com.selnera.sound.WorldSounds;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Panel with two levers. Flipping a lever sends its on or off command on its radio channel; a
 * polling lever repeats the command of its position every tick. Each lever is its own sync unit.
 */
public class RBMKLeverBlockEntity extends MachineBlockEntity implements MenuProvider, ScreenMenu.Host, SyncUnitSchema {

    public static final int LEVERS = 2;
    /** Share of the flip a lever swings per tick. */
    public static final float FLIP_SPEED = 0.2F;

    public final LeverUnit[] levers = new LeverUnit[LEVERS];

    static { SyncBindings.field(RBMKLeverBlockEntity.class, "levers", 3, 0b11); }

    public RBMKLeverBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RBMK_LEVER.get(), pos, state, 0);
        for (int i = 0; i < levers.length; i++) {
            hbm$syncArraySet$RBMKLeverBlockEntity$levers(levers, i, new LeverUnit(this, i));
        }
    }

    @Override
    public void tickServer() {
        for (LeverUnit lever : levers) lever.update(level);
        networkPackNT(50);
    }

    @Override
    public void tickClient() {
        for (LeverUnit lever : levers) lever.swing();
    }

    /** Sets every setting of lever {@code index}, which must be 0 or 1. */
    public void configureLever(int index, boolean active, boolean polling, String label, String channel, String commandOn, String commandOff) {
        LeverUnit lever = levers[index];
        lever.hbm$syncSet$LeverUnit$active(active);
        lever.hbm$syncSet$LeverUnit$polling(polling);
        lever.hbm$syncSet$LeverUnit$label(label);
        lever.hbm$syncSet$LeverUnit$rtty(channel);
        lever.hbm$syncSet$LeverUnit$commandOn(commandOn);
        lever.hbm$syncSet$LeverUnit$commandOff(commandOff);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.rbmkLever");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ScreenMenu<>(ModMenus.RBMK_LEVER.get(), id, this);
    }

    @Override
    public boolean stillValid(Player player) {
        return player.getEyePosition().distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) < 15 * 15;
    }

    @Override
    public long syncUnitMask() {
        return 0b11;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buf) {
        if (unit < 0 || unit >= levers.length) throw new IllegalArgumentException();
        levers[unit].serialize(buf);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buf) {
        if (unit < 0 || unit >= levers.length) throw new IllegalArgumentException();
        levers[unit].deserialize(buf);
    }

    @Override
    public void bindSyncValue(Object value, int mask, long units) {
        // Each lever is bound as its own unit.
        if (value == levers) SyncBindings.bindIndexed(this, value, mask, 0, LEVERS, 0L);
        else SyncBindings.bindUnits(this, value, mask, units);
    }

    @Override
    public void syncArrayChanged(Object value, int index, int mask, long units) {
        if (value != levers) {
            super.syncArrayChanged(value, index, mask, units);
            return;
        }
        long selected = index < 0 ? 0b11 : 1L << index;
        if (index >= 0 && syncBound()) SyncBindings.bindUnits(this, levers[index], mask, selected);
        syncUnitsChanged(mask, selected);
    }

    public final LeverUnit hbm$syncArraySet$RBMKLeverBlockEntity$levers(LeverUnit[] array, int index, LeverUnit value) {
        if (array[index] != value) {
            if (array == levers && syncBound()) SyncBindings.unbind(this, array[index]);
            array[index] = value;
            if (array == levers) syncArrayChanged(array, index, 3, 0b11);
        }
        return value;
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        for (int i = 0; i < levers.length; i++) levers[i].load(in, i);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        for (int i = 0; i < levers.length; i++) levers[i].save(out, i);
    }

    public static class LeverUnit implements SyncSource {

        private final RBMKLeverBlockEntity panel;
        public boolean active;
        public boolean polling;
        /** The lever's position: on once flipped. */
        public boolean on;
        /** How far the handle has swung towards on, 0 to 1. */
        public float flipProgress;
        public String label;
        public String rtty;
        public String commandOn;
        public String commandOff;
        private SyncSource hbm$syncOwner;
        private int hbm$syncMask;
        private int hbm$syncBindings;
        private long hbm$syncUnits;

        public LeverUnit(RBMKLeverBlockEntity panel, int i) {
            this.panel = panel;
            hbm$syncSet$LeverUnit$label("Lever " + (i + 1));
            hbm$syncSet$LeverUnit$rtty("");
            hbm$syncSet$LeverUnit$commandOn("");
            hbm$syncSet$LeverUnit$commandOff("");
        }

        /** Flips an active lever and sends the command of its new position. */
        public void click(Level world) {
            if (!active) return;
            hbm$syncSet$LeverUnit$on(!on);
            send(world);
            BlockPos pos = panel.getBlockPos();
            WorldSounds.machine(world, null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, SoundEvents.LEVER_CLICK,
                    SoundSource.BLOCKS, 1.0F, on ? 1.0F : 0.75F);
            panel.markChanged();
        }

        public void update(Level level) {
            swing();
            if (active && polling) send(level);
        }

        void swing() {
            flipProgress = on ? Math.min(1F, flipProgress + FLIP_SPEED) : Math.max(0F, flipProgress - FLIP_SPEED);
        }

        private void send(Level level) {
            String command = on ? commandOn : commandOff;
            if (!rtty.isEmpty() && !command.isEmpty()) RadioSystem.send(level, rtty, command);
        }

        public void serialize(ByteBuf buf) {
            buf.writeBoolean(active);
            buf.writeBoolean(polling);
            buf.writeBoolean(on);
            ByteBufCodecs.STRING_UTF8.encode(buf, label);
            ByteBufCodecs.STRING_UTF8.encode(buf, rtty);
            ByteBufCodecs.STRING_UTF8.encode(buf, commandOn);
            ByteBufCodecs.STRING_UTF8.encode(buf, commandOff);
        }

        public void deserialize(ByteBuf buf) {
            hbm$syncSet$LeverUnit$active(buf.readBoolean());
            hbm$syncSet$LeverUnit$polling(buf.readBoolean());
            hbm$syncSet$LeverUnit$on(buf.readBoolean());
            hbm$syncSet$LeverUnit$label(ByteBufCodecs.STRING_UTF8.decode(buf));
            hbm$syncSet$LeverUnit$rtty(ByteBufCodecs.STRING_UTF8.decode(buf));
            hbm$syncSet$LeverUnit$commandOn(ByteBufCodecs.STRING_UTF8.decode(buf));
            hbm$syncSet$LeverUnit$commandOff(ByteBufCodecs.STRING_UTF8.decode(buf));
        }

        public void load(ValueInput in, int i) {
            hbm$syncSet$LeverUnit$active(in.getBooleanOr("active" + i, false));
            hbm$syncSet$LeverUnit$polling(in.getBooleanOr("polling" + i, false));
            hbm$syncSet$LeverUnit$on(in.getBooleanOr("on" + i, false));
            flipProgress = on ? 1F : 0F;
            hbm$syncSet$LeverUnit$label(in.getStringOr("label" + i, ""));
            hbm$syncSet$LeverUnit$rtty(in.getStringOr("rtty" + i, ""));
            hbm$syncSet$LeverUnit$commandOn(in.getStringOr("commandOn" + i, ""));
            hbm$syncSet$LeverUnit$commandOff(in.getStringOr("commandOff" + i, ""));
        }

        public void save(ValueOutput out, int i) {
            out.putBoolean("active" + i, active);
            out.putBoolean("polling" + i, polling);
            out.putBoolean("on" + i, on);
            out.putString("label" + i, label);
            out.putString("rtty" + i, rtty);
            out.putString("commandOn" + i, commandOn);
            out.putString("commandOff" + i, commandOff);
        }

        public final void hbm$syncSet$LeverUnit$active(boolean value) {
            if (this.active != value) { this.active = value; syncChanged(3); }
        }

        public final void hbm$syncSet$LeverUnit$polling(boolean value) {
            if (this.polling != value) { this.polling = value; syncChanged(3); }
        }

        public final void hbm$syncSet$LeverUnit$on(boolean value) {
            if (this.on != value) { this.on = value; syncChanged(3); }
        }

        public final void hbm$syncSet$LeverUnit$label(String value) {
            if (!Objects.equals(this.label, value)) { this.label = value; syncChanged(3); }
        }

        public final void hbm$syncSet$LeverUnit$rtty(String value) {
            if (!Objects.equals(this.rtty, value)) { this.rtty = value; syncChanged(3); }
        }

        public final void hbm$syncSet$LeverUnit$commandOn(String value) {
            if (!Objects.equals(this.commandOn, value)) { this.commandOn = value; syncChanged(3); }
        }

        public final void hbm$syncSet$LeverUnit$commandOff(String value) {
            if (!Objects.equals(this.commandOff, value)) { this.commandOff = value; syncChanged(3); }
        }

        @Override public final boolean syncBound() { return hbm$syncOwner != null; }
        @Override public final void syncChanged(int dirty) {
            if (hbm$syncOwner == null) return;
            if (hbm$syncUnits == 0) hbm$syncOwner.syncChanged(hbm$syncMask);
            else hbm$syncOwner.syncUnitsChanged(hbm$syncMask, hbm$syncUnits);
        }
        @Override public final void syncUnitsChanged(int dirty, long units) { syncChanged(dirty); }
        @Override public final void bindSync(SyncSource owner, int dirty) { bindSyncUnits(owner, dirty, 0); }
        @Override public final void bindSyncUnits(SyncSource owner, int dirty, long units) {
            if (hbm$syncOwner != null && hbm$syncOwner != owner) throw new IllegalStateException("Mutable sync state has two owners");
            hbm$syncOwner = owner;
            hbm$syncMask |= dirty;
            hbm$syncUnits |= units;
            if (hbm$syncBindings++ == 0) SyncBindings.bindFields(this, owner);
        }
        @Override public final void unbindSync(SyncSource owner) {
            if (--hbm$syncBindings != 0) return;
            SyncBindings.unbindFields(this, owner);
            hbm$syncOwner = null;
            hbm$syncMask = 0;
            hbm$syncUnits = 0;
        }
    }
}
