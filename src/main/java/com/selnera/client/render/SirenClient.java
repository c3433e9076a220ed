package com.selnera.client.render;

import com.selnera.items.machine.ItemCassette;
import com.selnera.packet.SirenPayload;
import com.selnera.sound.ModPowerGenSounds;
import com.selnera.sound.SoundLoopSiren;
import com.selnera.tileentity.machine.TileEntityMachineSiren;

import dev.golem.core.net.GolemNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The client half of the siren packet: starts, swaps and stops the looping
 * siren sounds. LIST holds the sounds currently tracked per siren.
 */
public final class SirenClient {

    private SirenClient() {
    }

    /**
     * Shared over all sirens; entries are matched to their siren by identity of the block entity.
     */
    public static final List<SoundLoopSiren> LIST = new ArrayList<>();

    public static void handle(SirenPayload payload, GolemNetwork.ClientContext context) {
        Level level = context.level();
        // Packets may arrive before a level is loaded; those are dropped.
        if (level == null) return;
        BlockEntity te = level.getBlockEntity(payload.pos());
        if (!(te instanceof TileEntityMachineSiren)) return;

        // Find the sound already tracked for this siren.
        SoundLoopSiren sound = null;
        for (SoundLoopSiren candidate : LIST) {
            // The loop keeps the last match, so if several sounds share a siren, the newest is
            // used.
            if (candidate.getTE() == te) sound = candidate;
        }
        ItemCassette.TrackType track =
                ItemCassette.TrackType.getEnum(payload.track());
        Minecraft minecraft = Minecraft.getInstance();

        if (payload.active()) {
            if (sound == null) {
                // Track 0 means no cassette, so nothing to play.
                if (payload.track() <= 0) return;
                SoundEvent event =
                        ModPowerGenSounds.byKey(track.getSoundKey());
                // Track keys without a registered sound are dropped without playing anything.
                if (event == null) return;
                boolean loop = track.getType() == ItemCassette.SoundType.LOOP;
                SoundLoopSiren s = new SoundLoopSiren(event, te, track.getType());
                s.setRepeat(loop);
                s.intendedVolume = track.getVolume();
                LIST.add(s);
                minecraft.getSoundManager().play(s);
            } else {
                SoundEvent event =
                        ModPowerGenSounds.byKey(track.getSoundKey());
                if (event != null && sound.getEvent() != event) {
                    // The cassette was swapped mid-way.
                    sound.endSound();
                    LIST.remove(sound);
                    if (payload.track() > 0) {
                        SoundLoopSiren s = new SoundLoopSiren(event, te, track.getType());
                        // The new sound gets the same repeat flag and starting volume as a fresh
                        // start.
                        s.setRepeat(track.getType() == ItemCassette.SoundType.LOOP);
                        s.intendedVolume = track.getVolume();
                        LIST.add(s);
                        minecraft.getSoundManager().play(s);
                    }
                }
                // Keeps the tracked sound's volume in step with the track.
                sound.intendedVolume = track.getVolume();
            }
        } else if (sound != null) {
            // Only a siren with a tracked sound needs stopping; a deactivate with nothing playing
            // is ignored.
            sound.endSound();
            LIST.remove(sound);
        }
    }
}
