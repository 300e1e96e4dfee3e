// Stand-in for AndroidEventBus (org.simple.eventbus) @Subscriber: marks a one-parameter method that receives events.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
	String tag();

	ThreadMode mode() default ThreadMode.MAIN;
}
