// Stand-in for the listener type of the maker's ad wrapper (see com.bth.studio.BroadcastProcess); the app only passes null.
package unnamed;

public interface BroadcastListener {
}
