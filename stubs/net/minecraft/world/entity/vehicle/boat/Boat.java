// Stand-in for Minecraft: net.minecraft.world.entity.vehicle.boat.Boat, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/** A boat: steered by its rider's inputs, slowing by friction, broken back into its item. */
public class Boat extends Entity {
    private final Supplier<Item> dropItem;
    protected boolean inputLeft;
    protected boolean inputRight;
    protected boolean inputUp;
    protected boolean inputDown;
    private final boolean[] paddleState = new boolean[2];
    private float deltaRotation;

    public Boat(EntityType<? extends Boat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
        this.blocksBuilding = true;
    }

    public void setInput(boolean left, boolean right, boolean up, boolean down) {
        inputLeft = left;
        inputRight = right;
        inputUp = up;
        inputDown = down;
    }

    public void setPaddleState(boolean left, boolean right) { paddleState[0] = left; paddleState[1] = right; }
    public boolean getPaddleState(int side) { return paddleState[side]; }
    public Item getDropItem() { return dropItem.get(); }
    @Override protected double getDefaultGravity() { return 0.04; }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isPushable() { return true; }
    @Override public boolean canBeCollidedWith(Entity entity) { return true; }
    @Override protected boolean canAddPassenger(Entity passenger) { return getPassengers().size() < 2; }

    @Override
    public void tick() {
        super.tick();
        if (isVehicle()) {
            float f = 0.0F;
            if (inputLeft) deltaRotation -= 1.0F;
            if (inputRight) deltaRotation += 1.0F;
            if (inputRight != inputLeft && !inputUp && !inputDown) f += 0.005F;
            setYRot(getYRot() + deltaRotation);
            if (inputUp) f += 0.04F;
            if (inputDown) f -= 0.005F;
            setDeltaMovement(getDeltaMovement().add(Math.sin(-getYRot() * (Math.PI / 180.0)) * f, 0.0, Math.cos(getYRot() * (Math.PI / 180.0)) * f));
        }
        if (!isInWater()) applyGravity();
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        // This slows the boat by 0.9 everywhere; Minecraft's boat uses a friction that depends on
        // whether it is in water, on land (by the block's friction) or in the air.
        setDeltaMovement(v.x * 0.9, v.y * 0.9, v.z * 0.9);
        deltaRotation *= 0.9F;
        for (Entity passenger : getPassengers()) positionRider(passenger);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableToBase(source) || isRemoved()) return false;
        // This breaks the boat on any hit it is not invulnerable to; Minecraft adds up damage and
        // breaks the boat only past a threshold, or at once for a creative player.
        spawnAtLocation(level, getDropItem());
        discard();
        return true;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
}
