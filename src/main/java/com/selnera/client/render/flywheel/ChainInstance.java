/*
 * Defines a GPU instance type that carries, besides the usual color, overlay, light and pose, up
 * to seven per-step offsets with packed step codes, two sets of six channel values and three clock
 * words for the chain vertex shader. Chain is a builder: callers queue translations, rotations,
 * slides and multiply-divide steps, then chain() copies its arrays into the instance's slab memory
 * and records whether any slide is clock-driven without sine mode. channels() and clock() then
 * fill in the per-frame values, and clock() must follow chain() because its period check depends
 * on that recorded flag. Chain.sweep derives a bounding sphere that encloses the model under the
 * positions its steps can reach.
 */
package com.selnera.client.render.flywheel;

import com.selnera.util.RegistryUtil;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.layout.FloatRepr;
import dev.engine_room.flywheel.api.layout.IntegerRepr;
import dev.engine_room.flywheel.api.layout.LayoutBuilder;
import dev.engine_room.flywheel.api.layout.UnsignedIntegerRepr;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;
import dev.engine_room.flywheel.lib.util.OverlayTexture;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.jspecify.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;

public final class ChainInstance extends TransformedInstance {
    public static final int CHANNELS = 6;
    public static final int STEPS = 7;
    public static final int CODE_WORDS = 2;

    public static final long REBASE_MILLIS = 8192L;
    public static final InstanceType<ChainInstance> TYPE =
            SimpleInstanceType.builder(ChainInstance::new)
                    .layout(LayoutBuilder.create()
                            .vector("color", FloatRepr.NORMALIZED_UNSIGNED_BYTE, 4)
                            .vector("overlay", IntegerRepr.SHORT, 2)
                            .vector("light", FloatRepr.UNSIGNED_SHORT, 2)
                            .matrix("pose", FloatRepr.FLOAT, 4)
                            .scalarArray("previous", FloatRepr.FLOAT, CHANNELS)
                            .scalarArray("current", FloatRepr.FLOAT, CHANNELS)
                            .vectorArray("steps", FloatRepr.FLOAT, 4, STEPS)
                            .vector("codes", UnsignedIntegerRepr.UNSIGNED_INT, CODE_WORDS)
                            .vector("clock", UnsignedIntegerRepr.UNSIGNED_INT, 3)
                            .build())
                    .seed(ptr -> {
                        // Writes -1 to the four color bytes, so a new instance starts with every
                        // color channel at full value; the pose sits at byte 12 because it follows
                        // the 4-byte color, the two overlay shorts and the two light shorts.
                        MemoryUtil.memPutInt(ptr, -1);
                        ExtraMemoryOps.put2x16(ptr + 4L, OverlayTexture.NO_OVERLAY);
                        ExtraMemoryOps.putMatrix4f(ptr + 12L, new Matrix4f());
                    })
                    .vertexShader(RegistryUtil.id("instance/chain.vert"))
                    .cullShader(RegistryUtil.id("instance/cull/chain.glsl"))
                    .timeAnimated()
                    .build();

    /**
     * These offsets are read from TYPE's layout, so they must stay declared after TYPE: static
     * initialisers run in textual order, and TYPE would still be null here otherwise.
     */
    private static final int OFF_PREVIOUS = offset("previous");
    private static final int OFF_CURRENT = offset("current");
    private static final int OFF_STEPS = offset("steps");
    private static final int OFF_CODES = offset("codes");
    private static final int OFF_CLOCK = offset("clock");

    /**
     * Set by chain() and checked by clock(): true when some slide step uses a clocked channel
     * without sine mode, in which case a zero period is rejected.
     */
    private boolean rampedSlide;

    public ChainInstance(InstanceType<? extends ChainInstance> type, InstanceHandle handle) {
        super(type, handle);
    }
    public static void initTypes() {
    }

    private static int offset(String element) {
        return TYPE.layout().asMap().get(element).byteOffset();
    }

    /**
     * Each step fills one vec4 of the steps array, 16 bytes apart, with its offset x, y, z and its
     * scale; the modes bitmask goes into the clock vector's third word at byte 8, after base and
     * period.
     */
    public ChainInstance chain(Chain chain) {
        long ptr = slabPtr();
        for (int i = 0; i < STEPS; i++) {
            ExtraMemoryOps.putVector4f(ptr + OFF_STEPS + 16L * i, chain.x[i], chain.y[i], chain.z[i], chain.scale[i]);
        }
        MemoryUtil.memPutInt(ptr + OFF_CODES, chain.codes[0]);
        MemoryUtil.memPutInt(ptr + OFF_CODES + 4L, chain.codes[1]);
        MemoryUtil.memPutInt(ptr + OFF_CLOCK + 8L, chain.modes);
        this.rampedSlide = chain.rampedSlide();
        return this;
    }

