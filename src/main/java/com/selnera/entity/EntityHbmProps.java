/*
 * Holds per-player state: radiation counters, timed afflictions, contamination effects, crane key
 * flags and HUD and backpack toggles. Most setters store values unchanged. save and load use named
 * keys with defaults for persistence, while serialize and deserialize use a fixed byte order, so
 * those two must stay in matching order. copyPlayerPropsFrom carries over only part of a previous
 * instance's fields.
 */
package com.selnera.entity;

import com.selnera.handler.EnumCraneKey;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;

/**
 * Persistent HBM extended entity properties for players: radiation, contamination
 * sources, digamma, burn timers, balefire, crane key input, HUD flags.
 */
public class EntityHbmProps {
    private double rads = 0;
    private double neutrons = 0;
    private double envRads = 0;
    private double radBuf = 0;
    private double digamma = 0;

    private int asbestos = 0;
    private int blacklung = 0;
    private int contagion = 0;
    private int oil = 0;
    public int phosphorus = 0;
    public int fire = 0;
    public int balefire = 0;
    public int blackFire = 0;

    /**
     * Values are in game ticks at 20 per second: 1 × 60 × 60 × 20 = 72,000, and black lung's cap
     * is 144,000.
     */
    public static final int MAX_ASBESTOS = 1 * 60 * 60 * 20;
    public static final int MAX_BLACKLUNG = 2 * 60 * 60 * 20; //black lung takes twice as long to kick in

    public int grenadeDeployment = 0;

    private final List<ContaminationEffect> contamination = new ArrayList<>();

    /**
     * Indexed by EnumCraneKey ordinal and sized from VALUES, so adding a key constant grows the
     * array with it.
     */
    private final boolean[] craneKeysPressed = new boolean[EnumCraneKey.VALUES.length];

    private boolean enableBackpack = true;
    private boolean enableHUD = true;
    public float shield = 0;
    public float maxShield = 0;
    public int lastDamage = 0;
    public int reputation = 0;
    public boolean enableMagnet = true;
    public int maskManTimer = 0;
    public long fbiMark = 0;
    public boolean radMark = false;
    /** Set once the player has ducked (see DuckPayload). */
    public boolean hasDucked = false;

    /**
     * Copies only the shield values, the three toggles, reputation, fbiMark and radMark.
     * Radiation, afflictions, contamination, crane keys, maskManTimer, lastDamage,
     * grenadeDeployment and hasDucked keep this object's own values.
     */
    public void copyPlayerPropsFrom(EntityHbmProps old) {
        this.shield = old.shield;
        this.maxShield = old.maxShield;
        this.enableBackpack = old.enableBackpack;
        this.enableHUD = old.enableHUD;
        this.reputation = old.reputation;
        this.enableMagnet = old.enableMagnet;
        this.fbiMark = old.fbiMark;
        this.radMark = old.radMark;
    }

    public double getRads() {
        return rads;
    }

    public void setRads(double rads) {
        // Clamped to 0..2500, so 3000 stores 2500 and -5 stores 0. load and deserialize assign the
        // field directly and bypass this clamp.
        this.rads = Mth.clamp(rads, 0, 2500);
    }

    public double getNeutrons() {
        return neutrons;
    }

    public void setNeutrons(double neutrons) {
        // Floors at zero with no upper bound, unlike setRads.
        this.neutrons = Math.max(neutrons, 0);
    }

    public double getRadsEnv() {
        return envRads;
    }

    public void setRadsEnv(double rads) {
        this.envRads = rads;
    }

    public double getRadBuf() {
        return radBuf;
    }

    public void setRadBuf(double buf) {
        this.radBuf = buf;
    }

    public double getDigamma() {
        return digamma;
    }

    public void setDigamma(double dig) {
        this.digamma = dig;
    }

    public int getAsbestos() {
        return asbestos;
    }

    public void setAsbestos(int asbestos) {
        this.asbestos = asbestos;
    }

    public int getBlacklung() {
        return blacklung;
    }

    public void setBlacklung(int blacklung) {
        this.blacklung = blacklung;
    }

    public int getContagion() {
        return contagion;
    }

    public void setContagion(int cont) {
        this.contagion = cont;
    }

    public int getOil() {
        return oil;
    }

    public void setOil(int time) {
        this.oil = time;
    }

    public int getPhosphorus() {
        return phosphorus;
    }

    public void setPhosphorus(int time) {
        this.phosphorus = time;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int time) {
        this.fire = time;
    }

    public int getBalefire() {
        return balefire;
    }

