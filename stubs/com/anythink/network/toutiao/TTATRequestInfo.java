// Stand-in for the TopOn/AnyThink ad SDK: the toutiao network's request info; it keeps what it is
// given.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {

    private final String appId;
    private final String slotId;
    private final boolean personalTemplate;

    public TTATRequestInfo(String appId, String slotId, boolean personalTemplate) {
        this.appId = appId;
        this.slotId = slotId;
        this.personalTemplate = personalTemplate;
    }
}
