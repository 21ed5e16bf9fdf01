package com.gartadex.word.beans;

import java.util.List;

/** The ids of the watched videos, kept as JSON in the "history" preference (Gson). */
public class HistoryRecordBean {

    /**
     * Stays null when the JSON has no historyIdList key.
     */
    private List<String> historyIdList;

    public List<String> getHistoryIdList() {
        return historyIdList;
    }

    public void setHistoryIdList(List<String> historyIdList) {
        this.historyIdList = historyIdList;
    }
}