    public void setBalefire(int time) {
        this.balefire = time;
    }

    public int getBlackFire() {
        return blackFire;
    }

    public void setBlackFire(int time) {
        this.blackFire = time;
    }

    public List<ContaminationEffect> getContaminationEffectList() {
        return contamination;
    }

    public boolean isCraneKeyPressed(EnumCraneKey key) {
        return craneKeysPressed[key.ordinal()];
    }

    public void setCraneKeyPressed(EnumCraneKey key, boolean pressed) {
        craneKeysPressed[key.ordinal()] = pressed;
    }

    public boolean getEnableBackpack() {
        return enableBackpack;
    }

    public void setEnableBackpack(boolean enabled) {
        this.enableBackpack = enabled;
    }

    public boolean getEnableHUD() {
        return enableHUD;
    }

    public void setEnableHUD(boolean enabled) {
        this.enableHUD = enabled;
    }

    /**
     * Field order here does not matter, but every key string must match the one load reads. Each
     * contamination effect becomes one child of the "cont" list. The "fmt" marker written first is
     * not read by load.
     */
    public void save(DataOut out) {
        out.putString("fmt", "v1");
        out.putDouble("rads", rads);
        out.putDouble("neutrons", this.neutrons);
        out.putDouble("envRads", this.envRads);
        out.putDouble("radBuf", this.radBuf);
        out.putDouble("digamma", this.digamma);
        out.putInt("asbestos", this.asbestos);
        out.putInt("blacklung", this.blacklung);
        out.putInt("contagion", this.contagion);
        out.putInt("oil", this.oil);
        out.putInt("fire", this.fire);
        out.putInt("phosphorus", this.phosphorus);
        out.putInt("balefire", this.balefire);
        out.putInt("blackfire", this.blackFire);
        out.putBoolean("enableBackpack", this.enableBackpack);
        out.putBoolean("enableHUD", this.enableHUD);
        out.putFloat("shield", this.shield);
        out.putFloat("maxShield", this.maxShield);
        out.putInt("reputation", this.reputation);
        out.putBoolean("enableMagnet", this.enableMagnet);
        out.putInt("maskManTimer", maskManTimer);
        out.putLong("fbiMark", this.fbiMark);
        out.putBoolean("radMark", this.radMark);

        DataOut.ChildList list = out.childrenList("cont");
        for (ContaminationEffect effect : contamination) effect.save(list.addChild());
    }

    /**
     * A missing key falls back to a default: 0, false for radMark, or true for the backpack, HUD
     * and magnet toggles, so partial data still loads. The contamination list is cleared first, so
     * stored effects replace the current ones rather than being appended.
     */
    public void load(DataIn in) {
        rads = in.getDoubleOr("rads", 0);
        neutrons = in.getDoubleOr("neutrons", 0);
        envRads = in.getDoubleOr("envRads", 0);
        radBuf = in.getDoubleOr("radBuf", 0);
        digamma = in.getDoubleOr("digamma", 0);
        asbestos = in.getIntOr("asbestos", 0);
        blacklung = in.getIntOr("blacklung", 0);
        contagion = in.getIntOr("contagion", 0);
        oil = in.getIntOr("oil", 0);
        fire = in.getIntOr("fire", 0);
        phosphorus = in.getIntOr("phosphorus", 0);
        balefire = in.getIntOr("balefire", 0);
        blackFire = in.getIntOr("blackfire", 0);
        enableBackpack = in.getBooleanOr("enableBackpack", true);
        enableHUD = in.getBooleanOr("enableHUD", true);
        shield = in.getFloatOr("shield", 0);
        maxShield = in.getFloatOr("maxShield", 0);
        reputation = in.getIntOr("reputation", 0);
        enableMagnet = in.getBooleanOr("enableMagnet", true);
        maskManTimer = in.getIntOr("maskManTimer", 0);
        fbiMark = in.getLongOr("fbiMark", 0);
        radMark = in.getBooleanOr("radMark", false);

        contamination.clear();
        for (DataIn child : in.childrenListOrEmpty("cont"))
            contamination.add(ContaminationEffect.load(child));
    }

