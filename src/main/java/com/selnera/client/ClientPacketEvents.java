/*
 * Applies server packets on the client, with one static handler per packet kind. Each handler
 * takes decoded fields and does one job: it starts a held-item animation, updates an entity or
 * render state, spawns particles, plays a sound, or copies synced values into client objects.
 * Handlers that look up entities do so by network id in the current client level, and most of them
 * return quietly when the level is absent or the entity has another type. Falling-block batches
 * take two calls: fallingBlockBatch returns the entity only after beginNetworkSnapshot accepts,
 * and fallingBlockBatchApplied takes that result back to end the snapshot.
 */
package com.selnera.client;

import com.selnera.client.render.AssemblyMarkers;
import com.selnera.client.render.GlyphidPathRenderer;
import com.selnera.client.render.RenderInfoSystem;
import com.selnera.client.anim.HbmAnimations;
import com.selnera.client.weapon.GunClientState;
import com.selnera.config.GunVisualConfig;
import com.selnera.entity.item.FallingBlockBatchEntity;
import com.selnera.entity.item.EntityFallingMultiblock;
import com.selnera.entity.mob.TaintCrabEntity;
import com.selnera.entity.mob.TeslaCrabEntity;
import com.selnera.extprop.LivingHazards;
import com.selnera.handler.ImpactWorldHandler;
import com.selnera.items.AnimatedItem;
import com.selnera.items.armor.ArmorTrenchmaster;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;
import com.selnera.items.weapon.sedna.GunAnimation;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.GunConfig;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.particle.helper.HbmEffectNT;
import com.selnera.render.anim.AnimationEnums;
import com.selnera.render.anim.AnimationPlayback;
import com.selnera.render.anim.AnimationSequence;
import com.selnera.render.anim.BusAnimation;
import com.selnera.render.anim.BusAnimationKeyframe;
import com.selnera.util.GameTime;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.ViewArea;
import net.minecraft.client.renderer.chunk.CompiledSectionMesh;
import net.minecraft.client.renderer.chunk.SectionMesh;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side handlers for server-to-client packets.
 */
public final class ClientPacketEvents {
    private ClientPacketEvents() {
    }

    /**
     * packedType is an ordinal, read as a GunAnimation or a ToolAnimation depending on the held
     * item's class, so it must be in range for that enum. The packet's slot and registry item id
     * must both match the selected slot and main-hand item, or the packet is ignored.
     */
    public static void gunAnimation(int packedType, int receiver, int index, int slot, int item) {
        Player player = ClientPlayerAccess.player();
        ItemStack held = player.getMainHandItem();
        int heldSlot = player.getInventory().getSelectedSlot();
        if (held.isEmpty()) return;
        // The match uses the item's registry id, not the stack, so a different stack of the same
        // item in the same slot still passes.
        if (!(slot == heldSlot && item == BuiltInRegistries.ITEM.getId(held.getItem()))) {
            return;
        }

        // Held items that are neither guns nor AnimatedItem get nothing.
        if (held.getItem() instanceof ItemGunBaseNT) {
            sednaAnimation(player, held, heldSlot, AnimationEnums.GunAnimation.VALUES[packedType], receiver, index);
        } else if (held.getItem() instanceof AnimatedItem animatedItem) {
            animatedItem(heldSlot, held, animatedItem.animation(AnimationEnums.ToolAnimation.VALUES[packedType], held));
        }
    }

    /**
     * A null animation means the item defines none for this type, so nothing is registered. Unlike
     * the grenade path, the start time uses GameTime.millis() with no level.
     */
    private static void animatedItem(int slot, ItemStack held, @Nullable BusAnimation animation) {
        if (animation == null) return;
        HeldItemAnimations.put(slot, 0, new AnimationPlayback(held.getItem(), GameTime.millis(), animation));
    }

