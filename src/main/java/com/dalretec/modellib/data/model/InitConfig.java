/*
 * A Realm-stored config that UserCache keeps one copy of. It holds home and blog tab lists, a
 * first-pay flag stored as a string, a prize address, a nested InitConfig_Config and an icon list.
 */
package com.dalretec.modellib.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class InitConfig extends RealmObject {
    public RealmList<InitConfig_Tab> hometab;
    public RealmList<InitConfig_Tab> blogtab;
    public String is_frist_pay;
    public String prize_url;
    public InitConfig_Config config;
    /**
     * Unlike the other fields, icons has no realmGet$ accessor in this class.
     */
    public RealmList<IconInfo> icons;

    public RealmList<InitConfig_Tab> realmGet$hometab() {
        return hometab;
    }

    public RealmList<InitConfig_Tab> realmGet$blogtab() {
        return blogtab;
    }

    public String realmGet$is_frist_pay() {
        return is_frist_pay;
    }

    public String realmGet$prize_url() {
        return prize_url;
    }

    public InitConfig_Config realmGet$config() {
        return config;
    }
}
