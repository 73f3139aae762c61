// Stand-in for the ConvenientBanner library's holder factory, written from the app's callers.
package bannerholder;

/** Returns a new {@link BannerHolder} for each page. */
public interface BannerViewHolderCreator {
    BannerHolder createHolder();
}