    /**
     * The animation is recorded in GunClientState before anything else, so it is recorded even
     * when the gun has no bus animation for it.
     */
    public static void sednaAnimation(Player player, ItemStack held, int heldSlot,
                                      AnimationEnums.GunAnimation animation, int receiver, int index) {
        ItemGunBaseNT gun = (ItemGunBaseNT) held.getItem();
        GunConfig config = gun.getConfig(held, index);
        GunClientState.recordAnimation(player, animation, index);

        // Only CYCLE registers a shot and applies recoil; ALT_CYCLE and CYCLE_EMPTY only animate.
        if (animation == AnimationEnums.GunAnimation.CYCLE) {
            GunClientState.onFired(gun, index, GameTime.millis(player.level()),
                    player.level().getRandom().nextDouble());
            Receiver[] receivers = config.getReceivers(held);
            // An out-of-range receiver index skips recoil without error, for example -1, or 2 when
            // the config has two receivers.
            if (receiver >= 0 && receiver < receivers.length) {
                BiConsumer<ItemStack, ItemGunBaseNT.LambdaContext> recoil = receivers[receiver].getRecoil(held);
                // A receiver without recoil returns null here.
                if (recoil != null) {
                    // The context always names the main hand, because gunAnimation only dispatches
                    // for the main-hand item.
                    recoil.accept(held, new ItemGunBaseNT.LambdaContext(config, player, player.getInventory(),
                            InteractionHand.MAIN_HAND, index));
                }
            }
        }

        // A null function means the gun's config has no animations at all.
        BiFunction<ItemStack, GunAnimation, dev.golem.core.render.anim.BusAnimation> anims = config.getAnimation(held);
        if (anims == null) return;
        // The two enums are bridged by ordinal, so GunAnimation must declare its constants in the
        // same order as AnimationEnums.GunAnimation.
        dev.golem.core.render.anim.BusAnimation bus = anims.apply(held, GunAnimation.VALUES[animation.ordinal()]);
        // If the gun defines nothing for ALT_CYCLE or CYCLE_EMPTY, it falls back to the CYCLE
        // animation. Other types with no animation play nothing.
        if (bus == null && (animation == AnimationEnums.GunAnimation.ALT_CYCLE
                || animation == AnimationEnums.GunAnimation.CYCLE_EMPTY)) {
            bus = anims.apply(held, GunAnimation.CYCLE);
        }
        if (bus == null) return;
        boolean reload = animation == AnimationEnums.GunAnimation.RELOAD
                || animation == AnimationEnums.GunAnimation.RELOAD_CYCLE;
        // For example, a RELOAD while isTrenchMaster is true gives setTimeMult(0.5). Any
        // non-reload type, or a player who isn't one, gets 1.0.
        double speed = reload && ArmorTrenchmaster.isTrenchMaster(player) ? 0.5 : 1.0;
        // The final flag is true only for RELOAD or RELOAD_CYCLE when the config marks reload
        // animations as sequential.
        HbmAnimations.start(held.getItem(), bus.setTimeMult(speed), InteractionHand.MAIN_HAND, index,
                reload && config.getReloadAnimSequential(held));
    }


    public static void grenadeAnimation(ItemGrenadeShell.EnumGrenadeShell shell) {
        try {
            Player player = ClientPlayerAccess.player();
            ItemStack held = player.getMainHandItem();
            if (!(held.getItem() instanceof ItemGrenadeUniversal)) return;
            // The start time comes from the player's level, unlike the no-argument clock used in
            // animatedItem.
            HeldItemAnimations.put(player.getInventory().getSelectedSlot(), 0,
                    new AnimationPlayback(held.getItem(), GameTime.millis(player.level()),
                            grenadeShellAnimation(shell)));
        } catch (Exception ignored) {
            // Cosmetic only; failures are ignored.
        }
    }