    public ChainInstance channels(float[] previous, float[] current) {
        long ptr = slabPtr();
        for (int i = 0; i < CHANNELS; i++) {
            // Arrays shorter than CHANNELS are padded with zero and entries past CHANNELS are
            // ignored, so callers may pass arrays of any length.
            MemoryUtil.memPutFloat(ptr + OFF_PREVIOUS + 4L * i, i < previous.length ? previous[i] : 0f);
            MemoryUtil.memPutFloat(ptr + OFF_CURRENT + 4L * i, i < current.length ? current[i] : 0f);
        }
        return this;
    }
    /**
     * Backs the time off by one second and, for a nonzero period, rounds down to a multiple of it:
     * now 10500 with period 4096 gives 9500, minus 9500 mod 4096 = 1308, so 8192; floorMod keeps
     * the rounding downward for negative values too.
     */
    public static long clockBase(long now, int period) {
        long base = now - 1000L;
        return period == 0 ? base : base - Math.floorMod(base, period);
    }

    public ChainInstance clock(long base, int period) {
        // A negative period is always rejected, while zero is rejected only when chain() found a
        // ramped slide, so this must run after chain().
        if (period < 0 || (period == 0 && this.rampedSlide)) {
            throw new IllegalArgumentException("clock period " + period);
        }
        long ptr = slabPtr();
        // The cast keeps only the low 32 bits of base, which the layout stores as an unsigned int.
        MemoryUtil.memPutInt(ptr + OFF_CLOCK, (int) base);
        MemoryUtil.memPutInt(ptr + OFF_CLOCK + 4L, period);
        return this;
    }
    /**
     * Collects up to STEPS steps in call order; a pending translation from translate() accumulates
     * and becomes the offset of the next step added. modes packs three flags per channel: bit c
     * for clock, bit c+8 for sine and bit c+16 for clamp.
     */
    public static final class Chain {

        private static final int FIXED = 0;
        private static final int ROTATE = 1;
        private static final int SLIDE = 2;
        private static final int MULTIPLY_DIVIDE = 3;

        private final float[] x = new float[STEPS];
        private final float[] y = new float[STEPS];
        private final float[] z = new float[STEPS];
        private final float[] scale = new float[STEPS];
        private final int[] codes = new int[CODE_WORDS];

        private int modes;
        private int count;

        /**
         * A channel may be used by slides or by multiply-divide steps but not both; these masks
         * let each side reject the other whichever is added first.
         */
        private int slideChannels;
        private int rotationOnlyChannels;

        private float tx;
        private float ty;
        private float tz;

        public Chain translate(float x, float y, float z) {
            this.tx += x;
            this.ty += y;
            this.tz += z;
            return this;
        }

        public Chain rotateX(int channel, float period) {
            return step(ROTATE, 0, channel, period);
        }

        public Chain rotateY(int channel, float period) {
            return step(ROTATE, 1, channel, period);
        }

        public Chain rotateZ(int channel, float period) {
            return step(ROTATE, 2, channel, period);
        }

        public Chain slideX(int channel, float gain) {
            return step(SLIDE, 0, channel, gain);
        }

        public Chain slideY(int channel, float gain) {
            return step(SLIDE, 1, channel, gain);
        }

        public Chain slideZ(int channel, float gain) {
            return step(SLIDE, 2, channel, gain);
        }

        public Chain rotationMultiplyDivide(int channel, float multiplier, float divisor) {
            // end() first flushes any pending translation as its own fixed step, which frees tx
            // and ty to carry the multiplier and divisor into this step's x and y slots with z at
            // zero.
            int bit = 1 << checked(channel);
            if ((this.slideChannels & bit) != 0) {
                throw new IllegalArgumentException("slide channel " + channel);
            }
            end();
            this.rotationOnlyChannels |= bit;
            this.tx = multiplier;
            this.ty = divisor;
            return step(MULTIPLY_DIVIDE, 0, channel, 0f);
        }

        public Chain clock(int channel) {
            this.modes |= 1 << checked(channel);
            return this;
        }

        public Chain clamp(int channel) {
            this.modes |= 1 << (checked(channel) + 16);
            return this;
        }

        public Chain sine(int channel) {
            this.modes |= 1 << (checked(channel) + 8);
            return this;
        }

