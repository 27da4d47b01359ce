/*
 * Holds a game role's details, set through the Builder and fixed once built, and turns them into a
 * map for reporting. toMap adds the numbers as they are and the string fields through
 * CharUtils.safePutMap. It then adds the app id from InitData and the channel id from ConfigInfo
 * at call time. toString lists the same role fields without those two.
 */
package com.dramevex.gamesdk.bidata;

import android.content.Context;

import com.dramevex.gamesdk.data.InitData;
import com.dramevex.gamesdk.data.config.ConfigInfo;
import com.dramevex.gamesdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色信息
 */
public class RoleInfo {
    private int level;
    private int power;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String type;
    private int vip;

    private RoleInfo(Builder builder) {
        level = builder.level;
        power = builder.power;
        roleId = builder.roleId;
        roleName = builder.roleName;
        serverId = builder.serverId;
        serverName = builder.serverName;
        type = builder.type;
        vip = builder.vip;
    }

    /**
     * Keys are the snake_case names used by the builder methods; level, power and vip are always
     * present and are 0 when never set.
     */
    public Map<String, Object> toMap(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("power", power);
        CharUtils.safePutMap(map, "role_id", roleId);
        CharUtils.safePutMap(map, "role_name", roleName);
        CharUtils.safePutMap(map, "server_id", serverId);
        CharUtils.safePutMap(map, "server_name", serverName);
        CharUtils.safePutMap(map, "type", type);
        map.put("vip", vip);
        // These are read when the map is built, not when the role was built, so they reflect
        // InitData and ConfigInfo as they stand at that moment.
        CharUtils.safePutMap(map, "app_id", InitData.getInstance().getAppId());
        CharUtils.safePutMap(map, "channel_id", ConfigInfo.getConfigInfo().getChannelId());
        return map;
    }

    @Override
    public String toString() {
        return "RoleInfo{level=" + level + ", power=" + power + ", role_id=" + roleId + ", role_name=" + roleName
                + ", server_id=" + serverId + ", server_name=" + serverName + ", type=" + type + ", vip=" + vip + "}";
    }

    /**
     * Every setter returns the builder for chaining; build may be called more than once, and each
     * RoleInfo copies the values as they were at that call.
     */
    public static class Builder {
        private int level;
        private int power;
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;
        private String type;
        private int vip;

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder power(int power) {
            this.power = power;
            return this;
        }

        public Builder role_id(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder role_name(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder server_id(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder server_name(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder vip(int vip) {
            this.vip = vip;
            return this;
        }

        public RoleInfo build() {
            return new RoleInfo(this);
        }
    }
}
