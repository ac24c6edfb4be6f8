/*
 * Static forwarders to kotlin.jvm.internal.Intrinsics. Each one checks a value for null or throws,
 * passing the expression, parameter or property name on for the error message. The private
 * constructor stops instances.
 */
package g8;

import kotlin.jvm.internal.Intrinsics;

/** Short names for the Kotlin runtime's Intrinsics checks: each member forwards. */
public final class h_2 {
    private h_2() {
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void e(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void f(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void j(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
