/*
 * Runs a charge's countdown on the server, pinging once per second and calling the block's explode
 * method when the timer runs out. The timer and the started flag are synced to clients every tick
 * and written to saved data. serverTick changes the timer only while started is true. The
 * byte-buffer and save/load pairs must keep their field order in step. getMinutes and getSeconds
 * format the remaining ticks as two-digit strings, treating 20 ticks as one second and 1200 ticks
 * as one minute.
 */
package com.selnera.tileentity.bomb;

import com.selnera.blocks.bomb.BlockChargeBase;
import com.selnera.sound.ModSounds;
import com.selnera.tileentity.ModExplosivesBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityCharge extends TileEntityLoadedBase {

    public boolean started;
    public int timer;

    public TileEntityCharge(BlockPos pos, BlockState state) {
        super(ModExplosivesBlockEntities.CHARGE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCharge charge) {
        if (level.isClientSide()) return;
        if(charge.started) {
            charge.timer--;
            // The timer is decremented before this check, so a charge started at 100 pings at 80,
            // 60, 40 and 20 but not at 0, the tick on which it explodes.
            if(charge.timer % 20 == 0 && charge.timer > 0) {
                level.playSound(null, pos, ModSounds.FSTBMB_PING.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            }

            // The charge explodes only if the block is still a BlockChargeBase, and returning
            // skips this tick's sync packet.
            if(charge.timer <= 0 && state.getBlock() instanceof BlockChargeBase blockCharge) {
                blockCharge.explode(level, pos, null);
                return;
            }
        }

        // The charge sends a sync packet every tick, whether or not it is started.
        charge.networkPackNT();
    }

    @Override
    public void serialize(RegistryFriendlyByteBuf buf) {
        // Fields are written as timer and then started, the same order deserialize reads them.
        buf.writeInt(timer);
        buf.writeBoolean(started);
    }

    @Override
    public void deserialize(RegistryFriendlyByteBuf buf) {
        timer = buf.readInt();
        started = buf.readBoolean();
    }

    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        output.putBoolean("started", started);
        output.putInt("timer", timer);
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        // If the keys are missing, the charge loads as idle with a zero timer.
        started = input.getBooleanOr("started", false);
        timer = input.getIntOr("timer", 0);
    }

    public String getMinutes() {
        // Whole minutes: a timer of 2500 gives "2", which is padded to "02"; 100 minutes or more
        // stays three digits.
        String mins = "" + timer / 1200;
        if(mins.length() == 1) mins = "0" + mins;
        return mins;
    }

    public String getSeconds() {
        // Seconds within the minute: 2500 / 20 = 125, and 125 % 60 = 5, so the result is "05".
        String secs = "" + (timer/20) % 60;
        if(secs.length() == 1) secs = "0" + secs;
        return secs;
    }
}