        /**
         * Adds a FIXED step only when a translation is pending, so calling it with nothing queued
         * adds no step.
         */
        public Chain end() {
            if (this.tx != 0f || this.ty != 0f || this.tz != 0f) {
                step(FIXED, 0, 0, 0f);
            }
            return this;
        }
        public Vector4f sweep(Vector4fc sphere, float @Nullable [] low, float @Nullable [] high) {
            float cx = sphere.x(), cy = sphere.y(), cz = sphere.z(), r = sphere.w();
            // Walks from the last step to the first, so each step acts on the sphere before its
            // own offset and before every earlier step is applied.
            for (int i = this.count - 1; i >= 0; i--) {
                // Step i sits in word i/4 at bit 8*(i mod 4); step 5, for example, is word 1
                // shifted right by 8.
                int code = (this.codes[i >> 2] >>> ((i & 3) << 3)) & 0xff;
                int kind = (code >>> 5) & 3;
                int axis = (code >>> 3) & 3;
                int channel = code & 7;
                if (kind != MULTIPLY_DIVIDE) {
                    if (kind == ROTATE) {
                        // A rotation can carry the center anywhere on its circle around the axis,
                        // so the radius grows by the center's distance from the axis and the
                        // center moves onto it: rotating about X with center (2,3,4) adds 5 to the
                        // radius and leaves (2,0,0).
                        float px = axis == 0 ? 0 : cx;
                        float py = axis == 1 ? 0 : cy;
                        float pz = axis == 2 ? 0 : cz;
                        r += (float) Math.sqrt(px * px + py * py + pz * pz);
                        if (axis != 0) cx = 0;
                        if (axis != 1) cy = 0;
                        if (axis != 2) cz = 0;
                    } else if (kind == SLIDE) {
                        float amplitude;
                        float bias;
                        // Sine-mode slides are centred on zero, so only the radius grows, by the
                        // absolute scale; every other slide needs both channel range arrays.
                        if (((this.modes >>> (channel + 8)) & 1) != 0) {
                            bias = 0f;
                            amplitude = Math.abs(this.scale[i]);
                        } else {
                            if (low == null || high == null) {
                                throw new IllegalStateException("slide channel range");
                            }
                            float a = low[channel];
                            float b = high[channel];
                            if (((this.modes >>> (channel + 16)) & 1) != 0) {
                                a = Math.clamp(a, 0f, 1f);
                                b = Math.clamp(b, 0f, 1f);
                            }
                            // The slide spans scale*a to scale*b along its axis, so the center
                            // moves to the midpoint and the radius grows by half the span: low 0,
                            // high 1 and scale 2 give bias 1 and amplitude 1.
                            bias = (a + b) * 0.5f * this.scale[i];
                            amplitude = Math.abs((b - a) * this.scale[i]) * 0.5f;
                        }
                        if (axis == 0) cx += bias;
                        else if (axis == 1) cy += bias;
                        else cz += bias;
                        r += amplitude;
                    }
                    // Multiply-divide steps are skipped entirely because their x and y hold the
                    // multiplier and divisor, not an offset; FIXED steps only add this offset.
                    cx += this.x[i];
                    cy += this.y[i];
                    cz += this.z[i];
                }
            }
            return new Vector4f(cx, cy, cz, r);
        }

        public Vector4f sweep(Vector4fc sphere) {
            return sweep(sphere, null, null);
        }

        private boolean rampedSlide() {
            for (int i = 0; i < this.count; i++) {
                int code = (this.codes[i >> 2] >>> ((i & 3) << 3)) & 0xff;
                int channel = code & 7;
                if (((code >>> 5) & 3) == SLIDE && ((this.modes >>> channel) & 1) != 0
                        && ((this.modes >>> (channel + 8)) & 1) == 0) {
                    return true;
                }
            }
            return false;
        }

        private static int checked(int channel) {
            if (channel < 0 || channel >= ChainInstance.CHANNELS) {
                throw new IllegalArgumentException("channel " + channel);
            }
            return channel;
        }

        /**
         * Rejects an eighth step and a slide on a channel already taken by multiply-divide; the
         * pending translation becomes this step's offset and is then cleared so it is not applied
         * again.
         */
        private Chain step(int kind, int axis, int channel, float scale) {
            if (this.count == ChainInstance.STEPS) {
                throw new IllegalStateException("chain longer than " + ChainInstance.STEPS + " steps");
            }
            checked(channel);
            if (kind == SLIDE) {
                int bit = 1 << channel;
                if ((this.rotationOnlyChannels & bit) != 0) {
                    throw new IllegalArgumentException("slide channel " + channel);
                }
                this.slideChannels |= bit;
            }
            this.x[this.count] = this.tx;
            this.y[this.count] = this.ty;
            this.z[this.count] = this.tz;
            this.scale[this.count] = scale;
            // one byte per step: present flag, kind, axis, channel; four steps per word
            int code = 0x80 | (kind << 5) | (axis << 3) | channel;
            // The code is ORed into a slot that is still zero, since count only grows and each
            // slot is written once.
            this.codes[this.count >> 2] |= code << ((this.count & 3) << 3);
            this.count++;
            this.tx = this.ty = this.tz = 0f;
            return this;
        }
    }
}
