/*
 * Holds client-side gun effect state in static maps shared by every caller: muzzle-flash times for
 * other entities, pluggable handlers for casing-eject payloads, and looping sounds for the local
 * player's held gun. install hooks tick into the end of each client tick, and only the first call
 * registers it. tick clears everything when no level or player exists and prunes old flash
 * entries. It then picks at most one loop sound from the main-hand item, or stops the loop.
 * updateLoop and stopLoop keep LOOPS at one GunLoopSound per entity and replace the sound when its
 * event changes.
 */
package com.selnera.client;

import com.selnera.client.anim.HbmAnimations;
import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.impl.ItemGunChemthrower;
import com.selnera.items.weapon.sedna.impl.ItemGunDrill;
import com.selnera.items.weapon.sedna.impl.ItemGunStinger;
import com.selnera.packet.CasingEjectPayload;
import com.selnera.packet.GunCasingEjectPayload;
import com.selnera.packet.MuzzleFlashPayload;
import com.selnera.sound.ModGunSounds;
import com.selnera.sound.ModSounds;
import com.selnera.util.GameTime;

import dev.golem.core.client.ClientTicks;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class GunEffectState {

    /**
     * Maps an entity to the millisecond time of its last muzzle flash. Entries stay until pruned
     * by tick or removed by clear.
     */
    public static final Map<LivingEntity, Long> flashMap = new HashMap<>();
    /**
     * Holds one active loop per entity; tick only ever feeds the local player.
     */
    private static final Map<LivingEntity, GunLoopSound> LOOPS = new HashMap<>();
    /**
     * Both handlers start as null, and payloads that arrive while a handler is null are dropped.
     */
    private static Consumer<CasingEjectPayload> casingHandler;
    private static Consumer<GunCasingEjectPayload> gunCasingHandler;
    /**
     * Prevents the tick callback from being registered twice.
     */
    private static boolean installed;

    private GunEffectState() {
    }

    public static void install() {
        if (installed) return;
        installed = true;
        ClientTicks.onEndTick(GunEffectState::tick);
    }

    public static void setCasingHandler(Consumer<CasingEjectPayload> handler) {
        casingHandler = handler;
    }

    public static void setGunCasingHandler(Consumer<GunCasingEjectPayload> handler) {
        gunCasingHandler = handler;
    }

    public static void handleCasing(CasingEjectPayload payload) {
        // Reads the field once so that the null check and the call use the same handler.
        Consumer<CasingEjectPayload> handler = casingHandler;
        if (handler != null) handler.accept(payload);
    }

    public static void handleGunCasing(GunCasingEjectPayload payload) {
        Consumer<GunCasingEjectPayload> handler = gunCasingHandler;
        if (handler != null) handler.accept(payload);
    }

    public static void markMuzzleFlash(MuzzleFlashPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) return;
        LivingEntity entity = entity(level, payload.entityId());
        // The local player's own flashes are ignored, and other entities are recorded only while
        // they hold a gun in the main hand.
        if (entity == null || entity == minecraft.player) return;
        if (entity.getMainHandItem().getItem() instanceof ItemGunBaseNT) {
            flashMap.put(entity, GameTime.millis(level));
        }
    }

    public static long flashAt(LivingEntity entity) {
        // A return of -1 means no flash has been recorded for this entity.
        return flashMap.getOrDefault(entity, -1L);
    }

    public static void clear() {
        flashMap.clear();
        // Loops are stopped before the map is emptied, so no sound instance keeps playing without
        // a map entry.
        LOOPS.values().forEach(GunLoopSound::stopLoop);
        LOOPS.clear();
    }

    private static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // Leaving a world, or having no player, drops all flash and loop state.
        if (level == null || minecraft.player == null) {
            clear();
            return;
        }

        long now = GameTime.millis(level);
        // Prunes only once every 30 game ticks, removing entries that are at least 150 ms old.
        if (level.getGameTime() % 30 == 0L) {
            flashMap.values().removeIf(time -> now - time >= 150L);
        }

        ItemStack stack = minecraft.player.getMainHandItem();
        // The branches are checked in order and the first match wins. The lock-on tone plays while
        // lock-on has started but the target is not yet locked.
        if (stack.getItem() instanceof ItemGunStinger && ItemGunStinger.getLockonProgress(stack) > 0 && !ItemGunBaseNT.getIsLockedOn(stack)) {
            updateLoop(minecraft.player, ModGunSounds.LOCKON.get(), 1.0F, 1.0F);
        } else if ((stack.getItem() instanceof ItemGunChemthrower || isFlamer(stack)) && ItemGunBaseNT.getIsEquipped(stack) && ItemGunBaseNT.getLastAnim(stack, 0) == GunAnimation.CYCLE && ItemGunBaseNT.getAnimTimer(stack, 0) < 5) {
            updateLoop(minecraft.player, ModGunSounds.FIRE_FLAMER_LOOP.get(), 1.0F, 1.0F);
        } else if (isTau(stack) && ItemGunBaseNT.getLastAnim(stack, 0) == GunAnimation.SPINUP && ItemGunBaseNT.getAnimTimer(stack, 0) < 300) {
            int timer = ItemGunBaseNT.getAnimTimer(stack, 0);
            updateLoop(minecraft.player, ModGunSounds.TAU_LOOP.get(), 1.0F, 0.75F + timer * 0.01F);
        } else if (stack.getItem() instanceof ItemGunDrill) {
            // Volume and pitch both follow the first value of the SPEED transformation, and a
            // value of zero or below stops the hum.
            double speed = HbmAnimations.getRelevantTransformation("SPEED")[0];
            if (speed > 0) {
                updateLoop(minecraft.player, ModSounds.ELECTRIC_HUM.get(), (float) speed, (float) speed);
            } else {
                stopLoop(minecraft.player);
            }
        } else {
            stopLoop(minecraft.player);
        }
    }

    private static void updateLoop(LivingEntity entity, SoundEvent event, float volume, float pitch) {
        GunLoopSound loop = LOOPS.get(entity);
        // A new sound starts when none exists, the old one has finished, or the event differs.
        // Otherwise the running sound is adjusted in place, so it does not restart every tick.
        if (loop == null || loop.isStopped() || loop.event != event) {
            if (loop != null) {
                loop.stopLoop();
            }
            loop = new GunLoopSound(event, entity, volume, pitch);
            LOOPS.put(entity, loop);
            Minecraft.getInstance().getSoundManager().play(loop);
        } else {
            loop.update(volume, pitch);
        }
    }

    private static void stopLoop(LivingEntity entity) {
        GunLoopSound loop = LOOPS.remove(entity);
        if (loop != null) {
            loop.stopLoop();
        }
    }

    private static boolean isFlamer(ItemStack stack) {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return path.equals("gun_flamer") || path.equals("gun_flamer_topaz") || path.equals("gun_flamer_daybreaker");
    }

    private static boolean isTau(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().equals("gun_tau");
    }

    private static LivingEntity entity(ClientLevel level, int id) {
        return level.getEntity(id) instanceof LivingEntity living ? living : null;
    }

    /**
     * Plays a looping sound in the players category that follows an entity's position and stops
     * itself once that entity is removed.
     */
    private static final class GunLoopSound extends AbstractTickableSoundInstance {

        private final SoundEvent event;
        private final LivingEntity entity;

        private GunLoopSound(SoundEvent event, LivingEntity entity, float volume, float pitch) {
            super(event, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
            this.event = event;
            this.entity = entity;
            this.volume = volume;
            this.pitch = pitch;
            this.looping = true;
            // Sets the start position so the sound begins at the entity rather than at the origin.
            this.x = entity.getX();
            this.y = entity.getY();
            this.z = entity.getZ();
        }

        private void update(float volume, float pitch) {
            this.volume = volume;
            this.pitch = pitch;
            this.x = entity.getX();
            this.y = entity.getY();
            this.z = entity.getZ();
        }

        private void stopLoop() {
            this.stop();
        }

        @Override
        public void tick() {
            if (entity.isRemoved()) {
                this.stop();
                return;
            }
            x = entity.getX();
            y = entity.getY();
            z = entity.getZ();
        }
    }
}
