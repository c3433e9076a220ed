// Stand-in for Minecraft: net.minecraft.world.entity.LivingEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * Keeps only the core of Minecraft's living entity: health, absorption, effects, equipment slots,
 * item use, swinging, damage, knockback, simple walking and death. Health lives in a plain field
 * rather than in synced entity data, so no client hears of it. Damage, death and finished item use
 * also call the mod's DamageEvents, Deaths and ItemUses hooks from inside these methods.
 */
public abstract class LivingEntity extends Entity implements ItemOwner, com.selnera.interfaces.injected.GunShooter {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    private float lastHurt;
    protected boolean dead;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    protected boolean jumping;
    private float speed;
    private @Nullable LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private @Nullable DamageSource lastDamageSource;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private @Nullable InteractionHand usedHand;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // An entity type with no registered attributes falls back to the base living set here;
        // Minecraft builds the map from the registered supplier alone.
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.health = getMaxHealth();
        this.blocksBuilding = true;
        this.yHeadRot = this.yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE).add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.JUMP_STRENGTH)
                .add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override public @Nullable LivingEntity asLivingEntity() { return this; }

    // attributes
    public AttributeMap getAttributes() { return attributes; }
    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    @Override protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }

    // health
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0.0F, getMaxHealth()); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0.0F) setHealth(getHealth() + amount); }
    public boolean isHurt() { return getHealth() > 0.0F && getHealth() < getMaxHealth(); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.clamp(amount, 0.0F, (float) getAttributeValue(Attributes.MAX_ABSORPTION)); }
    public boolean isBaby() { return false; }
    public boolean isInvertedHealAndHarm() { return false; }
    public boolean canBreatheUnderwater() { return false; }
    public boolean isSensitiveToWater() { return false; }

    // effects
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }
    public final boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            onEffectAdded(effect, source);
            return true;
        }
        if (old.update(effect)) {
            onEffectUpdated(old, true, source);
            return true;
        }
        return false;
    }

    public void forceAddEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) return;
        MobEffectInstance old = activeEffects.put(effect.getEffect(), effect);
        if (old == null) onEffectAdded(effect, source);
        else onEffectUpdated(effect, true, source);
    }

    public @Nullable MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) { return activeEffects.remove(effect); }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = removeEffectNoUpdate(effect);
        if (removed == null) return false;
        onEffectsRemoved(List.of(removed));
        return true;
    }

    public boolean removeAllEffects() {
        if (level().isClientSide() || activeEffects.isEmpty()) return false;
        List<MobEffectInstance> removed = List.copyOf(activeEffects.values());
        activeEffects.clear();
        onEffectsRemoved(removed);
        return true;
    }

    protected void onEffectAdded(MobEffectInstance effect, @Nullable Entity source) {
        if (!level().isClientSide()) {
            effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
            effect.onEffectAdded(this);
            effect.onEffectStarted(this);
            sendEffectToPassengers(effect);
        }
    }

    protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, @Nullable Entity source) {
        if (reapply && !level().isClientSide()) {
            MobEffect type = effect.getEffect().value();
            type.removeAttributeModifiers(attributes);
            type.addAttributeModifiers(attributes, effect.getAmplifier());
        }
    }

    protected void onEffectsRemoved(Collection<MobEffectInstance> effects) {
        if (!level().isClientSide()) for (MobEffectInstance e : effects) e.getEffect().value().removeAttributeModifiers(attributes);
    }

    public void sendEffectToPassengers(MobEffectInstance effect) {}

    protected void tickEffects() {
        if (!(level() instanceof ServerLevel server)) {
            for (MobEffectInstance e : activeEffects.values()) e.tickClient();
            return;
        }
        for (Holder<MobEffect> key : List.copyOf(activeEffects.keySet())) {
            MobEffectInstance e = activeEffects.get(key);
            if (e != null && !e.tickServer(server, this, () -> onEffectUpdated(e, true, null))) removeEffect(key);
        }
    }

    // equipment
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public boolean hasInfiniteMaterials() { return false; }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        net.minecraft.world.item.equipment.Equippable equippable = stack.get(net.minecraft.core.component.DataComponents.EQUIPPABLE);
        return equippable != null ? equippable.slot() : EquipmentSlot.MAINHAND;
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    /**
     * Always the right arm here; Minecraft's mobs and players can be left-handed.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    /**
     * Any non-empty stack fits any slot here; Minecraft checks the stack's equippable slot and
     * whether this entity type may wear it.
     */
    public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) { return !stack.isEmpty(); }

    // use and swing
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public InteractionHand getUsedItemHand() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; usedHand = null; }
    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }
    /**
     * Only sets the fields; on a server, Minecraft's swing also sends the animation to watching
     * clients.
     */
    public void swing(InteractionHand hand) { swinging = true; swingTime = -1; swingingArm = hand; }

    /** Counts the swing on; a swing lasts six ticks. */
    protected void updateSwingTime() {
        // A swing always lasts six ticks here; in Minecraft its length also changes with Haste and
        // Mining Fatigue.
        if (swinging && ++swingTime >= 6) swinging = false;
        if (!swinging) swingTime = 0;
    }
    /** Swings {@code hand}; the animation and whether the swinger's own client is told only matter on the wire. */
    public void swing(InteractionHand hand, SwingAnimation animation, boolean updateSelf) { swing(hand); }
    public boolean isFallFlying() { return hasPose(Pose.FALL_FLYING); }
    public boolean isSleeping() { return hasPose(Pose.SLEEPING); }
    public boolean isAutoSpinAttack() { return hasPose(Pose.SPIN_ATTACK); }
    /**
     * Both always give false here; Minecraft checks for a raised shield, and for ladders, vines
     * and similar blocks.
     */
    public boolean isBlocking() { return false; }
    public boolean onClimbable() { return false; }

    // damage and death
    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = tickCount; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public @Nullable DamageSource getLastDamageSource() { return lastDamageSource; }
    public @Nullable LivingEntity getKillCredit() { return lastHurtByMob; }
    public void animateHurt(float yaw) { hurtDuration = 10; hurtTime = hurtDuration; }
    /**
     * Neither gives a sound here, where Minecraft falls back to the generic hurt and death sounds.
     */
    protected @Nullable SoundEvent getHurtSound(DamageSource source) { return null; }
    protected @Nullable SoundEvent getDeathSound() { return null; }

    /** Lowers health by the damage left after invulnerability, resistance and armour; true if it took damage. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableToBase(source) || isDeadOrDying()) return false;
        if (hasEffect(MobEffects.FIRE_RESISTANCE) && source.is(DamageTypeTags.IS_FIRE)) return false;
        if (amount > 0.0F && (amount = dev.golem.core.world.DamageEvents.attacked(this, source, amount)) <= 0.0F) return false;
        boolean full = true;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
            full = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(level, source, amount);
            hurtDuration = 10;
            hurtTime = hurtDuration;
        }
        lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (full && source.getSourcePosition() != null) {
            Vec3 from = source.getSourcePosition();
            knockback(0.4, from.x - getX(), from.z - getZ());
        }
        if (isDeadOrDying() && dev.golem.core.world.Deaths.allowDeath(this, source)) die(source);
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableToBase(source)) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float absorbed = Math.min(amount, getAbsorptionAmount());
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        amount -= absorbed;
        amount = dev.golem.core.world.DamageEvents.hurt(this, source, amount);
        if (amount != 0.0F) setHealth(getHealth() - amount);
    }

    /**
     * Armour reduces every source here, for example armour 10, toughness 0 and 8 damage give
     * clamp(10 - 8 / 2, 2, 20) / 25 = 0.24, leaving 6.08. Minecraft skips sources tagged as
     * bypassing armour, lets enchantments change how much armour counts and wears the armour down.
     */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        float armor = getArmorValue(), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float reduction = Math.clamp(armor - amount / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F) / 25.0F;
        return amount * (1.0F - reduction);
    }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        // Only the Resistance effect counts here, 20% per level, so level 5 (amplifier 4) and
        // above leaves nothing; Minecraft also skips sources that bypass resistance and adds
        // enchantment protection.
        MobEffectInstance resistance = getEffect(MobEffects.RESISTANCE);
        if (resistance == null) return amount;
        return Math.max(amount * (25 - (resistance.getAmplifier() + 1) * 5) / 25.0F, 0.0F);
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hurtMarked = true;
        Vec3 old = getDeltaMovement();
        while (x * x + z * z < 1.0E-5) { x = (random.nextDouble() - random.nextDouble()) * 0.01; z = (random.nextDouble() - random.nextDouble()) * 0.01; }
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(old.x / 2.0 - push.x, onGround() ? Math.min(0.4, old.y / 2.0 + strength) : old.y, old.z / 2.0 - push.z);
    }

    public void die(DamageSource source) {
        // Drops no loot or experience, unlike Minecraft's die; what follows a death is left to the
        // Deaths hook.
        if (isRemoved() || dead) return;
        dead = true;
        setPose(Pose.DYING);
        dev.golem.core.world.Deaths.died(this, source);
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ()), to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ticking
    @Override
    public void baseTick() {
        super.baseTick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying() && level() instanceof ServerLevel) tickDeath();
        tickEffects();
    }

    @Override
    public void tick() {
        super.tick();
        if (isUsingItem() && --useItemRemaining <= 0) {
            ItemStack before = useItem.copy();
            ItemStack result = useItem.finishUsingItem(level(), this);
            dev.golem.core.world.ItemUses.finished(this, before);
            setItemInHand(getUsedItemHand(), result);
            stopUsingItem();
        }
        aiStep();
    }

    public void aiStep() {
        updateSwingTime();
        if (isImmobile()) { xxa = zza = 0; jumping = false; }
        if (jumping && onGround()) jumpFromGround();
        travel(new Vec3(xxa, yya, zza));
        applyEffectsFromBlocks();
        walkAnimation.update((float) Math.hypot(getX() - xo, getZ() - zo) * 4.0F, 0.4F);
    }

    protected boolean isImmobile() { return isDeadOrDying(); }

    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, Math.max(getAttributeValue(Attributes.JUMP_STRENGTH), v.y), v.z);
    }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    /** Moves one tick: input turned by the body's yaw, gravity, block friction and collisions. */
    public void travel(Vec3 input) {
        // Ground friction is fixed at 0.6, Minecraft's value for ordinary blocks; slippery blocks
        // such as ice, water, lava and elytra flight get no handling of their own here.
        float friction = onGround() ? 0.6F * 0.91F : 0.91F;
        float accel = onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F;
        moveRelative(accel, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double y = v.y - getGravity();
        setDeltaMovement(v.x * friction, y * 0.98F, v.z * friction);
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.normalize() : input).scale(amount);
        double s = Math.sin(getYRot() * (Math.PI / 180.0)), c = Math.cos(getYRot() * (Math.PI / 180.0));
        setDeltaMovement(getDeltaMovement().add(in.x * c - in.z * s, in.y, in.z * c + in.x * s));
    }

    /** Flies one tick: input turned by the yaw, then a 0.91 drag. */
    protected void travelFlying(Vec3 input, float speed) {
        moveRelative(speed, input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Unlike Minecraft, the fall damage multiplier attribute is left out and no landing sound
        // plays; for example 7.2 blocks with a safe distance of 3 and multiplier 1 give ceil(4.2)
        // = 5 damage.
        int damage = (int) Math.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
        if (damage <= 0 || !(level() instanceof ServerLevel server)) return false;
        hurtServer(server, source, damage);
        return true;
    }

    public void setYBodyRot(float rot) { yBodyRot = rot; }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    /** The view turns with the head. */
    @Override public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yHeadRot : yHeadRotO + (yHeadRot - yHeadRotO) * partialTick; }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }
    @Override public boolean canBeCollidedWith(@Nullable Entity entity) { return false; }

    /** Moves to a random spot, landing on the first solid block beneath it; false (staying put) when there is none. */
    public boolean randomTeleport(double x, double y, double z, boolean particles) { return randomTeleport(x, y, z, particles, state -> false); }

    /** As above; a landing block that {@code unsafe} accepts also fails the teleport. */
    public boolean randomTeleport(double x, double y, double z, boolean particles, java.util.function.Predicate<net.minecraft.world.level.block.state.BlockState> unsafe) {
        double ox = getX(), oy = getY(), oz = getZ();
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.containing(x, y, z);
        while (pos.getY() > level().getMinY() && level().getBlockState(pos.below()).isAir()) pos = pos.below();
        // Any block that is not air counts as ground here, where Minecraft wants one that blocks
        // motion and also refuses spots in liquid.
        if (pos.getY() <= level().getMinY() || unsafe.test(level().getBlockState(pos.below()))) return false;
        teleportTo(x, pos.getY(), z);
        if (!level().noCollision(this, getBoundingBox())) { teleportTo(ox, oy, oz); return false; }
        return true;
    }

    // saving
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Attributes are not saved here, unlike in Minecraft, so a changed maximum health goes
        // back to the type's default on load.
        output.putFloat("Health", getHealth());
        output.putFloat("AbsorptionAmount", getAbsorptionAmount());
        output.putShort("HurtTime", (short) hurtTime);
        output.putShort("DeathTime", (short) deathTime);
        if (!activeEffects.isEmpty()) output.store("active_effects", MobEffectInstance.CODEC.listOf(), List.copyOf(activeEffects.values()));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setAbsorptionAmount(input.getFloatOr("AbsorptionAmount", 0.0F));
        activeEffects.clear();
        input.read("active_effects", MobEffectInstance.CODEC.listOf()).ifPresent(list -> list.forEach(e -> activeEffects.put(e.getEffect(), e)));
        setHealth(input.getFloatOr("Health", getMaxHealth()));
        hurtTime = input.getShortOr("HurtTime", (short) 0);
        deathTime = input.getShortOr("DeathTime", (short) 0);
    }

    // The loaders' compile-time interface injection (GunShooter); the mod's mixin replaces these at run time.
    public com.selnera.sound.SoundHandle hbm$gunLoop() { throw new AbstractMethodError("LivingEntity.hbm$gunLoop: supplied by the mod's mixin"); }
    public void hbm$setGunLoop(com.selnera.sound.SoundHandle value) { throw new AbstractMethodError("LivingEntity.hbm$setGunLoop: supplied by the mod's mixin"); }
    public long hbm$muzzleFlash() { throw new AbstractMethodError("LivingEntity.hbm$muzzleFlash: supplied by the mod's mixin"); }
    public void hbm$setMuzzleFlash(long value) { throw new AbstractMethodError("LivingEntity.hbm$setMuzzleFlash: supplied by the mod's mixin"); }
}
