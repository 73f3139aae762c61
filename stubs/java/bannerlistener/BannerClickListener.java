// Stand-in for the ConvenientBanner library's click listener, written from the app's callers.
package bannerlistener;

/** Told the position (in the page list) of a clicked banner page. */
public interface BannerClickListener {
    void onBannerClick(int position);
}
