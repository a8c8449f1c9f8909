// Stand-in server endpoints of api.SystemApi: the init config and the device registration.
package appserver;

import com.google.gson.JsonElement;

import java.util.LinkedHashSet;
import java.util.Set;

import utils.SignUtils;

public class SystemEndpoints {

    /** Devices registered by /sys/init/abc.php. */
    public static final Set<String> devices = new LinkedHashSet<>();

    public static void install(final AppServer server) {
        devices.clear();
        final JsonElement config = server.seed.get("init");
        server.handle("/sys/init.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) {
                return config;
            }
        });
        server.handle("/sys/init/abc.php", new AppServer.Handler() {
            @Override
            public Object answer(AppServer.Call call) throws Exception {
                String device = call.field("device");
                if (device == null || !SignUtils.sign("device", device).equals(call.field("sign"))) {
                    throw new AppServer.Failure(1, "签名错误");
                }
                devices.add(device);
                return null;
            }
        });
    }
}
