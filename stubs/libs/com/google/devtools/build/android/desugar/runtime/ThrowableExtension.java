// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime.ThrowableExtension), a
// class the Android build tools put in when they rewrite Java 7 try-with-resources; no artifact holds it.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    /** Prints the throwable's stack trace (with its suppressed exceptions) to standard error. */
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
