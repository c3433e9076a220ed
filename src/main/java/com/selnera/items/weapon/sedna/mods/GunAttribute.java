/*
 * Gun attributes that a set of installed mods can modify: each variant maps an integer binding to
 * a unary operator and folds a base value through the operators whose bindings appear in an
 * InstalledWeaponMods. Ref works on any object type, while OfFloat, OfInt, OfBool and OfDouble
 * take and return primitives. Operators are registered and removed only through package-private
 * put and clear, and resolve reads InstalledWeaponMods.bindings directly, so both classes depend
 * on the same binding numbers.
 */
package com.selnera.items.weapon.sedna.mods;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.function.DoubleUnaryOperator;
import java.util.function.IntUnaryOperator;
import java.util.function.UnaryOperator;

/** Type-bound (binding-id to operator) chain; resolve walks installed bindings and skips empty attributes. */
public abstract sealed class GunAttribute<T>
        permits GunAttribute.Ref, GunAttribute.OfFloat, GunAttribute.OfInt, GunAttribute.OfBool, GunAttribute.OfDouble {

    /**
     * Lets package code drop one binding's operator from any variant through the base type.
     */
    abstract void clear(int binding);

    public static final class Ref<T> extends GunAttribute<T> {
        private final Int2ObjectOpenHashMap<UnaryOperator<T>> ops = new Int2ObjectOpenHashMap<>();

        /**
         * Operators run in the order of mods.bindings, not in the order they were put, and each
         * output feeds the next. For example, bindings [3, 7] with op3 = x + 1 and op7 = x * 2
         * turn 5 into 12, while [7, 3] gives 11.
         */
        public T resolve(T value, InstalledWeaponMods mods) {
            // With no operators registered, the value is returned as is and the bindings are not
            // walked.
            if (ops.isEmpty()) return value;
            for (int b : mods.bindings) {
                UnaryOperator<T> op = ops.get(b);
                // A binding with no operator for this attribute leaves the value unchanged.
                if (op != null) value = op.apply(value);
            }
            return value;
        }

        /**
         * A second put for the same binding replaces the earlier operator.
         */
        void put(int binding, UnaryOperator<T> op) { ops.put(binding, op); }
        @Override void clear(int binding) { ops.remove(binding); }
    }

    public static final class OfFloat extends GunAttribute<Float> {
        private final Int2ObjectOpenHashMap<FloatOp> ops = new Int2ObjectOpenHashMap<>();

        /**
         * Same fold as Ref.resolve, on an unboxed float.
         */
        public float resolve(float value, InstalledWeaponMods mods) {
            if (ops.isEmpty()) return value;
            for (int b : mods.bindings) {
                FloatOp op = ops.get(b);
                if (op != null) value = op.apply(value);
            }
            return value;
        }

        void put(int binding, FloatOp op) { ops.put(binding, op); }
        @Override void clear(int binding) { ops.remove(binding); }
    }

    public static final class OfInt extends GunAttribute<Integer> {
        private final Int2ObjectOpenHashMap<IntUnaryOperator> ops = new Int2ObjectOpenHashMap<>();

        /**
         * Same fold as Ref.resolve, using applyAsInt on an unboxed int.
         */
        public int resolve(int value, InstalledWeaponMods mods) {
            if (ops.isEmpty()) return value;
            for (int b : mods.bindings) {
                IntUnaryOperator op = ops.get(b);
                if (op != null) value = op.applyAsInt(value);
            }
            return value;
        }

        void put(int binding, IntUnaryOperator op) { ops.put(binding, op); }
        @Override void clear(int binding) { ops.remove(binding); }
    }

    public static final class OfBool extends GunAttribute<Boolean> {
        private final Int2ObjectOpenHashMap<BoolOp> ops = new Int2ObjectOpenHashMap<>();

        /**
         * Same fold as Ref.resolve on a boolean, so an operator can force, keep or flip the flag.
         */
        public boolean resolve(boolean value, InstalledWeaponMods mods) {
            if (ops.isEmpty()) return value;
            for (int b : mods.bindings) {
                BoolOp op = ops.get(b);
                if (op != null) value = op.apply(value);
            }
            return value;
        }

        void put(int binding, BoolOp op) { ops.put(binding, op); }
        @Override void clear(int binding) { ops.remove(binding); }
    }

    public static final class OfDouble extends GunAttribute<Double> {
        private final Int2ObjectOpenHashMap<DoubleUnaryOperator> ops = new Int2ObjectOpenHashMap<>();

        /**
         * Same fold as Ref.resolve, using applyAsDouble on an unboxed double.
         */
        public double resolve(double value, InstalledWeaponMods mods) {
            if (ops.isEmpty()) return value;
            for (int b : mods.bindings) {
                DoubleUnaryOperator op = ops.get(b);
                if (op != null) value = op.applyAsDouble(value);
            }
            return value;
        }

        void put(int binding, DoubleUnaryOperator op) { ops.put(binding, op); }
        @Override void clear(int binding) { ops.remove(binding); }
    }

    /**
     * Primitive operator shapes for float and boolean, which java.util.function does not provide.
     */
    @FunctionalInterface public interface FloatOp { float apply(float value); }
    @FunctionalInterface public interface BoolOp { boolean apply(boolean value); }
}
