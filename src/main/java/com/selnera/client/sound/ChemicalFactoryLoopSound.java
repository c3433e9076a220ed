package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Chemical factory loop centred on the block, a little lower than the chemical plant's. It stops
 * itself once the factory is gone, idle or more than 50 blocks from the listener.
 */
public class ChemicalFactoryLoopSound extends MachineSoundInstance {

    private final TileEntityMachineChemicalFactory te;

    public ChemicalFactoryLoopSound(TileEntityMachineChemicalFactory te) {
        super(ModSounds.CHEMICAL_PLANT.get(), te.getBlockPos());
        this.te = te;
        this.pitch = 0.8F;
        this.volume = 0.5F * te.getVolume(0.5F);
    }

    @Override
    public void tick() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (te.isRemoved() || !te.isProcessing() || player == null || player.distanceToSqr(x, y, z) >= 2500D) {
            stop();
            return;
        }
        this.volume = 0.5F * te.getVolume(0.5F);
    }
}
