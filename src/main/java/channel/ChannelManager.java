package channel;

import java.util.HashSet;
import java.util.Set;

/**
 * The fast-video channels this device has already joined; an invite to one of them is stale.
 */
public class ChannelManager {
    public static final ChannelManager instance = new ChannelManager();
    public final Set<String> channels = new HashSet<>();

    public static ChannelManager getInstance() {
        return instance;
    }

    public boolean hasChannel(String channelId) {
        return channels.contains(channelId);
    }

    public void addChannel(String channelId) {
        channels.add(channelId);
    }
}
