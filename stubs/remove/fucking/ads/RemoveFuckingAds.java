/*
 * Stand-in for the outside ad-skipping hook that the app calls in place of loading or showing an
 * ad. It loads no ad and does nothing else.
 */
package remove.fucking.ads;

public class RemoveFuckingAds {
    public static void skipAdLoad() {
    }
}
