/*
 * Two callbacks for a banner host: add a view, pause.
 */
package app.ads;

import android.view.View;

public interface AdContainer {
    void addView(View view);

    void pause();
}
