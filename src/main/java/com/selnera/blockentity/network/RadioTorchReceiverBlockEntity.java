package com.selnera.blockentity.network;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.radio.RadioChannel;
import com.selnera.handler.radio.RadioSystem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Puts out what its channel carries as a redstone signal: a number from 0 to 15, or with a custom
 * map the index of the mapping entry the message equals. It reads each new message, or every tick
 * while polling.
 */
public final class RadioTorchReceiverBlockEntity extends RadioTorchBlockEntity {

    public RadioTorchReceiverBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TORCH_RECEIVER.get(), pos, state);
    }

    @Override
    public void tickServer() {
        RadioChannel received = channel.isEmpty() ? null : RadioSystem.read(level, channel);
        if (received != null && (polling || received.stamp() != lastUpdate)) {
            lastUpdate = received.stamp();
            setState(customMap ? mapped(received.text()) : strength(received.text()));
        }
        super.tickServer();
    }

    /** The index of the first mapping entry equal to {@code text}, or 0. */
    private int mapped(String text) {
        for (int i = 0; i < mapping.length; i++) {
            if (!mapping[i].isEmpty() && mapping[i].equals(text)) return i;
        }
        return 0;
    }

    /** The message as a signal strength, clamped to 0 to 15; anything not a number gives 0. */
    static int strength(String text) {
        try {
            return Math.clamp(Long.parseLong(text.trim()), 0, 15);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rttyReceiver");
    }

    @Override
    protected void loadRadio(ValueInput input) {
        loadMapped(input);
    }

    @Override
    protected void saveRadio(ValueOutput output) {
        saveMapped(output);
    }
}
