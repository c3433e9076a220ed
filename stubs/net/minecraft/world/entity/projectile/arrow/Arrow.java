// Stand-in for Minecraft: net.minecraft.world.entity.projectile.arrow.Arrow, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** An arrow: hurts what it hits by its speed (burning it too if on fire), and sticks in blocks. */
public class Arrow extends Projectile {
    private ItemStack pickupItem = ItemStack.EMPTY;
    private double baseDamage = 2.0;
    private boolean inGround;
    private int life;

    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    /**
     * The weapon argument is ignored here; Minecraft uses the firing weapon for its enchantment
     * effects.
     */
    public Arrow(Level level, double x, double y, double z, ItemStack pickup, @Nullable ItemStack weapon) {
        this(EntityType.ARROW, level);
        this.pickupItem = pickup.copy();
        setPos(x, y, z);
    }

    public ItemStack getPickupItem() { return pickupItem; }
    public void setBaseDamage(double damage) { this.baseDamage = damage; }
    public double getBaseDamage() { return baseDamage; }
    public boolean isInGround() { return inGround; }
    @Override protected double getDefaultGravity() { return 0.05; }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            // A grounded arrow stays put until it despawns; Minecraft lets it fall again when the
            // block it stuck in goes away.
            if (++life >= 1200) discard();
            return;
        }
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        setPos(hit.getType() != HitResult.Type.MISS ? hit.getLocation() : position().add(getDeltaMovement()));
        updateRotation();
        if (hit.getType() != HitResult.Type.MISS && isAlive()) hitTargetOrDeflectSelf(hit);
        if (!inGround) {
            setDeltaMovement(getDeltaMovement().scale(isInWater() ? 0.6 : 0.99));
            applyGravity();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.getEntity();
        if (!(level() instanceof ServerLevel server)) return;
        // There is no critical-hit bonus here; Minecraft adds a random extra amount to the damage
        // of a critical arrow.
        int damage = (int) Math.ceil(Math.clamp(getDeltaMovement().length() * baseDamage, 0.0, Integer.MAX_VALUE));
        Entity owner = getOwner();
        if (isOnFire()) target.igniteForSeconds(5.0F);
        if (target.hurtServer(server, damageSources().arrow(this, owner != null ? owner : this), damage)) discard();
        else setDeltaMovement(getDeltaMovement().scale(-0.1));
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        Vec3 stop = hit.getLocation().subtract(getX(), getY(), getZ());
        setPos(getX() + stop.x, getY() + stop.y, getZ() + stop.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putDouble("damage", baseDamage);
        output.putBoolean("inGround", inGround);
        output.putShort("life", (short) life);
        if (!pickupItem.isEmpty()) output.store("item", ItemStack.CODEC, pickupItem);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        baseDamage = input.getDoubleOr("damage", 2.0);
        inGround = input.getBooleanOr("inGround", false);
        life = input.getShortOr("life", (short) 0);
        pickupItem = input.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