    /**
     * Byte order: version 1, five doubles, then seven ints with phosphorus before fire, then two
     * booleans, the contamination count and each effect, reputation, two floats and the magnet
     * flag. blackFire, maskManTimer, fbiMark and radMark are not included.
     */
    public void serialize(ByteBuf buf) {
        buf.writeByte(1); // version
        buf.writeDouble(rads);
        buf.writeDouble(neutrons);
        buf.writeDouble(envRads);
        buf.writeDouble(radBuf);
        buf.writeDouble(digamma);
        buf.writeInt(asbestos);
        buf.writeInt(blacklung);
        buf.writeInt(contagion);
        buf.writeInt(oil);
        buf.writeInt(phosphorus);
        buf.writeInt(fire);
        buf.writeInt(balefire);
        buf.writeBoolean(enableBackpack);
        buf.writeBoolean(enableHUD);
        buf.writeInt(contamination.size());
        for (ContaminationEffect e : contamination) e.writeTo(buf);
        buf.writeInt(reputation);

        buf.writeFloat(shield);
        buf.writeFloat(maxShield);
        buf.writeBoolean(enableMagnet);
    }

    public void deserialize(ByteBuf buf) {
        int version = buf.readByte();
        // For any other version the method returns at once, leaving every field unchanged and the
        // rest of the buffer unread.
        if (version != 1) return;

        rads = buf.readDouble();
        neutrons = buf.readDouble();
        envRads = buf.readDouble();
        radBuf = buf.readDouble();
        digamma = buf.readDouble();
        asbestos = buf.readInt();
        blacklung = buf.readInt();
        contagion = buf.readInt();
        oil = buf.readInt();
        phosphorus = buf.readInt();
        fire = buf.readInt();
        balefire = buf.readInt();
        // Reads the two toggles only if at least 2 bytes remain; otherwise they keep their current
        // values.
        if (buf.readableBytes() >= 2) {
            enableBackpack = buf.readBoolean();
            enableHUD = buf.readBoolean();
        }
        contamination.clear();

        // The count is read without a length check, so the buffer must contain it. A count of 0
        // leaves the list empty.
        int count = buf.readInt();

        for (int i = 0; i < count; i++) {
            contamination.add(ContaminationEffect.readFrom(buf));
        }

        if (buf.readableBytes() >= 4) {
            reputation = buf.readInt();
        }

        // Two floats and a boolean take 4 + 4 + 1 = 9 bytes. With fewer bytes left, shield,
        // maxShield and enableMagnet keep their prior values.
        if (buf.readableBytes() >= 9) {
            shield = buf.readFloat();
            maxShield = buf.readFloat();
            enableMagnet = buf.readBoolean();
        }
    }

    /**
     * One decaying contamination source: maxRad is its full strength, scaled by the time remaining
     * over maxTime.
     */
    public static class ContaminationEffect {
        public double maxRad;
        public int maxTime;

        public int time;

        public boolean ignoreArmor;

        public ContaminationEffect(double rad, int time, boolean ignoreArmor) {
            maxRad = rad;
            this.time = time;
            this.maxTime = time;
            this.ignoreArmor = ignoreArmor;
        }

        /**
         * Linear fall-off: maxRad 10, maxTime 200 and time 50 give 10 × 50 / 200 = 2.5. Because
         * the division is in double arithmetic, maxTime 0 yields NaN or infinity instead of
         * throwing.
         */
        public double getRad() {
            return maxRad * (this.time / (double) this.maxTime);
        }

        public void save(DataOut out) {
            out.putDouble("maxRad", maxRad);
            out.putInt("maxTime", maxTime);
            out.putInt("time", time);
            out.putBoolean("ignoreArmor", ignoreArmor);
        }

        /**
         * The constructor sets time to maxTime, so time is overwritten afterwards. The maxTime
         * default of 1 keeps getRad's divisor nonzero when that key is missing.
         */
        public static ContaminationEffect load(DataIn in) {
            ContaminationEffect effect = new ContaminationEffect(
                    in.getDoubleOr("maxRad", 0),
                    in.getIntOr("maxTime", 1),
                    in.getBooleanOr("ignoreArmor", false));
            effect.time = in.getIntOr("time", 0);
            return effect;
        }

        public void writeTo(ByteBuf buf) {
            buf.writeDouble(maxRad);
            buf.writeInt(maxTime);
            buf.writeInt(time);
            buf.writeBoolean(ignoreArmor);
        }

        /**
         * Reads in writeTo's order, a double, two ints and a boolean, which is 8 + 4 + 4 + 1 = 17
         * bytes per effect.
         */
        public static ContaminationEffect readFrom(ByteBuf buf) {
            double maxRad = buf.readDouble();
            int maxTime = buf.readInt();
            int time = buf.readInt();
            boolean ignoreArmor = buf.readBoolean();
            ContaminationEffect effect = new ContaminationEffect(maxRad, maxTime, ignoreArmor);
            effect.time = time;
            return effect;
        }
    }
}
