/*
 * Packs effect parameters into NBT compound tags and passes each tag, with an origin point and a
 * range, to the send method of a HbmEffectNT effect.
 */
package com.selnera.particle.helper;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class EntityEffects {
    private EntityEffects() { }

    /**
     * The tinytot flag chooses between the TinyTot and Muke effects; balefire travels only as a
     * boolean in the tag.
     */
    public static void muke(Level level, double x, double y, double z, boolean tinytot, boolean balefire, double range) {
        CompoundTag data = new CompoundTag();
        data.putBoolean("balefire", balefire);
        (tinytot ? HbmEffectNT.TinyTot : HbmEffectNT.Muke).send(level, x, y, z, data, range);
    }

    /**
     * Each target becomes an x/y/z compound in the targets list, in the given order, and an empty
     * list is still sent. The entity supplies the id, the origin and the level.
     */
    public static void teslaArc(Entity crab, List<Vec3> targets, double range) {
        CompoundTag data = new CompoundTag();
        data.putInt("entityID", crab.getId());
        ListTag list = new ListTag();
        for (Vec3 target : targets) {
            CompoundTag point = new CompoundTag();
            point.putDouble("x", target.x);
            point.putDouble("y", target.y);
            point.putDouble("z", target.z);
            list.add(point);
        }
        data.put("targets", list);
        HbmEffectNT.TeslaArc.send(crab.level(), crab.getX(), crab.getY(), crab.getZ(), data, range);
    }

    public static void gasFlame(Level level, double x, double y, double z, double motionX, double motionY, double motionZ, float scale, double range) {
        CompoundTag data = new CompoundTag();
        data.putDouble("moX", motionX);
        data.putDouble("moY", motionY);
        data.putDouble("moZ", motionZ);
        data.putFloat("scale", scale);
        HbmEffectNT.GasFlame.send(level, x, y, z, data, range);
    }
}
