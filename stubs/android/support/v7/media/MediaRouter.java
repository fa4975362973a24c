package android.support.v7.media;

/**
 * Stand-in for the media router of the support library (served only with the Cast SDK): a route
 * is a named receiver found on the network.
 */
public class MediaRouter {

    public static class RouteInfo {
        private final String name;

        public RouteInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
