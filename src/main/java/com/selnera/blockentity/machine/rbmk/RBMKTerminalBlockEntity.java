package com.selnera.blockentity.machine.rbmk;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.inventory.container.ModMenus;
import com.selnera.inventory.container.ScreenMenu;
import com.selnera.packet.SyncUnitSchema;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Text terminal: a scrolling history of {@link #LINES} lines, newest in slot 0. Commands typed
 * into it are echoed into the history, where a computer in OC mode reads them as input. The OC flag
 * and the history are sync unit 0.
 */
public class RBMKTerminalBlockEntity extends MachineBlockEntity implements MenuProvider, ScreenMenu.Host, SyncUnitSchema {

    public static final int LINES = 17;

    public boolean ocMode;
    public final String[] history = new String[LINES];

    public RBMKTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RBMK_TERMINAL.get(), pos, state, 0);
        Arrays.fill(history, "");
    }

    @Override
    public void tickServer() {
        networkPackNT(50);
    }

    /** Scrolls the history down one line and puts {@code line} on top. */
    public void push(String line) {
        for (int i = LINES - 1; i > 0; i--) hbm$syncArraySet$RBMKTerminalBlockEntity$history(history, i, history[i - 1]);
        hbm$syncArraySet$RBMKTerminalBlockEntity$history(history, 0, line);
        markChanged();
    }

    /** Echoes a typed command into the history. */
    public void executeCommand(String command) {
        if (command.isBlank()) return;
        push("> " + command);
    }

    public final String hbm$syncArraySet$RBMKTerminalBlockEntity$history(String[] array, int index, String value) {
        if (!Objects.equals(array[index], value)) {
            array[index] = value;
            if (array == history) syncUnitsChanged(3, 1L);
        }
        return value;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.rbmkTerminal");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ScreenMenu<>(ModMenus.RBMK_TERMINAL.get(), id, this);
    }

    @Override
    public long syncUnitMask() {
        return 1L;
    }

    @Override
    public void writeSyncUnit(int unit, ByteBuf buf) {
        if (unit != 0) throw new IllegalArgumentException();
        buf.writeBoolean(ocMode);
        for (String line : history) ByteBufCodecs.STRING_UTF8.encode(buf, line);
    }

    @Override
    public void readSyncUnit(int unit, ByteBuf buf) {
        if (unit != 0) throw new IllegalArgumentException();
        ocMode = buf.readBoolean();
        for (int i = 0; i < LINES; i++) history[i] = ByteBufCodecs.STRING_UTF8.decode(buf);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        ocMode = input.getBooleanOr("ocMode", false);
        for (int i = 0; i < LINES; i++) history[i] = input.getStringOr("line" + i, "");
        syncUnitsChanged(3, 1L);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putBoolean("ocMode", ocMode);
        for (int i = 0; i < LINES; i++) output.putString("line" + i, history[i]);
    }
}
