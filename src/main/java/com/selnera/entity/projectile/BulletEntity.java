/*
 * Models a fired round that runs in one of three synced modes: BULLET, TAU or CHOPPER. On a hit it
 * deals mode-specific damage and applies whichever options are set: instant kill, radiation,
 * antidote, fire or knockback. Shooters use one of the constructors, then may set damage, gravity,
 * knockback and the public flags before spawning. The shared projectile tick moves it and routes
 * hits through onImpact. Block hits break glass and notify ProjectileHitHandler blocks, while
 * entity hits go to hitEntity on the server. The mode lives in synced entity data so clients can
 * draw the TAU trail and full-bright rendering, and all settings round-trip through save data.
 */
package com.selnera.entity.projectile;

import com.selnera.blocks.bomb.ProjectileHitHandler;
import com.selnera.entity.ModEntities;
import com.selnera.entity.mob.CreeperNuclearEntity;
import com.selnera.handler.ArmorUtil;
import com.selnera.items.ModItems;
import com.selnera.lib.ModDamageTypes;
import com.selnera.lib.ModifiedDamageSource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BulletEntity extends ProjectileEntity {
    public enum Mode {
        BULLET, TAU, CHOPPER;
    }
    /**
     * Cached copy of the enum constants, so getMode can turn the synced ordinal back into a Mode
     * without allocating a new array on every call.
     */
    private static final Mode[] MODES = Mode.values();
    /**
     * Stored as the enum ordinal so both sides agree on the mode; defaults to BULLET in
     * defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> MODE = SynchedEntityData.defineId(BulletEntity.class, EntityDataSerializers.INT);
    public double gravity;
    public double damage;
    public boolean antidote;
    public boolean fire;
    private boolean instakill;
    private boolean radioactive;
    private int knockbackStrength;

    public BulletEntity(EntityType<? extends BulletEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Aims at a point a third of the target's height above its feet, starting from 0.1 below the
     * owner's eye. Example: eye at y 65.62 and a target at y 64 with height 1.8 give an aim point
     * of 64.6 and a start of 65.52, so delta.y is -0.92.
     */
    public BulletEntity(EntityType<? extends BulletEntity> revolver, Level level, LivingEntity owner, LivingEntity target, float velocity, float inaccuracy, Mode mode) {
        this(revolver, level);
        setOwner(owner);
        setMode(mode);
        Vec3 delta = target.position().add(0, target.getBbHeight() / 3d, 0).subtract(owner.getEyePosition().subtract(0, 0.1, 0));
        // Unit vector of the aim in the horizontal plane only; the spawn point is pushed one block
        // along it from the start point.
        Vec3 horiz = delta.multiply(1, 0, 1).normalize();
        setPos(owner.getEyePosition().subtract(0, 0.1, 0).add(horiz));
        shoot(delta.x, delta.y, delta.z, velocity, inaccuracy);
    }

    public BulletEntity(EntityType<? extends BulletEntity> entityType, Level level, LivingEntity owner, float velocity, Mode mode) {
        this(entityType, level);
        // The launch speed is scaled by 1.5 with inaccuracy 1, so a velocity of 2 becomes 3.
        initThrower(owner, velocity * 1.5f, 1f);
        setMode(mode);
    }

    /**
     * Always uses BULLET mode; instakill and radioactive are only settable here or through loaded
     * save data.
     */
    public BulletEntity(EntityType<? extends BulletEntity> entityType, Level level, LivingEntity owner, float velocity, boolean instakill, boolean radioactive) {
        this(entityType, level, owner, velocity, Mode.BULLET);
        this.instakill = instakill;
        this.radioactive = radioactive;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MODE, Mode.BULLET.ordinal());
    }

    public Mode getMode() {
        return MODES[entityData.get(MODE)];
    }

    public void setMode(Mode mode) {
        entityData.set(MODE, mode.ordinal());
    }

    public boolean getIsCritical() {
        return getMode() == Mode.TAU;
    }

    public boolean getIsTau() {
        return getMode() == Mode.TAU;
    }

    public boolean getIsChopper() {
        return getMode() == Mode.CHOPPER;
    }

    @Override
    public boolean isSpectral() {
        return getMode() == Mode.TAU;
    }

    @Override
    public boolean doesPenetrate() {
        return getMode() == Mode.TAU;
    }

    @Override
    public double getGravityVelocity() {
        return gravity;
    }

    @Override
    public void tick() {
        // Captured before super.tick moves the entity, so the trail below spans exactly this
        // tick's step.
        Vec3 start = this.position();
        super.tick();
        // Lifetime cap: after 250 ticks the entity is discarded, though the rest of this tick
        // still runs.
        if (this.tickCount > 250) {
            this.discard();
        }
        if (level().isClientSide() && getIsTau()) {
            Vec3 vec3 = this.position().subtract(start);
            // Eight dust particles at fractions 0, 1/8 … 7/8 of the step. The end point is left
            // out because the next tick starts there.
            for (int i = 0; i < 8; i++) {
                Vec3 pos = start.add(vec3.scale(i / 8d));
                this.level().addParticle(DustParticleOptions.REDSTONE, pos.x, pos.y, pos.z, 0, 0, 0);
            }
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Non-player targets only need the inherited check. A player is skipped if their abilities
        // mark them invulnerable, or if the owner is a player for whom canHarmPlayer returns
        // false.
        return super.canHitEntity(target) && (!(target instanceof Player player) || !player.getAbilities().invulnerable && (!(this.getOwner() instanceof Player shooter) || shooter.canHarmPlayer(player)));
    }

    @Override
    protected void onImpact(HitResult hitResult) {
        // Entity hits are resolved only on the server. Whether the bullet is removed is decided in
        // hitEntity, which lets TAU rounds carry on.
        if (hitResult instanceof EntityHitResult entityHRes) {
            if (level() instanceof ServerLevel server) hitEntity(server, entityHRes.getEntity());
        }
        else if (hitResult instanceof BlockHitResult blockHRes) {
            BlockPos pos = blockHRes.getBlockPos();
            BlockState state = level().getBlockState(pos);
            // Covers plain, tinted and stained glass blocks and panes; any other block stops the
            // bullet without being changed.
            boolean glass = state.is(Blocks.GLASS) || state.is(Blocks.TINTED_GLASS) || state.getBlock() instanceof StainedGlassBlock || state.is(Blocks.GLASS_PANE) || state.getBlock() instanceof StainedGlassPaneBlock;
            // The server applies the block changes, while the client side only plays the break
            // sound locally. Both sides then discard the bullet whatever its mode.
            if (level() instanceof ServerLevel server) {
                if (state.getBlock() instanceof ProjectileHitHandler detonatable) {
                    detonatable.onShot(server, pos);
                }
                if (glass) {
                    server.removeBlock(pos, false);
                    server.gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(this, state));
                }
            }
            else if (glass) {
                level().playLocalSound(pos.getX(), pos.getY(), pos.getZ(), SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1, 1, true);
            }
            this.discard();
        }
    }

    private void hitEntity(ServerLevel server, Entity target) {
        // A bullet striking an item frame that holds FLAME_PONY is removed without dealing any
        // damage.
        if (target instanceof ItemFrame frame && frame.getItem().is(ModItems.FLAME_PONY.get())) {
            this.discard();
            return;
        }
        ResourceKey<DamageType> damageTypeKey = switch (getMode()) {
            case BULLET -> ModDamageTypes.REVOLVER_BULLET;
            case TAU -> ModDamageTypes.TAU;
            case CHOPPER -> ModDamageTypes.EMPLACER;
        };
        float amount = (float) damage;
        // Instakill applies only to living non-player, non-Enderman targets, and it swaps both the
        // damage type and the amount to Float.MAX_VALUE.
        if (instakill && target instanceof LivingEntity && !(target instanceof Player) && !(target instanceof Enderman)) {
            damageTypeKey = ModDamageTypes.LETHAL_PROJECTILE;
            amount = Float.MAX_VALUE;
        }
        DamageSource source = server.damageSources().source(damageTypeKey, this, getOwner());
        // The fire flag ignites any target, Endermen included. A bullet that is merely burning
        // ignites everything except Endermen.
        if (this.fire || (this.isOnFire() && !(target instanceof Enderman))) target.igniteForSeconds(5f);
        // The follow-up effects run only when hurtServer reports that damage landed and the target
        // is living.
        if (target.hurtServer(server, ModifiedDamageSource.bypassingCooldown(source), amount) && target instanceof LivingEntity living) {
            if (radioactive && living.isAlive()) irradiate(server, living);
            if(antidote) living.removeAllEffects();
            if (knockbackStrength > 0) {
                // Pushes along the bullet's horizontal heading with a fixed 0.1 lift. Example:
                // strength 2 gives a horizontal push of 1.2 blocks per tick.
                Vec3 horiz = getDeltaMovement().multiply(1, 0, 1).normalize().scale(knockbackStrength * 0.6);
                living.push(horiz.x, 0.1, horiz.z);
            }
            if (getOwner() instanceof LivingEntity) {
                EnchantmentHelper.doPostAttackEffectsWithItemSource(server, living, source, null);
            }
            // Plays the arrow-hit ding for a shooting player only when another player was hit.
            if (getOwner() instanceof ServerPlayer shooter && target != shooter && target instanceof Player)
                shooter.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.PLAY_ARROW_HIT_SOUND, 0.0f));
        }
        // TAU rounds survive entity hits and keep flying through further targets.
        if (getMode() != Mode.TAU) discard();
    }

    private void irradiate(ServerLevel server, LivingEntity target) {
        // Players wearing hazmat, as judged by ArmorUtil.checkForHazmat, are left unaffected.
        if (target instanceof Player && ArmorUtil.checkForHazmat(target)) return;
        LivingEntity convert;
        if (target instanceof Creeper) convert = new CreeperNuclearEntity(ModEntities.CREEPER_NUCLEAR.get(), server);
        else if (target instanceof Villager) convert = new Zombie(server);
        else if (target instanceof Zombie || target instanceof MushroomCow || target instanceof CreeperNuclearEntity) return;
        else {
            // Poison III for 2400 ticks (120 s), Wither V for 20 ticks and Slowness II for 1200
            // ticks; amplifiers count from 0.
            target.addEffect(new MobEffectInstance(MobEffects.POISON, 2400, 2));
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 20, 4));
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 1200, 1));
            return;
        }
        // The replacement copies the target's position and rotation. The original is removed only
        // if the new entity was actually added, so a failed spawn never deletes the mob.
        convert.snapTo(target.getX(), target.getY(), target.getZ(), target.getYRot(), target.getXRot());
        if (server.addFreshEntity(convert)) target.discard();
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public double getDamage() {
        return this.damage;
    }

    public void setKnockbackStrength(int knockback) {
        this.knockbackStrength = knockback;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        // Fixed 0.5 by 0.5 box whatever the pose.
        return EntityDimensions.scalable(0.5f, 0.5f);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The bounding box's average side times 640. For the 0.5 box that is 320 blocks, compared
        // against the squared distance that is passed in.
        double range = this.getBoundingBox().getSize() * 10 * 64;
        return distance < range * range;
    }

    @Override
    public float getLightLevelDependentMagicValue() {
        // TAU and CHOPPER rounds render at full brightness regardless of surrounding light.
        return getMode() == Mode.BULLET ? super.getLightLevelDependentMagicValue() : 1;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput valueOutput) {
        super.addAdditionalSaveData(valueOutput);
        // The mode is saved by name rather than ordinal, so reordering the enum does not change
        // saved bullets.
        valueOutput.putString("Mode", getMode().name());
        valueOutput.putDouble("Damage", this.damage);
        valueOutput.putDouble("Gravity", this.gravity);
        valueOutput.putBoolean("InstantKill", instakill);
        valueOutput.putBoolean("Radioactive", radioactive);
        valueOutput.putBoolean("Antidote", antidote);
        valueOutput.putBoolean("Fire", fire);
        valueOutput.putInt("Knockback", knockbackStrength);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput valueInput) {
        super.readAdditionalSaveData(valueInput);
        // Mode.valueOf throws IllegalArgumentException if the stored name matches no constant; a
        // missing key keeps the current mode.
        this.setMode(Mode.valueOf(valueInput.getStringOr("Mode", getMode().name())));
        // Missing keys fall back to zero damage, zero gravity, all flags off and no knockback.
        this.damage = valueInput.getDoubleOr("Damage", 0);
        this.gravity = valueInput.getDoubleOr("Gravity", 0);
        instakill = valueInput.getBooleanOr("InstantKill", false);
        radioactive = valueInput.getBooleanOr("Radioactive", false);
        antidote = valueInput.getBooleanOr("Antidote", false);
        fire = valueInput.getBooleanOr("Fire", false);
        knockbackStrength = valueInput.getIntOr("Knockback", 0);
    }
}
