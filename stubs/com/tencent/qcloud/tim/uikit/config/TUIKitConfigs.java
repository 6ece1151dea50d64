// Stand-in for the Tencent IM UI kit (TUIKit, not available here): the kit's settings object handed to TUIKit.init.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }
}
