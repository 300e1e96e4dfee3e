/*
 * Holds six string fields describing a client (version, source, system_num, channel, typenum and
 * spare) with plain getters and setters and no parsing or validation of its own. Because it
 * extends Entity, it also carries whatever that base class holds.
 */
package com.yc.ai.start.bean;

import com.yc.ai.common.bean.Entity;

public class GuideCountEntity extends Entity {
    private String version;
    private String source;
    private String spare;
    /**
     * Named to match the system_num key that RegisterEntity and UserEntity send for the device
     * identifier.
     */
    private String system_num;
    private String channel;
    private String typenum;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSpare() {
        return spare;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getSystem_num() {
        return system_num;
    }

    public void setSystem_num(String system_num) {
        this.system_num = system_num;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTypenum() {
        return typenum;
    }

    public void setTypenum(String typenum) {
        this.typenum = typenum;
    }
}
