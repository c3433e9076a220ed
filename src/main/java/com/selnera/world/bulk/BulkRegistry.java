/*
 * Assigns each class an int kind when the class loads. Bindings are found with ServiceLoader, and
 * slot 0 is a placeholder with no types. Each loaded module's types get kinds built from the
 * module's slot and the type's array position. A class without an exact entry inherits the kind of
 * its single most specific registered supertype, or 0 if there is none, with results cached per
 * class.
 */
package com.selnera.world.bulk;

import com.selnera.interfaces.injected.BulkParticipant;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.ServiceLoader;

/** Maps classes to bulk kinds: module index in the high bits, local index in the low bits. */
public final class BulkRegistry {
  private static final int LOCAL_BITS = 20;
  /**
   * LOCAL_MASK is 1048575, the low 20 bits.
   */
  private static final int LOCAL_MASK = (1 << LOCAL_BITS) - 1;

  private static final BulkBindings[] BINDINGS;
  private static final IdentityHashMap<Class<?>, Integer> TYPES = new IdentityHashMap<>();
  private static final ClassValue<Integer> INHERITED;

  static {
    var loaded = new ArrayList<BulkBindings>();
    // Placeholder at index 0: kind 0 maps to it, so unbound classes get only the default hooks.
    loaded.add(() -> new Class<?>[0]);
    for (BulkBindings bindings : ServiceLoader.load(
        BulkBindings.class,
        BulkBindings.class.getClassLoader()
    )) {
      Class<?>[] types = bindings.types();
      // Module slots must stay below 2048 (1 << 11) so kinds fit in 31 bits and stay non-negative.
      if (types.length > LOCAL_MASK || loaded.size() >= (1 << (Integer.SIZE - 1 - LOCAL_BITS))) {
        throw new IllegalStateException("Bulk binding index overflow");
      }
      int module = loaded.size();
      for (int i = 0; i < types.length; ++i) {
        // Example: module 3, type index 5 gives kind (3 << 20) | 5 = 3145733.
        int kind = (module << LOCAL_BITS) | i;
        if (TYPES.putIfAbsent(types[i], kind) != null) {
          throw new IllegalStateException("Duplicate bulk binding: " + types[i].getName());
        }
      }
      loaded.add(bindings);
    }
    // Only the placeholder means no module was found.
    if (loaded.size() == 1) {
      throw new IllegalStateException("No generated bulk bindings were packaged");
    }
    BINDINGS = loaded.toArray(BulkBindings[]::new);
    INHERITED = new ClassValue<>() {
      @Override protected Integer computeValue(Class<?> type) {
        Integer exact = TYPES.get(type);
        if (exact != null) { return exact; }
        var matches = new ArrayList<Class<?>>();
        for (var entry : TYPES.entrySet()) {
          Class<?> candidate = entry.getKey();
          if (candidate.isAssignableFrom(type)) { matches.add(candidate); }
        }
        // Keep only the most specific registered supertypes.
        List<Class<?>> leaves = matches.stream()
            .filter(match -> matches.stream()
                .noneMatch(other -> match != other && match.isAssignableFrom(other)))
            .toList();
        // Two unrelated registered supertypes make the kind ambiguous and throw.
        if (leaves.size() > 1) {
          throw new IllegalStateException(
              "Missing generated bulk binding for " + type.getName()
              + ": ambiguous parents " + leaves
          );
        }
        return leaves.isEmpty() ? 0 : TYPES.get(leaves.getFirst());
      }
    };
  }

  private BulkRegistry() {}

  public static int bind(Class<?> type) { return INHERITED.get(type); }
  public static int kind(Object participant) { return ((BulkParticipant) participant).hbm$bulkKind(); }
  public static BulkBindings bindings(int kind) { return BINDINGS[kind >>> LOCAL_BITS]; }
  public static int local(int kind) { return kind & LOCAL_MASK; }
}
