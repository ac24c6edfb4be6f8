package h6;

import kotlin.jvm.internal.Intrinsics;

/** Short names for the Kotlin runtime's Intrinsics checks, under other letters than g8.h_2: each member forwards. */
public final class h_2 {
    private h_2() {
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void j(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
