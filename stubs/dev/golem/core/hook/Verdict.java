// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.hook.Verdict, which no registry serves. Only what the mod calls.
package dev.golem.core.hook;

import java.util.function.Function;

/** A listener's answer to a yes/no question, or no answer. */
public enum Verdict {
    YES, NO, PASS;

    /** The first answer among the listeners, or {@link #PASS}. */
    public static <T> Verdict first(Iterable<T> listeners, Function<? super T, Verdict> ask) {
        for (T listener : listeners) {
            Verdict v = ask.apply(listener);
            if (v != null && v != PASS) return v;
        }
        return PASS;
    }

    public boolean orElse(boolean unanswered) {
        return this == PASS ? unanswered : this == YES;
    }
}
