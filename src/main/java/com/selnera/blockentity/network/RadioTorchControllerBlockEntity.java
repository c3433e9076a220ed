package com.selnera.blockentity.network;

import com.selnera.api.redstoneoverradio.RadioControlHandler;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.handler.radio.RadioChannel;
import com.selnera.handler.radio.RadioSystem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Runs the commands its channel carries on the machine it is mounted on. A command is
 * {@code name!param:param}, run as the machine's function {@code FUN:name}.
 */
public final class RadioTorchControllerBlockEntity extends RadioTorchBlockEntity {

    public RadioTorchControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RADIO_TORCH_CONTROLLER.get(), pos, state, resolver(RadioControlHandler.class));
    }

    public void setChannel(String channel) {
        setMappedChannel(channel);
    }

    @Override
    public void tickServer() {
        RadioChannel received = channel.isEmpty() ? null : RadioSystem.read(level, channel);
        if (received != null && (polling || received.stamp() != lastUpdate)) {
            lastUpdate = received.stamp();
            RadioControlHandler machine = attached(RadioControlHandler.class);
            String command = received.text();
            if (machine != null && !command.isEmpty()) {
                int split = command.indexOf('!');
                String name = split < 0 ? command : command.substring(0, split);
                String[] params = split < 0 ? new String[0] : command.substring(split + 1).split(":");
                machine.runRadioFunction(name.startsWith("FUN:") ? name : "FUN:" + name, params);
            }
            setChanged();
        }
        super.tickServer();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.rttyController");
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
