package com.hhixtech.lib.event;

/**
 * 积分变了（如兑换了礼品）
 */
public class BonusPointsEvent {
    private final Action action;
    /**
     * 兑换的礼品
     */
    private final int goodsId;
    /**
     * 变化后的积分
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
