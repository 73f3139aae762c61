// Stand-in for the ConvenientBanner library's page holder, written from the app's callers.
package bannerholder;

import android.content.Context;
import android.view.View;

/** Makes one banner page's view and fills it with its item. */
public interface BannerHolder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data);
}
