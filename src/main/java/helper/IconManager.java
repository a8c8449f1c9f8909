/*
 * Finds a label icon by name in the icons of the init config cached in UserCache, through one
 * lazily made shared instance.
 */
package helper;

import com.dalretec.modellib.data.model.IconInfo;
import com.dalretec.modellib.data.model.InitConfig;

import cache.UserCache;

/**
 * 等级/VIP 标签图标, 按名字("vip_1", "charm_3"…)从初始化配置里找
 */
public class IconManager {
    public static IconManager instance;

    public static IconManager getInstance() {
        if (instance == null) instance = new IconManager();
        return instance;
    }

    /** 配置里没有这个图标时为 null */
    public IconInfo getIcon(String name) {
        InitConfig config = UserCache.getInstance().getInitConfig();
        if (config == null || config.icons == null) return null;
        for (IconInfo icon : config.icons) {
            // The first icon whose name matches wins; name must not be null, as equals is called
            // on it.
            if (name.equals(icon.name)) return icon;
        }
        return null;
    }
}
