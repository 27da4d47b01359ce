/*
 * Holds one order's payment fields, filled through the nested Builder, and turns them into a
 * key-value map, failing with OrderInfoException when a required field is missing. toMap is where
 * checking happens: every string field except serverName goes through the strict safePut,
 * serverName goes through CharUtils.safePutMap, and roleLevel is added only when positive. Builder
 * checks nothing and copies its fields on build, so an incomplete order is first caught by toMap.
 */
package com.dramevex.gamesdk.pay;

import com.dramevex.gamesdk.exception.OrderInfoException;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 订单支付信息
 */

public class OrderInfo {

    /**
     * 游戏传递回来的订单号
     */
    private String productOrderNo;

    /**
     * 道具Id
     */
    private String orderGoodsId;

    /**
     * 服务名（服务器区域）
     */
    private String serverName;

    /**
     * 拓展参数，可添加相关游戏信息
     */
    private String extrasParams;

    /**
     * 游戏内角色名
     */
    private String roleName;

    /**
     * 角色等级
     */
    private int roleLevel;

    /**
     * 游戏道具名
     */
    private String orderSubject;

    /**
     * 支付金额
     */
    private float amount;

    /**
     * 签名
     */
    private String paySign;

    /**
     * Keys equal the field names. With roleLevel 0 the map holds the seven checked keys, whatever
     * CharUtils.safePutMap adds for serverName, and no roleLevel key.
     */
    public Map<String, Object> toMap() throws OrderInfoException {
        Map<String, Object> orderInfoMap = new HashMap<String, Object>();

        // The checks run in this order and the first empty field aborts the whole map, with that
        // field's key in the exception message.
        safePut(orderInfoMap, "amount", amount);
        safePut(orderInfoMap, "orderSubject", orderSubject);
        safePut(orderInfoMap, "productOrderNo", productOrderNo);
        safePut(orderInfoMap, "extrasParams", extrasParams);
        safePut(orderInfoMap, "orderGoodsId", orderGoodsId);
        safePut(orderInfoMap, "roleName", roleName);
        safePut(orderInfoMap, "paySign", paySign);
        // serverName is not required to be non-empty here; its handling is left to
        // CharUtils.safePutMap.
        CharUtils.safePutMap(orderInfoMap, "serverName", serverName);

        // Zero or negative levels are left out rather than rejected.
        if (roleLevel > 0){
            orderInfoMap.put("roleLevel",roleLevel);
        }
        return orderInfoMap;
    }

    public float getAmount() {
        return amount;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public String getProductOrderNo() {
        return productOrderNo;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Rejects any value CharUtils.isEmpty treats as empty; the key in the message names the
     * missing field.
     */
    private void safePut(Map map, String key, String value) throws OrderInfoException {
        if (CharUtils.isEmpty(value)) {
            throw new OrderInfoException(key + " value is null");
        }
        map.put(key, value);
    }

    /**
     * The float is checked in its string form, for example 6.0 becomes "6.0". An
     * OrderInfoException from that check is rethrown with a "value is error" message, and the
     * float is stored boxed.
     */
    private void safePut(Map map, String key, float value) throws OrderInfoException {
        try {
            if (CharUtils.isEmpty(String.valueOf(value))) {
                throw new OrderInfoException(key + " value is null");
            }
        } catch (OrderInfoException e) {
            e.printStackTrace();
            throw new OrderInfoException(key + " value is error");
        }
        map.put(key, value);
    }


    /**
     * Setters store values unchecked and return the builder for chaining; anOrderInfo is the entry
     * point. build copies every field into a new OrderInfo, so one builder can produce several
     * orders.
     */
    public final static class Builder {
        private String productOrderNo;
        private String orderGoodsId;
        private String serverName;
        private String extrasParams;
        private String orderSubject;
        private String roleName;
        private String paySign;
        private int roleLevel;
        private float amount;

        public static Builder anOrderInfo() {
            return new Builder();
        }

        public Builder withAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public Builder withOrderSubject(String orderSubject) {
            this.orderSubject = orderSubject;
            return this;
        }

        public Builder withProductOrderNo(String productOrderNo) {
            this.productOrderNo = productOrderNo;
            return this;
        }

        public Builder withExtrasParams(String extrasParams) {
            this.extrasParams = extrasParams;
            return this;
        }

        public Builder withOrderGoodsId(String orderGoodsId) {
            this.orderGoodsId = orderGoodsId;
            return this;
        }

        public Builder withRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder withPaySign(String paySign) {
            this.paySign = paySign;
            return this;
        }

        public Builder withServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder withRoleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        /**
         * Unset strings stay null and unset numbers zero; toMap decides how each of these is
         * handled.
         */
        public OrderInfo build() {
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.roleName = this.roleName;
            orderInfo.amount = this.amount;
            orderInfo.serverName = this.serverName;
            orderInfo.roleLevel = this.roleLevel;
            orderInfo.productOrderNo = this.productOrderNo;
            orderInfo.extrasParams = this.extrasParams;
            orderInfo.orderSubject = this.orderSubject;
            orderInfo.orderGoodsId = this.orderGoodsId;
            orderInfo.paySign = this.paySign;
            return orderInfo;
        }
    }
}
