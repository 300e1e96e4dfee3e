// Stand-in for AndroidEventBus (org.simple.eventbus) EventBus: delivers each posted event, by tag, on the main
// looper to the registered @Subscriber methods whose parameter type the event is an instance of; sticky events
// are also kept for subscribers registered later with registerSticky.
package org.simple.eventbus;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;
import android.os.Looper;

public final class EventBus {

	private static volatile EventBus sDefaultBus;

	private final CopyOnWriteArrayList<Subscription> mSubscriptions = new CopyOnWriteArrayList<Subscription>();
	// The last sticky event of each class and tag.
	private final Map<String, Object> mStickyEvents = new LinkedHashMap<String, Object>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		if (sDefaultBus == null) {
			synchronized (EventBus.class) {
				if (sDefaultBus == null) {
					sDefaultBus = new EventBus();
				}
			}
		}
		return sDefaultBus;
	}

	/** Registers the @Subscriber methods of subscriber and of its own superclasses (not the framework's). */
	public void register(Object subscriber) {
		synchronized (this) {
			if (isRegistered(subscriber)) {
				return;
			}
			// A method that a subclass overrides is registered once, as the subclass declares it.
			Set<String> seen = new HashSet<String>();
			for (Class<?> c = subscriber.getClass(); c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					Subscriber annotation = m.getAnnotation(Subscriber.class);
					if (annotation == null || m.getParameterTypes().length != 1
							|| !seen.add((Modifier.isPrivate(m.getModifiers()) ? c.getName() + "#" : "") + m.getName()
									+ "(" + m.getParameterTypes()[0].getName() + ")")) {
						continue;
					}
					m.setAccessible(true);
					mSubscriptions.add(new Subscription(subscriber, m, m.getParameterTypes()[0], annotation.tag()));
				}
			}
		}
	}

	/** Registers subscriber, then hands it the sticky events kept so far that it takes. */
	public void registerSticky(Object subscriber) {
		register(subscriber);
		List<Object[]> sticky = new ArrayList<Object[]>();
		synchronized (this) {
			for (Map.Entry<String, Object> e : mStickyEvents.entrySet()) {
				String key = e.getKey();
				sticky.add(new Object[] { e.getValue(), key.substring(key.indexOf('|') + 1) });
			}
		}
		for (Object[] s : sticky) {
			for (Subscription sub : mSubscriptions) {
				if (sub.subscriber.get() == subscriber && sub.matches(s[0], (String) s[1])) {
					dispatch(sub, s[0]);
				}
			}
		}
	}

	public void unregister(Object subscriber) {
		for (Subscription sub : mSubscriptions) {
			Object s = sub.subscriber.get();
			if (s == null || s == subscriber) {
				mSubscriptions.remove(sub);
			}
		}
	}

	public void post(Object event, String tag) {
		for (Subscription sub : mSubscriptions) {
			if (sub.subscriber.get() == null) {
				mSubscriptions.remove(sub);
			} else if (sub.matches(event, tag)) {
				dispatch(sub, event);
			}
		}
	}

	/** Keeps event as the last sticky event of its class and tag, and posts it. */
	public void postSticky(Object event, String tag) {
		if (event == null) {
			return;
		}
		synchronized (this) {
			String key = event.getClass().getName() + "|" + tag;
			mStickyEvents.remove(key);
			mStickyEvents.put(key, event);
		}
		post(event, tag);
	}

	private boolean isRegistered(Object subscriber) {
		for (Subscription sub : mSubscriptions) {
			if (sub.subscriber.get() == subscriber) {
				return true;
			}
		}
		return false;
	}

	/** Calls the subscriber on the main looper (every subscriber of the app is ThreadMode.MAIN). */
	private void dispatch(final Subscription sub, final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			sub.invoke(event);
		} else {
			mMainHandler.post(new Runnable() {
				public void run() {
					sub.invoke(event);
				}
			});
		}
	}

	private static boolean isSystemClass(String name) {
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
	}

	/** One @Subscriber method of one registered object (held weakly, as the library did). */
	private static final class Subscription {
		final WeakReference<Object> subscriber;
		final Method method;
		final Class<?> paramType;
		final String tag;

		Subscription(Object subscriber, Method method, Class<?> paramType, String tag) {
			this.subscriber = new WeakReference<Object>(subscriber);
			this.method = method;
			this.paramType = paramType;
			this.tag = tag;
		}

		boolean matches(Object event, String eventTag) {
			return tag.equals(eventTag) && paramType.isInstance(event);
		}

		void invoke(Object event) {
			Object target = subscriber.get();
			if (target == null) {
				return;
			}
			try {
				method.invoke(target, event);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// A subscriber's exception is printed; the other subscribers still run.
				e.getCause().printStackTrace();
			}
		}
	}
}
