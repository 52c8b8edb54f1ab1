package com.hhixtech.lib.event;

/**
 * The points changed (e.g. a gift was redeemed).
 */
public class BonusPointsEvent {
    private final Action action;
    /**
     * The redeemed gift.
     */
    private final int goodsId;
    /**
     * Points after the change.
     */
    private final int resultPoints;

    public BonusPointsEvent(Action action, int goodsId, int resultPoints) {
        this.action = action;
        this.goodsId = goodsId;
        this.resultPoints = resultPoints;
    }

    public Action getAction() {
        return action;
    }

    public int getResultPoints() {
        return resultPoints;
    }

    public enum Action {
        exchange
    }
}
