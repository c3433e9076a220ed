/*
 * Runs the tesla crab's zapping on the server and keeps clients told about its arcs. On every
 * server tick, before the inherited crab tick, it discharges from one block above its feet,
 * passing 3.0, and receives the positions it hit. Only when that list differs from the stored one
 * does it replace the stored list and broadcast it to clients within 64 blocks.
 */
package com.selnera.entity.mob;

import com.selnera.blockentity.machine.TeslaDischarge;
import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.TeslaArcLayout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Crab that discharges at nearby entities every tick and sends the arc
 * targets to clients whenever they change.
 */
public class TeslaCrabEntity extends CyberCrabEntity {

    /**
     * The targets most recently sent to clients. Each tick it is compared by value to decide
     * whether a packet is needed, and on a change it is replaced rather than edited.
     */
    public List<Vec3> targets = new ArrayList<>();

    public TeslaCrabEntity(EntityType<? extends TeslaCrabEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Builds on the parent crab's attributes, then replaces health with 10 and speed with 0.5.
        return CyberCrabEntity.createAttributes()
                .add(Attributes.MAX_HEALTH, 10)
                .add(Attributes.MOVEMENT_SPEED, 0.5);
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        // The box is 0.75 wide and 1.25 tall in every pose.
        return EntityDimensions.fixed(0.75F, 1.25F);
    }

    @Override
    public void tick() {
        if (this.level() instanceof ServerLevel level) {
            List<Vec3> shocked = TeslaDischarge.discharge(
                    level, this.getX(), this.getY() + 1.0D, this.getZ(), 3.0D, this);
            // List equality checks order, so the same hits in a different order still cause a
            // send. An empty result after hits sends an empty list.
            if (!shocked.equals(this.targets)) {
                this.targets = shocked;
                PacketWire.sendToAllAround(
                        TeslaArcLayout.encode(this.getId(), this.targets),
                        new TargetPoint(level, this.getX(), this.getY(), this.getZ(), 64.0D));
            }
        }
        // Inherited crab logic runs after the discharge on each tick.
        super.tick();
    }
}
