package com.selnera.blockentity.network;

import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.radio.RadioSystem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Sends the redstone signal it receives on its channel: the strength as a number, or with a custom
 * map the mapping entry of that strength. It sends on every change, or every tick while polling.
 */
public final class RadioTorchSenderBlockEntity extends RadioTorchBlockEntity {

    public RadioTorchSenderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TORCH_SENDER.get(), pos, state);
    }

    @Override
    public void tickServer() {
        int input = level.getBestNeighborSignal(worldPosition);
        boolean changed = input != lastState;
        if (changed) setState(input, false);
        if (!channel.isEmpty() && (changed || polling)) {
            RadioSystem.send(level, channel, customMap ? mapping[input] : Integer.toString(input));
        }
        super.tickServer();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rttySender");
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