    /**
     * Builds a fresh animation per call from named buses. The switch expression has no default, so
     * every shell constant needs a case here.
     */
    private static BusAnimation grenadeShellAnimation(ItemGrenadeShell.EnumGrenadeShell shell) {
        return switch (shell) {
            // In FRAG and TECH, RENDERRING holds (1,1,1) for 1350 and then jumps to (0,0,0). That
            // 1350 equals the RINGMOVE span 900+150+300, so the ring stops rendering just as its
            // move ends.
            case FRAG, TECH -> new BusAnimation()
                    .addBus("BODYMOVE", new AnimationSequence().jump(0, -5, 0)
                            .to(0, -3, 0, 350)
                            .to(0, 0, 0, 350, BusAnimationKeyframe.IType.SIN_DOWN))
                    .addBus("BODYTURN", new AnimationSequence().to(0, 0, 45, 350)
                            .to(0, 0, -15, 350, BusAnimationKeyframe.IType.SIN_DOWN).stay(200)
                            .to(0, 0, -20, 100, BusAnimationKeyframe.IType.SIN_DOWN)
                            .to(0, 0, 0, 500, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RINGMOVE", new AnimationSequence().stay(900)
                            .to(0, 0, 1, 150).to(0, -3, 3, 300))
                    .addBus("RINGTURN", new AnimationSequence().stay(900).to(0, 0, 45, 300))
                    .addBus("RENDERRING", new AnimationSequence().jump(1, 1, 1)
                            .stay(1350).jump(0, 0, 0));
            // In STICK, RINGMOVE runs 800+200+250+200+350 = 1800, while RENDERRING keeps the ring
            // visible until 2100. Both body buses hold via stayUntil(1900) before returning over
            // 250.
            case STICK -> new BusAnimation()
                    .addBus("BODYMOVE", new AnimationSequence().jump(0, -7, 0)
                            .to(0, 3, 0, 750, BusAnimationKeyframe.IType.SIN_DOWN).stayUntil(1900)
                            .to(0, 0, 0, 250, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("BODYTURN", new AnimationSequence().jump(0, 0, 90)
                            .to(0, 0, -45, 750, BusAnimationKeyframe.IType.SIN_DOWN).stayUntil(1900)
                            .to(0, 0, 0, 250, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RINGMOVE", new AnimationSequence().stay(800)
                            .to(0, -0.25, 0, 200, BusAnimationKeyframe.IType.SIN_FULL).stay(250)
                            .to(0, -0.5, 0, 200, BusAnimationKeyframe.IType.SIN_FULL)
                            .to(2, -5, 0, 350, BusAnimationKeyframe.IType.SIN_UP))
                    .addBus("RINGTURN", new AnimationSequence().stay(800)
                            .to(0, 360, 0, 200, BusAnimationKeyframe.IType.SIN_FULL).stay(250)
                            .to(0, 720, 0, 200, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RENDERRING", new AnimationSequence().jump(1, 1, 1)
                            .stay(2100).jump(0, 0, 0));
            // In NUKE, RINGMOVE runs 1300+150+300 = 1750, the same as the RENDERRING hold.
            // RINGTURN spins 720 on z over 500 after 1300.
            case NUKE -> new BusAnimation()
                    .addBus("BODYMOVE", new AnimationSequence().jump(0, -5, 0)
                            .stay(250).to(0, 0, 0, 850, BusAnimationKeyframe.IType.SIN_DOWN))
                    .addBus("BODYTURN", new AnimationSequence().jump(0, 0, 90).stay(250)
                            .to(0, 0, -25, 850, BusAnimationKeyframe.IType.SIN_DOWN).stay(200)
                            .to(0, 0, -30, 100, BusAnimationKeyframe.IType.SIN_DOWN)
                            .to(0, 0, 0, 750, BusAnimationKeyframe.IType.SIN_FULL))
                    .addBus("RINGMOVE", new AnimationSequence().stay(1300)
                            .to(0, 0, 1, 150).to(0, -3, 3, 300))
                    .addBus("RINGTURN", new AnimationSequence().stay(1300).to(0, 0, 720, 500))
                    .addBus("RENDERRING", new AnimationSequence().jump(1, 1, 1)
                            .stay(1750).jump(0, 0, 0));
        };
    }

    /**
     * The local player is excluded. Only other living entities holding an ItemGunBaseNT in the
     * main hand get a muzzle-flash timestamp.
     */
    public static void muzzleFlash(int entity) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return;
        Entity found = client.level.getEntity(entity);
        if (found instanceof LivingEntity living && living != client.player
                && living.getMainHandItem().getItem() instanceof ItemGunBaseNT) {
            living.hbm$setMuzzleFlash(GameTime.millis(living.level()));
        }
    }

    /**
     * The received list is assigned by reference to the crab's targets field. Ids that resolve to
     * neither crab type are ignored.
     */
    public static void teslaArc(int crab, List<Vec3> targets) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) return;
        Entity found = client.level.getEntity(crab);
        if (found instanceof TeslaCrabEntity tesla) {
            tesla.targets = targets;
        } else if (found instanceof TaintCrabEntity taint) {
            taint.targets = targets;
        }
    }

    /**
     * An empty costs array is a clear command: a negative entity id clears every path, and any
     * other id clears only that entity's path. A non-empty array is forwarded with the nodes and
     * source position.
     */
    public static void glyphidPath(int entity, int startIndex, int sourceX, int sourceY, int sourceZ,
                                   int[] nodes, float[] costs) {
        if (Minecraft.getInstance().level == null) return;
        if (costs.length == 0) {
            if (entity < 0) GlyphidPathRenderer.clearAll();
            else GlyphidPathRenderer.clear(entity);
            return;
        }
        GlyphidPathRenderer.accept(entity, nodes, costs, startIndex, sourceX, sourceY, sourceZ);
    }

    public static void gasFlame(Player viewer, double x, double y, double z,
                                double mx, double my, double mz, float radius) {
        ClientEffects.spawnGasFlame(viewer.level(), x, y, z, mx, my, mz, radius);
    }

    /**
     * The four jetpack handlers differ only in the style code, 0 to 3, passed to
     * spawnJetpackPlume.
     */
    public static void jetpackDns(Player viewer, int player) {
        ClientEffects.spawnJetpackPlume(viewer.level(), player, 0);
    }

    public static void jetpackBj(Player viewer, int player) {
        ClientEffects.spawnJetpackPlume(viewer.level(), player, 1);
    }

    public static void jetpackRegular(Player viewer, int player) {
        ClientEffects.spawnJetpackPlume(viewer.level(), player, 2);
    }

    public static void jetpackVector(Player viewer, int player) {
        ClientEffects.spawnJetpackPlume(viewer.level(), player, 3);
    }

    /**
     * Each effect wrapper passes a fixed HbmEffectNT id with radius 0. Only effectRBMKMush
     * forwards a real radius.
     */
    public static void effectRadFog(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.RadFog, x, y, z, 0f);
    }

    public static void effectExplosionSmall(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.ExplosionSmall, x, y, z, 0f);
    }

