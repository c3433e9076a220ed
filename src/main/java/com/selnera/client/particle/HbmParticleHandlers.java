/*
 * Binds a client-side handler to each HbmEffectNT constant that this code covers, so that a fired
 * effect calls back with level, position and NBT payload. First, creators from ParticleCreators
 * are matched to constants by case-insensitive name, and keys with no match are skipped. The rest
 * are explicit lambdas or method references that read NBT fields with defaults, and most of them
 * do nothing unless the level is a ClientLevel. register also registers MukeParticles,
 * AmatFlashParticles and LivingEffectParticles and installs the local-player supplier used by gas
 * blocks, so it has to run before these effects are expected to show.
 */
package com.selnera.client.particle;

import com.selnera.blocks.generic.BlockGasBase;
import com.selnera.particle.helper.HbmEffectNT;
import com.selnera.particle.helper.ParticleCreators;

import dev.golem.core.data.Tags;
import dev.golem.core.render.Particles;
import dev.golem.core.world.Compat;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Wires the client-side handlers for every effect.
 */
public final class HbmParticleHandlers {

    private HbmParticleHandlers() {}

    /**
     * Handlers are wired in order. Data-driven creators come first, then the explicit handlers for
     * named constants.
     */
    public static void register() {
        MukeParticles.register();
        // data-driven creators register under their enum name
        for (Map.Entry<String, IParticleCreator> entry : ParticleCreators.particleCreators.entrySet()) {
            HbmEffectNT effect = byCreatorKey(entry.getKey());
            // A creator key with no enum constant of the same name is skipped silently.
            if (effect == null) continue;
            IParticleCreator creator = entry.getValue();
            effect.setHandler((level, x, y, z, data) -> {
                // The local player is read each time the effect fires, not at registration, so it
                // may be null and is passed through as such.
                Minecraft mc = Minecraft.getInstance();
                if (level instanceof ClientLevel cl) creator.makeParticle(cl, mc.player, cl.getRandom(), x, y, z, data);
            });
        }

        // The two mushroom variants share spawnRBMKMush and differ only in default scale, 20
        // against 5.
        HbmEffectNT.RBMKMush.setHandler((level, x, y, z, data) ->
                spawnRBMKMush(level, x, y, z, Tags.getFloatOr(data, "scale", 20.0F)));
        HbmEffectNT.RBMKMushSmall.setHandler((level, x, y, z, data) ->
                spawnRBMKMush(level, x, y, z, Tags.getFloatOr(data, "scale", 5.0F)));
        HbmEffectNT.RBMKSteam.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl) ParticleRBMKSteam.spawn(cl, x, y, z);
        });

        HbmEffectNT.Muke.setHandler(MukeParticles::spawnMuke);
        HbmEffectNT.TinyTot.setHandler(MukeParticles::spawnTinyTot);

        HbmEffectNT.Skeleton.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl)
                DisintegrationParticles.skeleton(cl, cl.getRandom(), x, y, z,
                        Tags.getIntOr(data, "entityID", -1), Tags.getFloatOr(data, "brightness", 1.0F),
                        Tags.getBooleanOr(data, "gib", false));
        });
        HbmEffectNT.Giblets.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl)
                DisintegrationParticles.giblets(cl, cl.getRandom(), x, y, z,
                        Tags.getIntOr(data, "ent", -1), Tags.getIntOr(data, "gibType", 0));
        });

        // Missile contrail
        HbmEffectNT.MissileContrail.setHandler(HbmParticleHandlers::spawnContrail);

        // Sawmill damage burst
        HbmEffectNT.SawmillDamage.setHandler(HbmParticleHandlers::spawnSawmillDamage);

        // Jetpacks. "mode" 1 selects the view-directed flame column (variant 3), anything else the downward one (variant 0).
        HbmEffectNT.Jetpack.setHandler((level, x, y, z, data) ->
                spawnJetpack(level, data, Tags.getIntOr(data, "mode", 0) == 1 ? 3 : 0));
        HbmEffectNT.Jetpack_BJ.setHandler((level, x, y, z, data) -> spawnJetpack(level, data, 1));
        HbmEffectNT.Jetpack_DNS.setHandler((level, x, y, z, data) -> spawnJetpack(level, data, 2));

        // VanillaExt block dust
        HbmEffectNT.VanillaExt_BlockDust.setHandler(HbmParticleHandlers::spawnVanillaExtBlockDust);

        // VanillaExt moving gas cloud (mX/mY/mZ; r/g/b applied when present).
        HbmEffectNT.VanillaExt_Cloud.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl) {
                ParticleGasCloud cloud = new ParticleGasCloud(cl, x, y, z,
                        Tags.getDoubleOr(data, "mX", 0), Tags.getDoubleOr(data, "mY", 0), Tags.getDoubleOr(data, "mZ", 0));
                // Colour is applied only when the payload has an "r" key, and a missing "g" or "b"
                // then defaults to 1.
                if (data.contains("r"))
                    cloud.reveal(Tags.getFloatOr(data, "r", 1), Tags.getFloatOr(data, "g", 1), Tags.getFloatOr(data, "b", 1));
                Particles.add(cloud);
            }
        });

        // Gas blocks read the local player through this supplier.
        BlockGasBase.localPlayer = () -> Minecraft.getInstance().player;

        HbmEffectNT.Hadron.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl) Particles.add(new HadronParticle(cl, x, y, z));
        });

        HbmEffectNT.Bnuuy.setHandler((level, x, y, z, data) -> spawnBnuuy(level, data));

        // Network debug: only "power" and "fluid" modes; fluid carries its own colour, power is white.
        HbmEffectNT.Network.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl) {
                String mode = Tags.getStringOr(data, "mode", "");
                if (!mode.equals("power") && !mode.equals("fluid")) return;
                // Power lines are always drawn opaque white, while fluid lines take the payload
                // colour, which defaults to 0.
                int color = mode.equals("fluid") ? Tags.getIntOr(data, "color", 0) : 0xFFFFFFFF;
                Particles.add(new ParticleDebug(cl, x, y, z,
                        Tags.getDoubleOr(data, "mX", 0), Tags.getDoubleOr(data, "mY", 0), Tags.getDoubleOr(data, "mZ", 0), color));
            }
        });

        AmatFlashParticles.register();
        HbmEffectNT.AmatFlash.setHandler((level, x, y, z, data) ->
                AmatFlashParticles.spawn(level, x, y, z, Tags.getFloatOr(data, "scale", 1.0F)));

        // ProperJolt — plays the local player's hurt animation with the given timing.
        HbmEffectNT.ProperJolt.setHandler((level, x, y, z, data) ->
                properJolt(Tags.getIntOr(data, "time", 0), Tags.getIntOr(data, "maxTime", 0)));

        // DeadLeaf — one leaf per spawn, gated by the configured particle quality.
        HbmEffectNT.DeadLeaf.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl) {
                Particles.Quality q = Particles.quality();
                // At ALL every call spawns a leaf, at DECREASED about half do, and at any other
                // quality none do.
                if (q == Particles.Quality.ALL || (q == Particles.Quality.DECREASED && level.getRandom().nextBoolean()))
                    Particles.add(new ParticleDeadLeaf(cl, x, y, z));
            }
        });

        LivingEffectParticles.register();

        // Radiation fog
        HbmEffectNT.RadFog.setHandler((level, x, y, z, data) -> {
            if (level instanceof ClientLevel cl) Particles.add(new ParticleRadiationFog(cl, x, y, z));
        });

        // Decon aura: a vanilla mycelium particle with a random bluish-grey tint, drifting upward.
        HbmEffectNT.DeconAura.setHandler((level, x, y, z, data) -> {
            Particle fx = Minecraft.getInstance().particleEngine.createParticle(ParticleTypes.MYCELIUM, x, y, z, 0, 0, 0);
            // createParticle can return null when no particle is made, and then the tint and speed
            // are skipped.
            if (fx == null) return;
            // c falls in [0.5, 1), so the tint ranges from (0.4, 0.45, 0.5) to nearly (0.8, 0.9,
            // 1.0).
            float c = 0.5F + level.getRandom().nextFloat() * 0.5F;
            Particles.color(fx, 0.8F * c, 0.9F * c, c);
            fx.setParticleSpeed(0, 0.04, 0);
        });
    }

    /** Replays the local player's hurt animation with the given timing. No-op without a local player. */
    private static void properJolt(int time, int maxTime) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        // The hurt animation starts first, and hurtTime and hurtDuration are set after it so the
        // payload timing replaces whatever animateHurt assigned.
        player.animateHurt(0.0F);
        player.hurtTime = time;
        player.hurtDuration = maxTime;
    }

    /** Skipped beyond 350 blocks; scale/motion/maxAge/color pass through as optional NBT fields. */
    private static void spawnContrail(Level level, double x, double y, double z, CompoundTag data) {
        if (level instanceof ClientLevel cl) {
            Player player = Minecraft.getInstance().player;
            // Distances are compared squared to avoid a square root, so the limit is 122500, which
            // is 350 squared.
            if (player == null || player.distanceToSqr(x, y, z) > 350.0 * 350.0) return;
            ParticleRocketFlame flame = new ParticleRocketFlame(cl, x, y, z)
                    .setScale(Tags.getFloatOr(data, "scale", 1.0F))
                    .setMotion(Tags.getDoubleOr(data, "moX", 0), Tags.getDoubleOr(data, "moY", 0), Tags.getDoubleOr(data, "moZ", 0));
            // maxAge is applied only when positive, and the default of -1 keeps the particle's own
            // lifetime.
            int maxAge = Tags.getIntOr(data, "maxAge", -1);
            if (maxAge > 0) flame.setMaxAge(maxAge);
            if (data.contains("color")) {
                int c = Tags.getIntOr(data, "color", 0);
                // The colour is unpacked as 0xRRGGBB into 0..1 floats; for example 0xFF8000 gives
                // 1.0, about 0.502 and 0.0.
                flame.setCustomColor(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
            }
            Particles.add(flame);
        }
    }

    private static void spawnRBMKMush(Level level, double x, double y, double z, float scale) {
        if (level instanceof ClientLevel cl) {
            ParticleRBMKMush.spawn(cl, x, y, z, scale);
            // A vanilla explosion emitter is added at the same point as the mushroom cloud.
            cl.addParticle(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 0, 0, 0);
        }
    }

    /**
     * Spawns {@code count} redstone-block debris chunks with random, mostly upward motion.
     */
    private static void spawnSawmillDamage(Level level, double x, double y, double z, CompoundTag data) {
        if (level instanceof ClientLevel cl) {
            int count = Tags.getIntOr(data, "count", 0);
            RandomSource rand = cl.getRandom();
            // A count of 0, which is the default, spawns nothing. Motion averages 0.2 upward with
            // 0.1 Gaussian jitter, and lifetime falls in 50 to 99.
            for (int i = 0; i < count; i++)
                Particles.add(new ParticleLargeBlockDebris(cl, x, y, z,
                        rand.nextGaussian() * 0.1, rand.nextGaussian() * 0.1 + 0.2, rand.nextGaussian() * 0.1,
                        Blocks.REDSTONE_BLOCK.defaultBlockState(), 50 + rand.nextInt(50)));
        }
    }

    /** Two small smoke puffs behind the player found by entity id (offset rotates with body yaw, +0.25 higher when the local player sneaks); MINIMAL quality skips it. */
    private static void spawnBnuuy(Level level, CompoundTag data) {
        if (level instanceof ClientLevel cl) {
            if (Particles.quality() == Particles.Quality.MINIMAL) return;
            // The emitting player comes from the payload entity id, and a missing id (-1) or a
            // non-player entity ends the call.
            Entity pl = cl.getEntity(Tags.getIntOr(data, "player", -1));
            if (!(pl instanceof Player p)) return;
            // The body yaw is negated before rotating, so vec points 0.6 behind the body and
            // offset points 0.275 to the side.
            float angle = (float) Math.toRadians(-p.yBodyRot);
            Vec3 vec = new Vec3(0.0, 0.0, -0.6).yRot(angle);
            Vec3 offset = new Vec3(0.275, 0.0, 0.0).yRot(angle);
            double ix = p.getX() + vec.x, iy = p.getY() + p.getEyeHeight() - 1.0 + 0.4, iz = p.getZ() + vec.z;
            // The sneak raise uses the local player's shift state, not the state of the entity
            // found above.
            if (Minecraft.getInstance().player != null && Minecraft.getInstance().player.isShiftKeyDown()) iy += 0.25;
            // vec has length 0.6, so after normalising, the puffs drift backward at 0.025 with no
            // vertical motion.
            vec = vec.normalize();
            double mX = vec.x * 0.025, mZ = vec.z * 0.025;
            for (int i = 0; i < 2; i++) {
                double side = (i == 0) ? -1.0 : 1.0;
                var fx = Minecraft.getInstance().particleEngine.createParticle(ParticleTypes.SMOKE, ix + offset.x * side, iy, iz + offset.z * side, mX, 0, mZ);
                // Each puff is scaled by 4/9.
                if (fx != null) fx.scale(0.444444444444f);
            }
        }
    }

    /** Four variants with different origins and color/velocity models. Variants 0 and 3 emit flame and smoke; 1 and 2 emit coloured dust and, at full quality, kick up block dust below. */
    private static void spawnJetpack(Level level, CompoundTag data, int variant) {
        if (level instanceof ClientLevel cl) {
            // MINIMAL quality suppresses only the dust variants 1 and 2, so flame variants still
            // fire.
            if (Particles.quality() == Particles.Quality.MINIMAL && (variant == 1 || variant == 2)) return;
            Entity pl = cl.getEntity(Tags.getIntOr(data, "player", -1));
            if (!(pl instanceof Player p)) return;
            
            // side and back are horizontal unit vectors taken from body yaw, used to place the
            // nozzles across and behind the body.
            float yaw = (float) Math.toRadians(p.yBodyRot);
            Vec3 side = new Vec3((float) Math.cos(yaw), 0.0, (float) Math.sin(yaw));
            Vec3 back = new Vec3((float) Math.sin(yaw), 0.0, (float) -Math.cos(yaw));
            // Nozzle height is eye level minus 0.9375 for variant 1, feet minus 0.5 for variant 2,
            // and eye level minus 1.0 for variants 0 and 3.
            double baseY = (variant == 1) ? p.getEyeY() - 0.9375 : (variant == 2) ? p.getY() - 0.5 : p.getEyeY() - 1.0;
            // Variant 2 gets no back offset, so its nozzles sit level with the body centre.
            double backOffset = (variant == 0 || variant == 3) ? 0.25 : (variant == 1) ? 0.3125 : 0.0;
            // Nozzle origin at the variant's height, shifted behind the player's body.
            Vec3 base = p.position().add(0, baseY - p.getY(), 0).add(back.scale(backOffset));

            double separation = 0.125;
            // There are two nozzles, 0.125 to each side of base and so 0.25 apart, and each emits
            // once.
            for (int sign : new int[]{-1, 1}) {
                Vec3 pos = base.add(side.scale(separation * sign));
                if (variant == 0 || variant == 3) {
                    // Particles inherit the player's motion. Variant 0 adds a downward push, which
                    // is stronger for smoke (-0.6) than flame (-0.4), and variant 3 pushes against
                    // the view direction, at 0.3 for smoke and 0.2 for flame.
                    Vec3 velocity = (variant == 0) ? p.getDeltaMovement().add(0, -0.4, 0) : p.getDeltaMovement().subtract(p.getViewVector(1.0F).scale(0.2));
                    Vec3 smoke = (variant == 0) ? p.getDeltaMovement().add(0, -0.6, 0) : p.getDeltaMovement().subtract(p.getViewVector(1.0F).scale(0.3));
                    cl.addParticle(ParticleTypes.FLAME, pos.x, pos.y, pos.z, velocity.x, velocity.y, velocity.z);
                    cl.addParticle(ParticleTypes.SMOKE, pos.x, pos.y, pos.z, smoke.x, smoke.y, smoke.z);
                } else if (variant == 1) {
                    // Variants 1 and 2 differ only in the dust colour arguments, and both use the
                    // player's current motion as velocity.
                    Particles.dust(cl, pos.x, pos.y, pos.z, 0.8f, 0.5f, 1.0f, 1.0f, p.getDeltaMovement().x, p.getDeltaMovement().y, p.getDeltaMovement().z);
                } else {
                    Particles.dust(cl, pos.x, pos.y, pos.z, 0.01f, 1.0f, 1.0f, 1.0f, p.getDeltaMovement().x, p.getDeltaMovement().y, p.getDeltaMovement().z);
                }
            }

            // Only the dust variants kick up block particles, and only at full quality.
            if (variant != 0 && variant != 3 && Particles.quality() == Particles.Quality.ALL)
                spawnKickup(cl, p, base);
        }
    }

    /** Top-face-only dust burst, capped at 10 particles and decaying to 0 at 10 blocks of altitude. */
    private static void spawnKickup(ClientLevel level, Player player, Vec3 origin) {
        // The ray runs 10 blocks straight down from the nozzle origin, against collision shapes,
        // ignoring fluids.
        Vec3 end = origin.add(0.0, -10.0, 0.0);
        BlockHitResult hit = Compat.clip(level, origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
        // Only a hit on a block's top face counts. A miss or a side or bottom hit spawns nothing.
        if (hit.getType() != HitResult.Type.BLOCK || hit.getDirection() != Direction.UP) return;

        Vec3 location = hit.getLocation();
        double altitude = origin.distanceTo(location);
        // The count is 10 minus the altitude, truncated and floored at 0, and the outward speed is
        // 0.75 - 0.075 × altitude. At an altitude of 3.5 that gives 6 particles at 0.4875.
        int particles = Math.max(0, (int) (10.0 - altitude));
        Vec3 velocity = new Vec3(Math.max(0.0, 0.75 - altitude * 0.075), 0.0, 0.0);
        BlockState state = level.getBlockState(hit.getBlockPos());
        for (int i = 0; i < particles; i++) {
            // The rotation stacks on the previous velocity, so each particle heads in a random
            // horizontal direction at the same speed.
            velocity = velocity.yRot(level.getRandom().nextFloat() * 6.2831855F);
            // Particles spawn 0.1 above the hit surface with a fixed upward speed of 0.1.
            level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), location.x, location.y + 0.1, location.z,
                    velocity.x, 0.1, velocity.z);
        }
    }

    /** Resolves the registry id to a block; air spawns nothing. */
    private static void spawnVanillaExtBlockDust(Level level, double x, double y, double z, CompoundTag data) {
        if (level instanceof ClientLevel cl) {
            // For a missing or unknown id, including the default -1, the block registry returns
            // its default entry, air, so the check below also catches bad ids.
            Block block = BuiltInRegistries.BLOCK.byId(Tags.getIntOr(data, "block", -1));
            if (block == Blocks.AIR) return;

            cl.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, block.defaultBlockState()), x, y, z,
                    Tags.getDoubleOr(data, "mX", 0), Tags.getDoubleOr(data, "mY", 0), Tags.getDoubleOr(data, "mZ", 0));
        }
    }

    /** Finds the effect constant whose name matches the creator key, ignoring case. */
    private static HbmEffectNT byCreatorKey(String key) {
        // This is a linear scan over all constants, and the first case-insensitive match wins.
        for (HbmEffectNT effect : HbmEffectNT.values()) {
            if (effect.name().equalsIgnoreCase(key)) return effect;
        }
        // The null tells register to skip this creator.
        return null;
    }
}
