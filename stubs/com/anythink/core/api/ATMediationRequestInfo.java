// Stand-in for the TopOn/AnyThink ad SDK: a network's fallback request info; it keeps what it is
// given.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {

    protected String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
