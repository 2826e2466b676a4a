/*
 * Adds an int runIndex and two String addresses, leanVedioUrl and indtroduceUrl, to
 * HttpResponseModel; runIndex reads 0 until set, and the Strings read null.
 */
package com.hp.run.activity.dao.model;

public class PaoliModel extends HttpResponseModel {

    private int runIndex;
    private String leanVedioUrl;
    private String indtroduceUrl;

    public void setRunIndex(int runIndex) {
        this.runIndex = runIndex;
    }

    public int getRunIndex() {
        return runIndex;
    }

    public void setLeanVedioUrl(String leanVedioUrl) {
        this.leanVedioUrl = leanVedioUrl;
    }

    public String getLeanVedioUrl() {
        return leanVedioUrl;
    }

    public void setIndtroduceUrl(String indtroduceUrl) {
        this.indtroduceUrl = indtroduceUrl;
    }

    public String getIndtroduceUrl() {
        return indtroduceUrl;
    }
}
