package app.ads;

import android.content.Context;

import java.util.Date;

/**
 * One Runnable for the app's kinds of delayed job (kind 0: the next portrait banner request). What
 * object and parameter hold depends on type; a mismatch throws ClassCastException.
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
		}
	}
}