    public static void effectExplosionStandard(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.ExplosionStandard, x, y, z, 0f);
    }

    public static void effectExplosionLarge(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.ExplosionLarge, x, y, z, 0f);
    }

    public static void effectRBMKMush(Player viewer, double x, double y, double z, float radius) {
        effectNT(viewer, HbmEffectNT.RBMKMush, x, y, z, radius);
    }

    public static void effectGasFlame(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.GasFlame, x, y, z, 0f);
    }

    public static void effectGasFlameFlare(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.GasFlameFlare, x, y, z, 0f);
    }

    public static void effectHadron(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.Hadron, x, y, z, 0f);
    }

    public static void effectAnnihilatorFlame(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.AnnihilatorFlame, x, y, z, 0f);
    }

    public static void effectGasFlameVent(Player viewer, double x, double y, double z) {
        effectNT(viewer, HbmEffectNT.GasFlameVent, x, y, z, 0f);
    }

    /**
     * Every effect handler funnels through this one call into the viewer's level.
     */
    private static void effectNT(Player viewer, HbmEffectNT id, double x, double y, double z, float radius) {
        ClientEffects.spawn(id, viewer.level(), x, y, z, radius);
    }

    /**
     * A packet whose legacy flag differs from GunVisualConfig.legacyAnimations is dropped, so only
     * packets matching the local animation setting play.
     */
    public static void gunSound(Player viewer, boolean legacyPacket, int emitter, Holder<SoundEvent> sound,
                                SoundSource category, int packedX, int packedY, int packedZ,
                                float volume, float pitch, long seed) {
        if (GunVisualConfig.legacyAnimations != legacyPacket) return;
        // When the viewer emitted the sound, it is attached to the viewer entity instead of a
        // fixed point.
        if (emitter == viewer.getId()) {
            viewer.level().playSeededSound(viewer, viewer, sound, category, volume, pitch, seed);
            return;
        }

        // Coordinates arrive in eighths of a block: packedX 80 gives x 10.0. The seed fixes which
        // sound variant is picked.
        viewer.level().playSeededSound(viewer, packedX / 8.0f, packedY / 8.0f, packedZ / 8.0f,
                sound, category, volume, pitch, seed);
    }

    /**
     * getOrCreate ensures a hazard record exists before the fields are overwritten. Contagion goes
     * through its setter, and every other value is assigned directly.
     */
    public static void hbmPlayerSync(Player player, double rads, double digamma, double fieldBuffer,
                                     int asbestos, int bombTimer, int contagion, int blacklung, int oil) {
        LivingHazards hazards = LivingHazards.getOrCreate(player);
        hazards.radiation = rads;
        hazards.digamma = digamma;
        hazards.fieldLastSecond = fieldBuffer;
        hazards.asbestos = asbestos;
        hazards.bombTimer = bombTimer;
        hazards.setContagion(contagion);
        hazards.blackLung = blacklung;
        hazards.oil = oil;
    }

    public static void impactSync(Player player, float fire, float dust) {
        ImpactWorldHandler.receive(player, fire, dust);
    }

    /**
     * The knockback is added to the player's current motion, not set in its place.
     */
    public static void explosionKnockback(Player player, float x, float y, float z) {
        player.addDeltaMovement(new Vec3(x, y, z));
    }

    public static void pollutionSync(float soot) {
        SootFog.receive(soot);
    }

    /**
     * Only the low 8 bits of flags survive the byte cast: 0x1FF becomes 0xFF, which is -1.
     */
    public static void playerAppearance(Player viewer, int target, int flags) {
        Entity entity = viewer.level().getEntity(target);
        if (entity instanceof Player player) {
            player.hbm$setAppearance((byte) flags);
        }
    }

    /**
     * Re-examines every section of one loaded chunk. Sections that are now all air but still hold
     * compiled geometry get their render section reset, and occlusion propagation is then
     * scheduled from every render section found.
     */
    public static void occlusionRefresh(long packedChunk) {
        Minecraft client = Minecraft.getInstance();
        LevelRenderer renderer = client.levelRenderer;
        ClientLevel level = client.level;
        if (level == null) return;
        ViewArea area = renderer.viewArea;
        if (area == null) return;

        int cx = ChunkPos.getX(packedChunk);
        int cz = ChunkPos.getZ(packedChunk);
        // Passing false means an unloaded chunk returns null instead of being loaded, and the
        // handler then stops.
        LevelChunk chunk = level.getChunkSource().getChunk(cx, cz, ChunkStatus.FULL, false);
        if (chunk == null) return;
        LevelChunkSection[] sections = chunk.getSections();
        BlockPos.MutableBlockPos origin = new BlockPos.MutableBlockPos();
        for (int i = 0; i < sections.length; i++) {
            // Section origins are block coordinates, so the section coordinate is shifted by 4:
            // chunk x 3 gives x 48. The Y comes from the section index, so if the level's lowest
            // section is -4, index 0 gives y -64.
            origin.set(cx << 4, chunk.getSectionYFromSectionIndex(i) << 4, cz << 4);
            SectionRenderDispatcher.RenderSection section = area.getRenderSectionAt(origin);
            // Sections outside the view area have no render section and are skipped.
            if (section == null) continue;
            SectionMesh mesh = section.getSectionMesh();
            // Only all-air sections whose mesh is neither UNCOMPILED nor EMPTY are reset. Sections
            // with blocks keep their mesh and only get propagation.
            if (sections[i].hasOnlyAir()
                    && mesh != CompiledSectionMesh.UNCOMPILED
                    && mesh != CompiledSectionMesh.EMPTY) {
                section.reset();
            }
            renderer.sectionOcclusionGraph.schedulePropagationFrom(section);
        }
    }


    /**
     * Returns the entity's membersPacked array when its length equals size. Otherwise it returns a
     * new zero-filled array of that length, which also covers a missing level or entity. size must
     * not be negative.
     */
    public static long[] fallingMultiblockMembers(int entity, int size) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null
                && level.getEntity(entity) instanceof EntityFallingMultiblock falling) {
            long[] members = falling.membersPacked();
            if (members.length == size) return members;
        }
        return new long[size];
    }

    /**
     * The logical tile is passed as null whenever hasLogicalTile is false, even if a tag was
     * supplied.
     */
    public static void fallingMultiblock(int entity, long packedCore, long[] packedMembers,
                                         boolean hasLogicalTile, @Nullable CompoundTag logicalTile) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        Entity rawFalling = level.getEntity(entity);
        if (rawFalling instanceof EntityFallingMultiblock falling) {
            falling.setMembersFromNetwork(packedMembers, packedCore,
                    hasLogicalTile ? logicalTile : null);
        }
    }

    /**
     * Returns null unless the level exists, the id resolves to a FallingBlockBatchEntity, and
     * beginNetworkSnapshot(size) returns true.
     */
    @Nullable
    public static FallingBlockBatchEntity fallingBlockBatch(int entity, int size) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null
                && level.getEntity(entity) instanceof FallingBlockBatchEntity batch) {
            return batch.beginNetworkSnapshot(size) ? batch : null;
        }
        return null;
    }

    /**
     * A null batch, which fallingBlockBatch returns on any failure, makes this a no-op, so
     * endNetworkSnapshot only follows a begin that succeeded.
     */
    public static void fallingBlockBatchApplied(int entity, int size, boolean hasLogicalChildren,
                                                @Nullable FallingBlockBatchEntity batch) {
        if (batch != null) batch.endNetworkSnapshot(size, hasLogicalChildren);
    }

    /**
     * A positive ttl becomes an absolute time: 5000 at millis 1000000 gives 1005000. Zero or a
     * negative ttl returns 0L.
     */
    public static long markerExpiry(int ttlMillis) {
        return ttlMillis > 0 ? GameTime.millis() + ttlMillis : 0L;
    }

    /**
     * The marker is queued in AssemblyMarkers, not drawn here.
     */
    public static void marker(BlockPos packedPos, Component label, long expireAtMs, double cull, int color) {
        AssemblyMarkers.queue(new AssemblyMarkers.Marker(packedPos, label, expireAtMs, cull, color));
    }

    /**
     * displayTooltip takes the transition length second and the limit third, the reverse of this
     * method's parameter order.
     */
    public static void playerInform(Component message, int limit, int transitionLength) {
        RenderInfoSystem.displayTooltip(message, transitionLength, limit);
    }

    public static void oreDensityRow(int row, int duration, Component line) {
        RenderInfoSystem.displayTooltip(line, duration, row);
    }

    /**
     * The third argument is offset by lineCount: row 2 with lineCount 3 gives 5. oreDensityRow
     * passes row unchanged.
     */
    public static void oreDensity(int row, int duration, int lineCount, Component line) {
        RenderInfoSystem.displayTooltip(line, duration, row + lineCount);
    }
}
