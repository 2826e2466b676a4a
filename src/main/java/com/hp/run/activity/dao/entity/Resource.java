/*
 * Holds one row of the RESOURCE table, a generated id and a text key, which ResourceDao reads and
 * writes.
 */
package com.hp.run.activity.dao.entity;

/**
 * 已下载的资源文件（gif、音频、视频），一个key一行
 */
public class Resource {

    private Long id;
    /**
     * May be null; ResourceDao then stores NULL in RESOURCE_KEY.
     */
    private String resourceKey;

    public Resource() {
    }

    public Resource(Long id) {
        this.id = id;
    }

    public Resource(Long id, String resourceKey) {
        this.id = id;
        this.resourceKey = resourceKey;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

}
