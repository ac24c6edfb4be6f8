package app.ads;

import android.content.Context;

import java.util.Date;

import app.components.OneTimeProvider;
import app.concurrent.SafeRunner.ExceptionCallback;
import app.concurrent.SafeRunner.ExceptionLogger;
import app.inject.DeferredValue;
import app.inject.ValueProvider;

/**
 * One Runnable that serves three unrelated jobs. What object and parameter hold depends on type; a
 * mismatch throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable{

	public DispatchRunnable(Object object, int type, Object parameter){
		this.type = type;
		this.object = object;
		this.parameter = parameter;
	}

	// Selects which of the bundled actions run() performs.
	public final int type;

	public final Object object;

	public final Object parameter;

	@Override
	public void run() {
		switch (type){
			case 0: {
				PortraitBannerManager owner = (PortraitBannerManager) object;
				Context context = (Context) parameter;
				owner.lastLoadTime = new Date().getTime();
				owner.load(context);
				return;
			}
			case 1: {
				OneTimeProvider holder = (OneTimeProvider) object;
				ValueProvider provider = (ValueProvider) parameter;
				// A second provide() throws. The callback is taken and cleared under the holder's
				// lock but invoked after the lock is released.
				if (holder.provider != OneTimeProvider.NOT_PROVIDED) {
					throw new IllegalStateException("provide() can be called only once.");
				}
				DeferredValue.Callback callback;
				synchronized (holder) {
					callback = holder.callback;
					holder.callback = null;
					holder.provider = provider;
				}
				callback.onProvided(provider);
				return;
			}
			// parameter must be an ExceptionLogger. A failure is reported to it and then rethrown,
			// so the caller still sees the exception.
			default: {
				Runnable task = (Runnable) object;
				ExceptionCallback exceptionCallback = (ExceptionCallback) parameter;
				try {
					task.run();
					return;
				} catch (Exception e) {
					((ExceptionLogger) exceptionCallback).onException(e);
					throw e;
				}
			}
		}
	}
}
