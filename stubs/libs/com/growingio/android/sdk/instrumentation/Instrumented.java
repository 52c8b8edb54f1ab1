// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.instrumentation.Instrumented), which no
// registry serves: marks a callback whose body reports itself to VdsAgent. It carries no behaviour.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Instrumented {
}
