package com.selnera.client.sound;

import com.selnera.sound.ModSounds;
import com.selnera.tileentity.machine.TileEntityHeaterElectric;

/** Electric heater hum centred on the block, at half of the entity's getVolume(0.5F), while the heater is on. */
public class HeaterLoopSound extends MachineSoundInstance {

    private final TileEntityHeaterElectric te;

    public HeaterLoopSound(TileEntityHeaterElectric te) {
        super(ModSounds.ELECTRIC_HUM.get(), te.getBlockPos());
        this.te = te;
        this.pitch = 1.0F;
        this.volume = 0.5F * te.getVolume(0.5F);
    }

    @Override
    public void tick() {
        // The handler never stops a loop; it ends here once the heater is gone or off.
        if (te.isRemoved() || !te.isOn) {
            stop();
            return;
        }
        this.volume = 0.5F * te.getVolume(0.5F);
    }
}
