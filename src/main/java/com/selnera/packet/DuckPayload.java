/*
 * Lets a player launch a duck from their head. onJoin shows players who have not yet ducked a hint
 * for the key, and handle runs on the server when the empty duck payload arrives, spawning the
 * duck and marking the player. Both methods check the same gate: MobConfig.enableDucks plus the
 * player's hasDucked flag. So once handle has set the flag, the hint stops and further presses do
 * nothing.
 */
package com.selnera.packet;

import com.selnera.config.MobConfig;
import com.selnera.entity.EntityHbmProps;
import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.EntityDuck;
import com.selnera.extprop.HbmPlayerProps;
import com.selnera.sound.ModSounds;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.registry.Entities;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.phys.Vec3;

/** Fires an {@link EntityDuck} from the sender's head when they hit
 *  the duck keybind. */
public record DuckPayload() implements GolemPayload {

    /**
     * Used as the message id of the hint that onJoin sends through PlayerInformPayload.
     */
    public static final int ID_DUCK = 0;

    /**
     * The payload has no fields, so the encoder writes nothing and the decoder just builds a new
     * instance.
     */
    public static final GolemCodec<DuckPayload> CODEC = GolemCodec.of(
            DuckPayload.class, Ids.of("hbm", "duck"),
            (msg, buf) -> {},
            buf -> new DuckPayload());

    public static void onJoin(ServerPlayer player) {
        if (MobConfig.enableDucks && !HbmPlayerProps.getData(player).hasDucked) {
            GolemNetwork.sendToPlayer(player, PlayerInformPayload.CODEC,
                    PlayerInformPayload.of(ID_DUCK, 30000, ChatFormatting.RESET, "Press O to Duck!"));
        }
    }

    public static void handle(ServerPlayer player) {
        EntityHbmProps props = HbmPlayerProps.getData(player);
        // Returns early after the first duck, because handle sets hasDucked at its end.
        if (!MobConfig.enableDucks || props.hasDucked) return;

        ServerLevel level = player.level();
        EntityDuck duck = Entities.create(ModNtmEntities.DUCK.get(), level, EntitySpawnReason.EVENT);
        // Spawning at eye height makes the duck appear to leave the player's head.
        duck.setPos(player.getX(), player.getEyeY(), player.getZ());

        Vec3 look = player.getLookAngle();
        // getLookAngle is a unit vector, so the duck starts at one block per tick along the view
        // direction.
        duck.setDeltaMovement(look);
        level.addFreshEntity(duck);

        // Pass null so the duck sound is heard by everyone, including the player who ducked.
        level.playSound(null,
                player.getX(), player.getY(), player.getZ(),
                ModSounds.ENTITY_DUCC.get(),
                player.getSoundSource(), 1.0F, 1.0F);
        // From here on, both onJoin and handle skip this player.
        props.hasDucked = true;
    }

    @Override public Identifier id() { return CODEC.id(); }
}
